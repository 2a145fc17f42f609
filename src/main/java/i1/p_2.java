package i1;

import androidx.media3.common.Format;

/** Short name for media3's Format (the format of a track); the class is final in media3, so this wraps it. */
public final class p_2 {
    public final Format format;

    public p_2(Format format) {
        this.format = format;
    }
}

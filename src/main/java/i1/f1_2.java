package i1;

import androidx.media3.common.VideoSize;

/** Short name for media3's VideoSize (final, so wrapped): a = width, b = height in pixels. */
public final class f1_2 {
    public final int a;
    public final int b;

    public f1_2(VideoSize videoSize) {
        this.a = videoSize.width;
        this.b = videoSize.height;
    }
}

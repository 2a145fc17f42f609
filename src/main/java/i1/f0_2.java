package i1;

import androidx.media3.common.Metadata;

/** Short name for media3's Metadata (timed metadata of the stream); the class is final in media3, so this wraps it. */
public final class f0_2 {
    public final Metadata metadata;

    public f0_2(Metadata metadata) {
        this.metadata = metadata;
    }
}

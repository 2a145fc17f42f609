package i1;

import androidx.media3.common.MediaMetadata;

/** Short name for media3's MediaMetadata (final, so wrapped), built from the builder c0_2. */
public final class d0_2 {
    public final MediaMetadata metadata;

    public d0_2(c0_2 builder) {
        this.metadata = new MediaMetadata.Builder().setTitle(builder.a).build();
    }
}

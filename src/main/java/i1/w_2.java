package i1;

import androidx.media3.common.MediaItem;

/** Short name for media3's MediaItem.LiveConfiguration: what the builder v_2 builds. */
public final class w_2 {
    public final MediaItem.LiveConfiguration configuration;

    public w_2(v_2 builder) {
        this.configuration = builder.builder.build();
    }
}

package i1;

import androidx.media3.common.MediaItem;

/** Short name for media3's MediaItem.ClippingProperties: what the builder s_2 builds. */
public final class u_2 {
    public final MediaItem.ClippingProperties properties;

    public u_2(s_2 builder) {
        this.properties = builder.builder.buildClippingProperties();
    }
}

package i1;

import androidx.media3.common.MediaItem;

/**
 * Short name for media3's MediaItem.ClippingConfiguration.Builder (final, so wrapped). The app
 * creates it with no settings, which means "no clipping".
 */
public final class s_2 {
    public final MediaItem.ClippingConfiguration.Builder builder = new MediaItem.ClippingConfiguration.Builder();
}

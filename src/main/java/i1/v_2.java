package i1;

import androidx.media3.common.MediaItem;

/** Short name for media3's MediaItem.LiveConfiguration.Builder (final, so wrapped). */
public final class v_2 {
    public final MediaItem.LiveConfiguration.Builder builder = new MediaItem.LiveConfiguration.Builder();
}

package i1;

import androidx.media3.common.MediaItem;

/** Short name for media3's MediaItem.RequestMetadata; a = RequestMetadata.EMPTY. */
public final class y_2 {
    public static final y_2 a = new y_2(MediaItem.RequestMetadata.EMPTY);

    public final MediaItem.RequestMetadata metadata;

    public y_2(MediaItem.RequestMetadata metadata) {
        this.metadata = metadata;
    }
}

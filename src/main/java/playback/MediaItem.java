package playback;

/** Short name for media3's MediaItem as ListReceiver.onMediaItemTransition receives it; the class is final in media3, so this wraps it. */
public final class MediaItem {
    public final androidx.media3.common.MediaItem mediaItem;

    public MediaItem(androidx.media3.common.MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}

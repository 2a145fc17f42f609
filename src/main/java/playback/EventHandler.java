package playback;

import androidx.media3.common.MediaMetadata;

/** Short name for media3's MediaMetadata as ListReceiver.onMediaMetadataChanged receives it; the class is final in media3, so this wraps it. */
public final class EventHandler {
    public final MediaMetadata metadata;

    public EventHandler(MediaMetadata metadata) {
        this.metadata = metadata;
    }
}

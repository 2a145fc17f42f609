package playback;

import androidx.media3.common.MediaMetadata;

/** Short name for media3's playlist MediaMetadata as ListReceiver.onPlaylistMetadataChanged receives it; the class is final in media3, so this wraps it. */
public final class PlaylistMetadata {
    public final MediaMetadata metadata;

    public PlaylistMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
    }
}

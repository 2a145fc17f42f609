package playback;

import androidx.media3.common.Tracks;

/** Short name for media3's Tracks as ListReceiver.onTracksChanged receives them; the class is final in media3, so this wraps it. */
public final class TrackInfo {
    public final Tracks tracks;

    public TrackInfo(Tracks tracks) {
        this.tracks = tracks;
    }
}

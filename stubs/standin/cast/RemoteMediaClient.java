/*
 * Every call here changes the recorded state at once and returns nothing, while Cast's
 * RemoteMediaClient answers with a PendingResult and requires the main thread for all its calls,
 * not only load.
 */
package standin.cast;

import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (no Google Play services here) for Google Cast's RemoteMediaClient
 * (com.google.android.gms.cast.framework.media.RemoteMediaClient) of a session, i.e. the cast
 * device's player. It records every load request it is handed (loads, with the real
 * MediaLoadRequestData/MediaInfo), and keeps the player state (MediaStatus.PLAYER_STATE_*) and the
 * position as a device would: the position moves on with the clock while playing.
 */
public final class RemoteMediaClient {
    private final CastSession session;
    public final List<MediaLoadRequestData> loads = new CopyOnWriteArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long positionMs;
    private long positionSetAtMs;

    RemoteMediaClient(CastSession session) {
        this.session = session;
    }

    /** A MediaStatus.PLAYER_STATE_* value (2 playing, 3 paused, 1 idle). */
    public int getPlayerState() {
        return playerState;
    }

    public void pause() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            positionMs = getApproximateStreamPosition();
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
        }
    }

    public void play() {
        if (mediaInfo != null && playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            positionSetAtMs = SystemClock.elapsedRealtime();
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
        }
    }

    /**
     * As the real one, only on the main thread, and sent only while the session is connected: the
     * device starts the media at the request's position (-1 = from the start).
     */
    public void load(MediaLoadRequestData request) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // While disconnected the request is dropped silently here; Cast's load returns a
        // PendingResult that fails.
        if (!session.isConnected()) {
            return;
        }
        loads.add(request);
        mediaInfo = request.getMediaInfo();
        positionMs = Math.max(0L, request.getCurrentTime());
        positionSetAtMs = SystemClock.elapsedRealtime();
        Boolean autoplay = request.getAutoplay();
        playerState = autoplay == null || autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
    }

    /** What is loaded, or null. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** In ms. */
    public long getApproximateStreamPosition() {
        if (playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            return positionMs;
        }
        long position = positionMs + (SystemClock.elapsedRealtime() - positionSetAtMs);
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** In ms: the loaded media's duration, 0 when unknown or nothing is loaded. */
    public long getStreamDuration() {
        return mediaInfo != null ? Math.max(0L, mediaInfo.getStreamDuration()) : 0L;
    }

    public void seek(long position) {
        positionMs = Math.max(0L, position);
        positionSetAtMs = SystemClock.elapsedRealtime();
    }

    /** The device stops and unloads the media. */
    public void stop() {
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        mediaInfo = null;
        positionMs = 0L;
    }
}

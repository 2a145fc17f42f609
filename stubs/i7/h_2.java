package i7;

import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (no Google Play services here): Cast's RemoteMediaClient of a session, i.e. the cast
 * device's player. It records every load request it is handed (loads, with the real
 * MediaLoadRequestData/MediaInfo), and keeps the player state (MediaStatus.PLAYER_STATE_*) and the
 * position as a device would: the position moves on with the clock while playing.
 */
public final class h_2 {
    public final h7.d_2 session;
    public final List<MediaLoadRequestData> loads = new CopyOnWriteArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long positionMs;
    private long positionSetAtMs;

    public h_2(h7.d_2 session) {
        this.session = session;
    }

    /** getPlayerState(): a MediaStatus.PLAYER_STATE_* value (2 playing, 3 paused, 1 idle). */
    public final int e() {
        return playerState;
    }

    /** pause(). */
    public final void o() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            positionMs = getApproximateStreamPosition();
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
        }
    }

    /** play(). */
    public final void p() {
        if (mediaInfo != null && playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            positionSetAtMs = SystemClock.elapsedRealtime();
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
        }
    }

    /** Whether a request can be sent now: only while the session is connected. */
    public final boolean x() {
        return session.a();
    }

    /** The result of a request that could not be sent (not connected). */
    public static Status u() {
        return new Status(CommonStatusCodes.API_NOT_CONNECTED);
    }

    /** Sends a request task: kind 1 loads its media. */
    public static j_2 y(j_2 task) {
        if (task.kind == 1) {
            task.client.load(task.request.request);
        }
        return task;
    }

    /** load(request): the device starts the media at the request's position (-1 = from the start). */
    public final void load(MediaLoadRequestData request) {
        loads.add(request);
        mediaInfo = request.getMediaInfo();
        positionMs = Math.max(0L, request.getCurrentTime());
        positionSetAtMs = SystemClock.elapsedRealtime();
        Boolean autoplay = request.getAutoplay();
        playerState = autoplay == null || autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
    }

    /** getMediaInfo(): what is loaded, or null. */
    public final MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** getApproximateStreamPosition() in ms. */
    public final long getApproximateStreamPosition() {
        if (playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            return positionMs;
        }
        long position = positionMs + (SystemClock.elapsedRealtime() - positionSetAtMs);
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** getStreamDuration() in ms: the loaded media's duration, 0 when unknown or nothing is loaded. */
    public final long getStreamDuration() {
        return mediaInfo != null ? Math.max(0L, mediaInfo.getStreamDuration()) : 0L;
    }

    /** seek(positionMs). */
    public final void seek(long position) {
        positionMs = Math.max(0L, position);
        positionSetAtMs = SystemClock.elapsedRealtime();
    }

    /** stop(): the device stops and unloads the media. */
    public final void stop() {
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        mediaInfo = null;
        positionMs = 0L;
    }
}

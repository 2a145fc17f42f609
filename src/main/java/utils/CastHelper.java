/*
 * Wraps the shared CastContext's session manager: the constructor looks it up once through init.
 * Every other method asks it again for the current connected session and that session's
 * RemoteMediaClient, so each call follows whatever cast session is live at that moment. With no
 * session manager or no connected session, the reads return 0 and the actions do nothing.
 */
package utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import standin.cast.CastContext;
import standin.cast.CastSession;
import standin.cast.RemoteMediaClient;
import standin.cast.SessionManager;

/**
 * The players' Google Cast helper: it finds the Cast session of the app's CastContext and sends
 * movies and episodes to the cast device, reads the device's position and duration, seeks and
 * stops there.
 */
public final class CastHelper {
    /**
     * Context used for the CastContext lookup in init.
     */
    public final Context context;
    /** The CastContext's session manager; null until init() finds one. */
    public SessionManager sessionManager;

    public CastHelper(Context context) {
        this.context = context;
        init();
    }

    /** Looks up the session manager of the shared CastContext (leaves it null if Cast is not available). */
    public final void init() {
        try {
            // Any RuntimeException from the lookup leaves the helper inert instead of failing the
            // screen; calling init again later retries the lookup.
            sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        } catch (RuntimeException e) {
            sessionManager = null;
        }
    }

    /** Whether a Cast session is connected, i.e. the app is casting. */
    public final boolean isCasting() {
        CastSession session = sessionManager != null ? sessionManager.getCurrentCastSession() : null;
        return session != null && session.isConnected();
    }

    /** The connected session's remote media client, or null when not casting. */
    public final RemoteMediaClient getRemoteMediaClient() {
        // The client is read only after isCasting returned true, so the session is non-null and
        // connected when its client is asked for.
        return isCasting() ? sessionManager.getCurrentCastSession().getRemoteMediaClient() : null;
    }

    /** The cast device's playback position in ms (0 when not casting). */
    public final long getPosition() {
        RemoteMediaClient client = getRemoteMediaClient();
        return client != null ? client.getApproximateStreamPosition() : 0L;
    }

    /** The duration of what the cast device plays, in ms (0 when unknown or not casting). */
    public final long getDuration() {
        RemoteMediaClient client = getRemoteMediaClient();
        return client != null ? client.getStreamDuration() : 0L;
    }

    /** Seeks the cast device to positionMs. */
    public final void seekTo(long positionMs) {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            client.seek(positionMs);
        }
    }

    /** Stops playback on the cast device. */
    public final void stop() {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client != null) {
            client.stop();
        }
    }

    /**
     * Sends a movie or episode to the cast device: url with its MIME type, the title and the image
     * (when there is one), to start at positionMs and play at once.
     */
    public final void loadMedia(String url, String title, String imageUrl, long positionMs) {
        RemoteMediaClient client = getRemoteMediaClient();
        if (client == null || url == null || url.isEmpty()) {
            return;
        }
        // Every item is described as MEDIA_TYPE_MOVIE, episodes included; the image is added only
        // for a non-empty URL.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        if (imageUrl != null && !imageUrl.isEmpty()) {
            metadata.addImage(new WebImage(Uri.parse(imageUrl)));
        }
        // Streams are marked buffered rather than live, and contentType guesses the MIME type from
        // the URL's extension.
        MediaInfo mediaInfo = new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentType(url))
                .setMetadata(metadata)
                .build();
        // Autoplay starts playback once the media is loaded; a negative start position is clamped
        // to 0.
        MediaLoadRequestData request = new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .setCurrentTime(Math.max(0L, positionMs))
                .build();
        client.load(request);
    }

    /** The MIME type of a stream URL, from its extension (video/mp4 when unknown). */
    static String contentType(String url) {
        String path = Uri.parse(url).getPath();
        String lower = (path != null ? path : url).toLowerCase();
        if (lower.endsWith(".m3u8")) {
            return "application/x-mpegURL";
        } else if (lower.endsWith(".mpd")) {
            return "application/dash+xml";
        } else if (lower.endsWith(".mkv")) {
            return "video/x-matroska";
        } else if (lower.endsWith(".ts")) {
            return "video/MP2T";
        } else if (lower.endsWith(".webm")) {
            return "video/webm";
        } else if (lower.endsWith(".avi")) {
            return "video/x-msvideo";
        }
        // An extension that is not listed, or no extension at all, falls back to video/mp4.
        return "video/mp4";
    }
}

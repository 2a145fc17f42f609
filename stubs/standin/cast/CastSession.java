package standin.cast;

import com.google.android.gms.common.internal.Preconditions;

/**
 * STAND-IN (no Google Play services here) for Google Cast's CastSession
 * (com.google.android.gms.cast.framework.CastSession): a session to a cast device, with its remote
 * media client (the stand-in RemoteMediaClient, which records what the app sends to the device).
 */
public final class CastSession extends Session {
    final RemoteMediaClient remoteMediaClient;

    CastSession(String sessionId, String deviceName) {
        super(sessionId, deviceName);
        this.remoteMediaClient = new RemoteMediaClient(this);
    }

    /** The session's remote media client; as the real one, only on the main thread. */
    public RemoteMediaClient getRemoteMediaClient() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // Returned here even when the session is not connected; Cast's CastSession gives null
        // then.
        return remoteMediaClient;
    }
}

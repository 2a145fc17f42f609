package standin.cast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (no Google Play services here) for Google Cast's SessionManager
 * (com.google.android.gms.cast.framework.SessionManager). There is no cast device on this machine:
 * a session exists only after startSession(deviceName), which is what picking a device in the Cast
 * dialog does on a phone (tests call it). Listeners get the same callbacks a real session manager
 * sends.
 */
public final class SessionManager {
    public final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    private CastSession session;
    private int sessionCount;

    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        // A null listener is skipped and any thread may call this here; Cast's SessionManager
        // throws for a null listener and requires the main thread.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        listeners.remove(listener);
    }

    /** The session, or null when none is running. */
    public CastSession getCurrentCastSession() {
        // Any thread may read the session here; the real call requires the main thread.
        return session;
    }

    /** Ends the session; with stopCasting the device stops playing too. */
    public void endCurrentSession(boolean stopCasting) {
        CastSession ending = session;
        if (ending == null) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : listeners) {
            listener.onSessionEnding(ending);
        }
        if (stopCasting) {
            ending.remoteMediaClient.stop();
        }
        ending.connected = false;
        session = null;
        for (SessionManagerListener<CastSession> listener : listeners) {
            listener.onSessionEnded(ending, 0);
        }
    }

    /** Starts a session to the named device (ending any running one) and tells the listeners. */
    public CastSession startSession(String deviceName) {
        endCurrentSession(false);
        CastSession starting = new CastSession("session-" + (++sessionCount), deviceName);
        for (SessionManagerListener<CastSession> listener : listeners) {
            listener.onSessionStarting(starting);
        }
        starting.connected = true;
        session = starting;
        for (SessionManagerListener<CastSession> listener : listeners) {
            listener.onSessionStarted(starting, starting.sessionId);
        }
        return starting;
    }
}

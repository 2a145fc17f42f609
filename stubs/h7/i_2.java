package h7;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (no Google Play services here): Cast's SessionManager. There is no cast device on this
 * machine: a session exists only after startSession(deviceName), which is what picking a device in
 * the Cast dialog does on a phone (tests call it). Listeners get the same callbacks a real session
 * manager sends.
 */
public final class i_2 {
    public final List<j_2> listeners = new CopyOnWriteArrayList<>();
    private d_2 session;
    private int sessionCount;

    /** addSessionManagerListener(listener, CastSession.class). */
    public final void a(j_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** removeSessionManagerListener(listener, CastSession.class). */
    public final void e(j_2 listener) {
        listeners.remove(listener);
    }

    /** getCurrentCastSession(): the session, or null when none is running. */
    public final d_2 c() {
        return session;
    }

    /** endCurrentSession(stopCasting): ends the session; with stopCasting the device stops playing too. */
    public final void b(boolean stopCasting) {
        d_2 ending = session;
        if (ending == null) {
            return;
        }
        for (j_2 listener : listeners) {
            listener.n(ending);
        }
        if (stopCasting) {
            ending.j.stop();
        }
        ending.connected = false;
        session = null;
        for (j_2 listener : listeners) {
            listener.h(ending, 0);
        }
    }

    /** Starts a session to the named device (ending any running one) and tells the listeners. */
    public final d_2 startSession(String deviceName) {
        b(false);
        d_2 starting = new d_2("session-" + (++sessionCount), deviceName);
        for (j_2 listener : listeners) {
            listener.k(starting);
        }
        starting.connected = true;
        session = starting;
        for (j_2 listener : listeners) {
            listener.i(starting, starting.sessionId);
        }
        return starting;
    }
}

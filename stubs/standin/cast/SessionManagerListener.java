package standin.cast;

/**
 * STAND-IN (no Google Play services here) for Google Cast's SessionManagerListener
 * (com.google.android.gms.cast.framework.SessionManagerListener), with the real callbacks. The
 * stand-in SessionManager calls them.
 */
public interface SessionManagerListener<T extends Session> {
    void onSessionStartFailed(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumeFailed(T session, int error);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionEnded(T session, int error);

    void onSessionStarted(T session, String sessionId);

    void onSessionStarting(T session);

    void onSessionSuspended(T session, int reason);

    void onSessionEnding(T session);
}

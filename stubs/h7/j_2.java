package h7;

/**
 * STAND-IN (no Google Play services here): the Cast session listener as the app implements it
 * (Cast's SessionManagerListener<CastSession> under its short name and short methods). The
 * stand-in session manager h7.i_2 calls it.
 */
public interface j_2 {
    /** onSessionStartFailed(session, error). */
    void b(h_2 session, int error);

    /** onSessionResuming(session, sessionId). */
    void d(h_2 session, String sessionId);

    /** onSessionResumeFailed(session, error). */
    void f(h_2 session, int error);

    /** onSessionResumed(session, wasSuspended). */
    void g(h_2 session, boolean wasSuspended);

    /** onSessionEnded(session, error). */
    void h(h_2 session, int error);

    /** onSessionStarted(session, sessionId). */
    void i(h_2 session, String sessionId);

    /** onSessionStarting(session). */
    void k(h_2 session);

    /** onSessionSuspended(session, reason). */
    void m(h_2 session, int reason);

    /** onSessionEnding(session). */
    void n(h_2 session);
}

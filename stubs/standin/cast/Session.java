package standin.cast;

/**
 * STAND-IN (no Google Play services here) for Google Cast's Session
 * (com.google.android.gms.cast.framework.Session): a session with the device it runs on. Sessions
 * are made by the stand-in SessionManager.
 */
public class Session {
    public final String sessionId;
    public final String deviceName;
    boolean connected;

    Session(String sessionId, String deviceName) {
        this.sessionId = sessionId;
        this.deviceName = deviceName;
    }

    public boolean isConnected() {
        return connected;
    }
}

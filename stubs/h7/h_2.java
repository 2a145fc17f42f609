package h7;

/**
 * STAND-IN (no Google Play services here): a Cast session (Cast's Session) with the device it
 * runs on. Sessions are made by the stand-in session manager h7.i_2.
 */
public class h_2 {
    public final String sessionId;
    public final String deviceName;
    boolean connected;

    h_2(String sessionId, String deviceName) {
        this.sessionId = sessionId;
        this.deviceName = deviceName;
    }
}

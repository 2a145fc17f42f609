package h7;

/**
 * STAND-IN (no Google Play services here): a Cast session to a cast device (Cast's CastSession).
 * a() = isConnected(); j = its remote media client (the stand-in i7.h_2, which records what the
 * app sends to the device).
 */
public final class d_2 extends h_2 {
    public final i7.h_2 j;

    d_2(String sessionId, String deviceName) {
        super(sessionId, deviceName);
        this.j = new i7.h_2(this);
    }

    /** isConnected(). */
    public final boolean a() {
        return connected;
    }
}

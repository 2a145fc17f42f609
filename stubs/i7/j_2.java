package i7;

/**
 * STAND-IN (no Google Play services here): a request task of Cast's RemoteMediaClient. Kind 1 is
 * the load of a media item (the only kind the app makes); h_2.y(task) sends it.
 */
public final class j_2 {
    public final h_2 client;
    public final g7.k_2 request;
    public final int kind;

    public j_2(h_2 client, g7.k_2 request, int kind) {
        this.client = client;
        this.request = request;
        this.kind = kind;
    }
}

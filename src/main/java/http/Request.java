package http;

/**
 * Volley's Request under the short name the app's files use (a thin bridge).
 */
public abstract class Request extends com.android.volley.Request<Object> {
    public Request(int method, String url, ErrorListener errorListener) {
        super(method, url, errorListener);
    }
}

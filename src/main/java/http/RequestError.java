package http;

/**
 * Volley's ParseError under the short name the app's files use (a thin bridge).
 */
public class RequestError extends com.android.volley.ParseError {
    public RequestError(Throwable cause) {
        super(cause);
    }
}

package http;

/**
 * Volley's Response.Listener under the short name the app's files use (a thin bridge).
 */
public interface ResponseListener extends com.android.volley.Response.Listener<Object> {
}

package http;

import com.android.volley.VolleyError;

/**
 * Volley's Response.ErrorListener under the short name the app's files use (a thin bridge); the
 * files' onError() takes no argument.
 */
public interface ErrorListener extends com.android.volley.Response.ErrorListener {
    void onError();

    @Override
    default void onErrorResponse(VolleyError error) {
        onError();
    }
}

package m5;

import com.android.volley.Response;

/**
 * Volley's Response.Listener for a String answer under its minified name: a(response) =
 * onResponse(response). SeriesInfoLoader (the raw get_series_info answer) implements it.
 */
public interface l_2 extends Response.Listener<String> {
    void a(Object response);

    @Override
    default void onResponse(String response) {
        a(response);
    }
}

/*
 * A Volley POST request that sends a string as a UTF-8 JSON body and passes the parsed JSONObject
 * reply to a listener. Volley builds the request from getBody, getBodyContentType and getHeaders,
 * turns the reply bytes into a result with parseNetworkResponse, and then calls deliverResponse on
 * success. Parse failures become errors for the listener given as errorListener.
 */
package app.network;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequest extends Request<JSONObject> {
    public final String body;
    public final Object lock = new Object();
    public final JsonResponseListener listener;

    public JsonRequest(String url, String body, JsonResponseListener listener, JsonResponseListener errorListener) {
        // Failures reach errorListener through Volley's error path, not through deliverResponse.
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
        this.body = body;
    }

    @Override
    public final void deliverResponse(JSONObject response) {
        JsonResponseListener listener;
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public final byte[] getBody() {
        // With a null body the request is sent without one.
        if (body == null) {
            return null;
        }
        try {
            return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map getHeaders() {
        // The returned map holds only the User-Agent header.
        HashMap headers = new HashMap();
        headers.put("User-Agent", "samsung-agent/1");
        return headers;
    }

    @Override
    public final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header and defaults to UTF-8 when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject jsonObject = new JSONObject(json);
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(jsonObject, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            // A bad charset and malformed JSON both become a ParseError, which Volley hands to the
            // error listener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}

package app.network;

import android.util.Log;

import http.CacheEntry;
import http.Request;
import http.RequestError;
import http.RequestLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import util.HeaderParser;

public final class JsonRequest extends Request {
    public final String body;
    public final Object lock = new Object();
    public final JsonResponseListener listener;

    public JsonRequest(String str, String str2, JsonResponseListener jsonResponseListener, JsonResponseListener jsonResponseListener2) {
        // The second listener goes to the base class for errors; the first receives parsed
        // responses.
        super(1, str, jsonResponseListener2);
        listener = jsonResponseListener;
        body = str2;
    }

    @Override
    public final void deliverResponse(Object response) {
        JsonResponseListener listener;
        // The listener is read under the lock and invoked outside it, so the callback never runs
        // while holding the lock.
        synchronized (lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public final byte[] getBody() {
        // A null body sends no payload.
        if (body == null) {
            return null;
        }
        try {
            return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("Volley", RequestLog.buildMessage("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8"));
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();
        // Every request sends this fixed User-Agent and no other custom headers.
        hashMap.put("User-Agent", "samsung-agent/1");
        return hashMap;
    }

    @Override
    public final Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Malformed JSON or an unsupported charset becomes an error response instead of
            // throwing.
            String str = new String((byte[]) response.data, HeaderParser.parseCharset("utf-8", (Map) response.headers));
            JSONObject jsonObject = new JSONObject(str);
            CacheEntry cacheEntry = HeaderParser.parseCacheHeaders(response);
            return Response.success(jsonObject, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new RequestError(e));
        } catch (JSONException e2) {
            return Response.error(new RequestError(e2));
        }
    }
}

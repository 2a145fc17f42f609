/*
 * Adapts Volley's success and error callbacks to the JsonResultCallback stored in a RequestHolder,
 * tagging each result with the holder's requestId. Errors arrive at the callback as a null
 * response.
 */
package app.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import request.RequestHolder;

public final class JsonResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final RequestHolder request;

    public JsonResponseListener(RequestHolder request) {
        this.request = request;
    }

    @Override
    public void onResponse(JSONObject response) {
        RequestHolder request = this.request;
        // If the callback throws, it is called once more with null, so it can see both the reply
        // and null for the same id.
        try {
            ((JsonResultCallback) request.callback).onResult(response, request.requestId);
        } catch (Exception e) {
            ((JsonResultCallback) request.callback).onResult(null, request.requestId);
            Log.e("GetDataRequest", "getResponse", e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int requestId = this.request.requestId;
        ((JsonResultCallback) this.request.callback).onResult(null, requestId);
    }
}

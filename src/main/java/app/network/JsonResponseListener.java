package app.network;

import android.util.Log;

import http.ErrorListener;
import http.ResponseListener;

import org.json.JSONObject;

import request.RequestHolder;

/**
 * Routes both success and error to one JsonResultCallback; every failure delivers null with the
 * same request id.
 */
public final class JsonResponseListener implements ResponseListener, ErrorListener {
    public final RequestHolder request;

    public JsonResponseListener(RequestHolder request) {
        this.request = request;
    }

    @Override
    public void onResponse(Object response) {
        RequestHolder request = this.request;
        JSONObject object = (JSONObject) response;
        // If the callback throws, it is called again with null so the caller still gets one
        // result.
        try {
            ((JsonResultCallback) request.callback).onResult(object, request.requestId);
        } catch (Exception e) {
            ((JsonResultCallback) request.callback).onResult(null, request.requestId);
            Log.e("GetDataRequest", "getResponse", e);
        }
    }

    @Override
    public void onError() {
        int requestId = this.request.requestId;
        ((JsonResultCallback) this.request.callback).onResult(null, requestId);
    }
}

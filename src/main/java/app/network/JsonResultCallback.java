package app.network;

import org.json.JSONObject;

/**
 * response is null on any failure; requestId tells requests apart.
 */
public interface JsonResultCallback {
    void onResult(JSONObject response, int requestId);
}

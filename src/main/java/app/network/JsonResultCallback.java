package app.network;

import org.json.JSONObject;

/**
 * response_obj is null on any failure; request_id tells requests apart.
 */
public interface JsonResultCallback {
    void onResult(JSONObject response_obj, int request_id);
}

/*
 * Posts a JSON body wrapped around one string to a portal path through one shared Volley queue,
 * and passes the answer to whatever callback sits in r_3 when the answer arrives.
 */
package c2;

import android.content.Context;

import app.mellario.tv.base.Config;

import app.network.JsonRequest;
import app.network.JsonResponseListener;
import app.network.JsonResultCallback;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import request.RequestHolder;

/**
 * A request to the vendor portal (the app's GetDataRequest): i(data, endpoint) posts
 * {"data": data} to the portal's path endpoint as a JsonRequest; the portal's JSON answer (null on
 * any failure) goes to r_3, a JsonResultCallback, with this request's id. r_3 may be set right
 * after i(): the answer comes later, on the main thread.
 */
public final class j1_2 {
    /**
     * One queue serves every instance. It is created on first use from the application context, so
     * no activity context is kept in it.
     */
    private static RequestQueue queue;

    public final Context context;
    public final int requestId;
    /** Receives the answer (a JsonResultCallback). */
    public Object r_3;

    public j1_2(Context context, int requestId) {
        this.context = context;
        this.requestId = requestId;
    }

    public void i(String data, String endpoint) {
        JSONObject body = new JSONObject();
        try {
            body.put("data", data);
        } catch (Exception ignored) {
            // A string value always fits.
        }
        // The lambda reads r_3 when the answer arrives, not when i runs, which is why r_3 may
        // still be set after the call. A null r_3, or one that is not a JsonResultCallback, drops
        // the answer silently.
        JsonResultCallback answer = (response, id) -> {
            if (r_3 instanceof JsonResultCallback) {
                ((JsonResultCallback) r_3).onResult(response, id);
            }
        };
        JsonResponseListener listener = new JsonResponseListener(new RequestHolder(answer, requestId));
        // The endpoint is appended unchanged to the base that Config.portal returns.
        JsonRequest request = new JsonRequest(Config.portal("https://portal.example/") + endpoint, body.toString(), listener, listener);
        queue(context).add(request);
    }

    /**
     * Being synchronized, concurrent first calls still end up sharing a single queue.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}

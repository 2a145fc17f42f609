/*
 * Handles the Volley response for a series-info request and keeps a series-favorites save step for
 * SeriesInfoActivity. onResponse parses the body as JSON and takes the first backdrop_path entry
 * under info as the backdrop URL. It stores that URL on the activity and loads it with Glide into
 * backdropImage. Parse or load failures are logged, and nothing is thrown to Volley.
 */
package app.mellario.tv.activities;

import android.util.Log;

import app.mellario.tv.helper.ChannelSelectListener;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

import data.ContentRepository;

public final class SeriesInfoLoader implements Response.Listener<String>, ChannelSelectListener {
    public final int mode;
    public final SeriesInfoActivity activity;

    public SeriesInfoLoader(SeriesInfoActivity seriesInfoActivity, int mode) {
        this.mode = mode;
        this.activity = seriesInfoActivity;
    }

    @Override
    public void onResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("info")) {
                JSONObject info = json.getJSONObject("info");
                if (info.has("backdrop_path")) {
                    try {
                        // For example, {"info":{"backdrop_path":["a.jpg","b.jpg"]}} sets
                        // backdropUrl to a.jpg. An empty array, a non-array value or a Glide
                        // failure throws, and the catch below resets backdropUrl to an empty
                        // string.
                        activity.backdropUrl = info.getJSONArray("backdrop_path").getString(0);
                        Glide.with(activity.getApplicationContext()).load(activity.backdropUrl).into(activity.backdropImage);
                    } catch (Exception e) {
                        activity.backdropUrl = "";
                        Log.e("SeriesInfoActivity", "getSeriesInfo_001", e);
                    }
                }
            }
        } catch (Exception e) {
            // This is reached when body is not a JSON object or info is not an object. backdropUrl
            // then keeps whatever value it had before.
            Log.e("SeriesInfoActivity", "getSeriesInfo_002", e);
        }
    }

    @Override
    public void execute() {
        // Both branches are identical, so every mode saves ContentRepository's current favorite
        // series into preferences.
        switch (this.mode) {
            case 1:
                this.activity.preferences.setFavoriteSeries(ContentRepository.getInstance().getFavoriteSeries());
                return;
            default:
                this.activity.preferences.setFavoriteSeries(ContentRepository.getInstance().getFavoriteSeries());
                return;
        }
    }
}

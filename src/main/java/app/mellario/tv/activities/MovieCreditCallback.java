/*
 * Handles the Retrofit answers for MovieCreditActivity and, by kind, either fills the credit row
 * or opens a trailer. Both answers go through onResponse. Empty, unsuccessful or missing results
 * take the same onFailure path as network errors, which logs only when a throwable exists and then
 * shows the activity's no-information toast. The activity's actors list, adapter and wordModels
 * are shared state written or read here.
 */
package app.mellario.tv.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.mellario.tv.models.MovieCreditModel;
import app.mellario.tv.models.MovieCreditResponse;
import app.mellario.tv.models.TmdbVideoModel;
import app.mellario.tv.models.TmdbVideoResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works for MovieCreditActivity by kind: 0 receives the person's movie credits from TMDB and fills
 * the row, 1 receives a movie's videos and opens its trailer, 2 is the row adapter's listener that
 * hands a focused or clicked credit to the activity (through the activity field).
 */
public final class MovieCreditCallback implements Callback {
    public final MovieCreditActivity activity;
    /**
     * Selects the branch in onResponse; any value other than 0 and 1 does nothing there.
     */
    public final int kind;

    public MovieCreditCallback(MovieCreditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 0: {
                // The body may be null on an error response, so it is read null-safe before
                // isSuccessful is checked.
                MovieCreditResponse body = (MovieCreditResponse) response.body();
                List<MovieCreditModel> credits = body == null ? null : body.getCast();
                if (!response.isSuccessful() || credits == null || credits.isEmpty()) {
                    // A null error means a toast only, with no log; the row keeps its old
                    // contents.
                    onFailure(call, null);
                    return;
                }
                // The list is cleared and refilled in place, so the same list object is handed to
                // the adapter as host.
                activity.actors.clear();
                activity.actors.addAll(credits);
                // Row type 2 reads its list from host; the first credit starts selected and bound.
                activity.adapter.host = activity.actors;
                activity.adapter.selectedPosition = 0;
                activity.adapter.notifyDataSetChanged();
                activity.bindMovie(credits.get(0));
                return;
            }
            case 1: {
                TmdbVideoResponse body = (TmdbVideoResponse) response.body();
                List<TmdbVideoModel> videos = body == null ? null : body.getResults();
                String key = null;
                if (response.isSuccessful() && videos != null) {
                    // A YouTube trailer is preferred; any YouTube video is the fallback.
                    for (TmdbVideoModel video : videos) {
                        if ("YouTube".equalsIgnoreCase(video.getSite()) && video.getKey() != null && !video.getKey().isEmpty()) {
                            // For YouTube "Teaser" key A, a Vimeo "Trailer", then YouTube
                            // "Trailer" key B: A is taken first, the Vimeo entry is skipped, and B
                            // replaces A and stops the loop, so B plays.
                            if (key == null || "Trailer".equalsIgnoreCase(video.getType())) {
                                key = video.getKey();
                            }
                            if ("Trailer".equalsIgnoreCase(video.getType())) {
                                break;
                            }
                        }
                    }
                }
                if (key == null) {
                    onFailure(call, null);
                    return;
                }
                // The trailer plays in another app (YouTube or a browser).
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + key));
                try {
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("MovieCreditActivity", "trailer", e);
                    Toast.makeText(this.activity, this.activity.wordModels.getNo_information(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                return;
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable error) {
        if (error != null) {
            // The branches above pass null for "no result" rather than an error, so nothing is
            // logged then.
            Log.e("MovieCreditActivity", "request failed", error);
        }
        // No credits or no trailer: the screen stays as it is and says so.
        Toast.makeText(this.activity, this.activity.wordModels.getNo_information(), Toast.LENGTH_SHORT).show();
    }
}

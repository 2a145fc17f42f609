/*
 * Handles network and storage callbacks for MovieInfoActivity, with mode choosing which request it
 * answers. Mode 0 treats the response as a cast list and hands showCast a list in every outcome,
 * falling back to an empty one on failure or a bad response. Other modes store the body as the
 * activity's movie info and render it, showing the error view on any failure. execute saves the
 * repository's current movie resumes into the activity's preferences.
 */
package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import app.mellario.tv.models.CastResponse;
import app.mellario.tv.models.MovieInfoResponse;

import data.ContentRepository;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieInfoCallback implements Callback, ChannelSelectListener {
    public final int mode;
    public final MovieInfoActivity activity;

    public MovieInfoCallback(MovieInfoActivity movieInfoActivity, int mode) {
        this.mode = mode;
        this.activity = movieInfoActivity;
    }

    @Override // app.mellario.tv.helper.ChannelSelectListener
    public void execute() {
        // Both branches store the same value, so the mode does not change what is saved.
        switch (this.mode) {
            case 2:
                this.activity.preferences.setMovieResumes(ContentRepository.getInstance().getMovieResumes());
                break;
            default:
                this.activity.preferences.setMovieResumes(ContentRepository.getInstance().getMovieResumes());
                break;
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable error) {
        switch (this.mode) {
            case 0:
                // Passing an empty list rather than skipping the call lets showCast run on failure
                // too.
                MovieInfoActivity.showCast(this.activity, new ArrayList());
                break;
            default:
                this.activity.showError();
                break;
        }
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        switch (this.mode) {
            case 0:
                if (response.body() != null && response.isSuccessful()) {
                    MovieInfoActivity.showCast(this.activity, ((CastResponse) response.body()).getCast());
                } else {
                    MovieInfoActivity.showCast(this.activity, new ArrayList());
                }
                break;
            default:
                if (response.isSuccessful() && response.body() != null) {
                    // Stored on the activity before showMovieInfo is called with it. The break in
                    // each try arm keeps both paths from reaching the showError below, so
                    // showError runs at most once per response.
                    this.activity.movieInfo = (MovieInfoResponse) response.body();
                    try {
                        MovieInfoActivity.showMovieInfo(this.activity);
                        break;
                    } catch (Exception e) {
                        this.activity.showError();
                        break;
                    }
                }
                // An unsuccessful or empty movie-info response shows the error view.
                this.activity.showError();
                break;
        }
    }
}

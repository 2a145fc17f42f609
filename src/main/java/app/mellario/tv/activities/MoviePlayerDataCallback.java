/*
 * Copies the repository's current movie resume list into the MoviePlayerActivity's preferences
 * when execute runs.
 */
package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;

import data.ContentRepository;

public final class MoviePlayerDataCallback implements ChannelSelectListener {
    public final int mode;
    public final MoviePlayerActivity activity;

    public MoviePlayerDataCallback(MoviePlayerActivity moviePlayerActivity, int mode) {
        this.mode = mode;
        this.activity = moviePlayerActivity;
    }

    @Override // app.mellario.tv.helper.ChannelSelectListener
    public final void execute() {
        // Mode 0 and every other mode do the same thing, so the mode passed to the constructor
        // does not affect the result.
        switch (this.mode) {
            case 0:
                this.activity.preferences.setMovieResumes(ContentRepository.getInstance().getMovieResumes());
                return;
            default:
                this.activity.preferences.setMovieResumes(ContentRepository.getInstance().getMovieResumes());
                return;
        }
    }
}

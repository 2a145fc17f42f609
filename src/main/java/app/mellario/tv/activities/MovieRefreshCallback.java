package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import data.ContentRepository;

/**
 * Refreshes the movie at {@code position} in the movie grid and stores the
 * repository's movie favourites in the preferences.
 * The {@code kind} parameter picks the handler; both currently do the same.
 */
public final class MovieRefreshCallback implements ChannelSelectListener {

    /** Discriminator for which branch of {@link #execute()} runs. */
    public final int kind;

    /** The repository whose activity is the movie screen. */
    public final ContentRepository owner;

    public final int position;

    public MovieRefreshCallback(ContentRepository owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void execute() {
        // Both branches do the same work, so kind changes nothing.
        switch (kind) {
            case 0: {
                // owner.activity must be a MovieActivity, or the cast throws.
                MovieActivity activity = (MovieActivity) owner.activity;
                activity.movieAdapter.notifyItemChanged(position);
                // Favourites are read from the shared repository instance, not from owner.
                activity.sessionHelper.setFavoriteMovies(ContentRepository.getInstance().getFavoriteMovies());
                break;
            }
            default: {
                MovieActivity activity = (MovieActivity) owner.activity;

                activity.movieAdapter.notifyItemChanged(position);
                activity.sessionHelper.setFavoriteMovies(ContentRepository.getInstance().getFavoriteMovies());
                break;
            }
        }

    }

}

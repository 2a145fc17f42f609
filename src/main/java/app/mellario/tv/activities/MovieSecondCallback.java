package app.mellario.tv.activities;

public final class MovieSecondCallback implements app.mellario.tv.helper.ChannelSelectListener {
    public final int kind;
    public final data.ContentRepository owner;
    public final int position;

    /**
     * owner.activity must be a MovieSecondActivity, or execute throws ClassCastException.
     */
    public MovieSecondCallback(data.ContentRepository owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override // app.mellario.tv.helper.ChannelSelectListener
    public final void execute() {
        // Both kinds behave the same: call movieAdapter.notifyItemChanged(position), then copy the
        // repository's current movie list into the session.
        switch (this.kind) {
            case 0: {
                MovieSecondActivity activity = (MovieSecondActivity) this.owner.activity;
                activity.movieAdapter.notifyItemChanged(this.position);
                activity.session.setFavoriteMovies(data.ContentRepository.getInstance().getFavoriteMovies());
                return;
            }
            default: {
                MovieSecondActivity activity = (MovieSecondActivity) this.owner.activity;
                activity.movieAdapter.notifyItemChanged(this.position);
                activity.session.setFavoriteMovies(data.ContentRepository.getInstance().getFavoriteMovies());
                return;
            }
        }
    }
}

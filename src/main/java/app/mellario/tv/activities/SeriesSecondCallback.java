/*
 * Refreshes one series row and saves the repository's favourite series to settings, acting on the
 * SeriesSecondActivity held as owner.activity.
 */
package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import data.ContentRepository;

public final class SeriesSecondCallback implements ChannelSelectListener {
    /**
     * Its activity field is cast to SeriesSecondActivity each time execute runs, not when the
     * callback is built.
     */
    public final ContentRepository owner;
    /**
     * The adapter position passed to notifyItemChanged.
     */
    public final int index;
    public final int kind;

    public SeriesSecondCallback(ContentRepository contentRepository, int index, int kind) {
        this.kind = kind;
        this.owner = contentRepository;
        this.index = index;
    }

    @Override
    public final void execute() {
        // Both kinds run the same steps. owner.activity must be a SeriesSecondActivity; the adapter
        // receives index, and then the repository's saved series are written to settings.
        switch (this.kind) {
            case 0: {
                SeriesSecondActivity activity = (SeriesSecondActivity) this.owner.activity;
                activity.seriesAdapter.notifyItemChanged(this.index);
                activity.settings.setFavoriteSeries(ContentRepository.getInstance().getFavoriteSeries());
                return;
            }
            default: {
                SeriesSecondActivity activity = (SeriesSecondActivity) this.owner.activity;
                activity.seriesAdapter.notifyItemChanged(this.index);
                activity.settings.setFavoriteSeries(ContentRepository.getInstance().getFavoriteSeries());
                return;
            }
        }
    }
}

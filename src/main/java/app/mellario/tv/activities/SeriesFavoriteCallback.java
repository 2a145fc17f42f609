/*
 * Keeps the series grid and the saved preferences in step after a favourite changes: execute
 * redraws only the toggled cell and then writes the whole favourite list, so it has to run once
 * the repository already holds the new state.
 */
package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import data.ContentRepository;

/**
 * Runs after a series favourite was toggled on the SeriesActivity grid (ItemLongClickListener,
 * repository kind 11): redraws the cell at index and stores the repository's series favourites in
 * the preferences. kind only tells an add (1) from a removal (0); both do the same here.
 */
public final class SeriesFavoriteCallback implements ChannelSelectListener {
    public final ContentRepository owner;
    public final int index;
    public final int kind;

    public SeriesFavoriteCallback(ContentRepository contentRepository, int index, int kind) {
        this.kind = kind;
        this.owner = contentRepository;
        this.index = index;
    }

    @Override
    public final void execute() {
        // owner.activity must be a SeriesActivity.
        SeriesActivity seriesActivity = (SeriesActivity) owner.activity;
        seriesActivity.seriesAdapter.notifyItemChanged(index);
        // The list is read after the toggle, so the stored preferences already include this
        // change.
        seriesActivity.preferencesHelper.setFavoriteSeries(ContentRepository.getInstance().getFavoriteSeries());
    }
}

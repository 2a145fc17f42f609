/*
 * Turns a clicked search result into navigation. Movies and series open their info screens with
 * name, id and category name. The category name comes from the item itself in playlist mode;
 * otherwise it comes from a lookup by category id (MovieActivity.findCategoryName, or a scan of
 * LTVApp.seriesCategories). Channels go through openChannel, which writes the category row and
 * channel position to the preferences before the search screen finishes.
 */
package app.mellario.tv.activities;

import android.app.Activity;
import android.content.Intent;

import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import data.ContentRepository;
import io.realm.RealmResults;
import listeners.CategoryListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A result row of SearchActivity (created by SearchTextWatcher mode 5): mode 0 a channel, 1 a
 * movie, 2 a series. flag is TRUE for a click and FALSE for focus; focus does nothing.
 */
public final class ClickCallback implements CategoryListener {
    /** The first row of the live categories that is a provider category (0-4 are the fixed rows). */
    public static final int FIRST_PROVIDER_CATEGORY = 5;
    /** The "all channels" row. */
    public static final int ALL_CATEGORY = 2;

    public final SearchActivity activity;
    /**
     * mode picks the cast in onItemSelected, so it must match the kind of items in the row; a
     * mismatch throws ClassCastException.
     */
    public final int mode;

    public ClickCallback(SearchActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object onItemSelected(Object item, Serializable position, Serializable flag) {
        // flag must be a Boolean; a null flag throws NullPointerException on unboxing.
        if (!(Boolean) flag) {
            return null;
        }
        PreferencesHelper preferences = activity.preferences;
        switch (mode) {
            case 0: {
                openChannel((EPGChannel) item);
                return null;
            }
            case 1: {
                MovieModel movie = (MovieModel) item;
                Intent intent = new Intent(activity, MovieInfoActivity.class);
                intent.putExtra("name", movie.getName());
                intent.putExtra("stream_id", movie.getStream_id());
                intent.putExtra("category_name", preferences.isPlaylistMode() ? movie.getCategory_name() : MovieActivity.findCategoryName(movie.getCategory_id()));
                activity.startActivity(intent);
                return null;
            }
            // Any mode other than 0 and 1 is handled as a series.
            default: {
                SeriesModel series = (SeriesModel) item;
                Intent intent = new Intent(activity, SeriesInfoActivity.class);
                intent.putExtra("series_id", series.getSeries_id());
                intent.putExtra("name", series.getName());
                String categoryName = series.getCategory_name();
                if (!preferences.isPlaylistMode()) {
                    // Fallback name kept when no series category's id matches the series' category
                    // id, compared ignoring case.
                    categoryName = "UnNamed Category";
                    for (CategoryModel category : LTVApp.seriesCategories) {
                        if (category.getId().equalsIgnoreCase(series.getCategory_id())) {
                            categoryName = category.getName();
                            break;
                        }
                    }
                }
                intent.putExtra("category_name", categoryName);
                activity.startActivity(intent);
                return null;
            }
        }
    }

    /**
     * Saves where the channel is in the live screens (its category row and its place in that
     * category), then either returns "from_search" to the live screen that asked (is_live) or
     * opens the live screen, which starts from the saved positions.
     */
    public final void openChannel(EPGChannel channel) {
        PreferencesHelper preferences = activity.preferences;
        ArrayList<CategoryModel> categories = LTVApp.liveCategories;
        // Starts at the all-channels row, so a channel whose category is not found is looked up
        // there.
        int categoryIndex = ALL_CATEGORY;
        // The scan skips rows 0-4 and matches by name in playlist mode or by id otherwise, both
        // ignoring case. With seven rows, a match at row 6 gives categoryIndex 6, and no match
        // leaves 2.
        for (int i = FIRST_PROVIDER_CATEGORY; i < categories.size(); i++) {
            CategoryModel category = categories.get(i);
            boolean same = preferences.isPlaylistMode()
                    ? category.getName().equalsIgnoreCase(channel.getCategory_name())
                    : category.getId().equalsIgnoreCase(channel.getCategory_id());
            if (same) {
                categoryIndex = i;
                break;
            }
        }
        int channelIndex = 0;
        // Guards the case of fewer than three category rows, where the all-channels row does not
        // exist; channelIndex then stays 0.
        if (categoryIndex < categories.size()) {
            // Fetched with an empty filter and the stored sort order, so the index found is the
            // channel's place in that sorted list.
            RealmResults channels = ContentRepository.getInstance().getChannels(categories.get(categoryIndex), "", preferences.isPlaylistMode(), preferences.getSortOrder());
            for (int j = 0; j < channels.size(); j++) {
                // Channels are matched by exact name; the first match wins, and no match leaves
                // position 0.
                if (((EPGChannel) channels.get(j)).getName().equals(channel.getName())) {
                    channelIndex = j;
                    break;
                }
            }
        }
        // Both positions are written before finish, whichever way the live screen is reached.
        preferences.setCategoryPosition(categoryIndex);
        preferences.setChannelPosition(channelIndex);
        if (activity.isLive) {
            Intent result = new Intent();
            result.putExtra("is_changed", "from_search");
            activity.setResult(Activity.RESULT_OK, result);
        } else {
            activity.startActivity(new Intent(activity, AppHelper.isTv(activity) ? LiveActivity.class : LiveMobileActivity.class));
        }
        activity.finish();
    }
}

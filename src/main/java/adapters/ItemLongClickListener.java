/*
 * Handles long presses on list rows, choosing the action by the kind number fixed at construction.
 * Kinds 0 and 1 hand the row's item, a name String or an EPGChannel, to the ChannelActionCallback
 * held by a MultiTypeAdapter. Kind 2 flips a series' favourite state and any other kind flips a
 * movie's, through the ContentRepository singleton, with a callback built from the adapter's own
 * repository and the row position. Every path returns true, so the long press is consumed and no
 * click follows it.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ChannelActionCallback;
import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.MovieRefreshCallback;
import app.mellario.tv.activities.MovieSecondActivity;
import app.mellario.tv.activities.MovieSecondCallback;
import app.mellario.tv.activities.SeriesFavoriteCallback;
import app.mellario.tv.activities.SeriesSecondCallback;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import callbacks.ChannelActionCallback;
import login.AdultFilterConfig;
import data.ContentRepository;

import java.io.Serializable;

public final class ItemLongClickListener implements View.OnLongClickListener {
    /**
     * Chooses the branch in onLongClick and also fixes which adapter type and item type the casts
     * expect.
     */
    public final int kind;
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Serializable so one field can hold a String, an EPGChannel, a SeriesModel or a MovieModel.
     */
    public final Serializable item;
    public final int position;

    public ItemLongClickListener(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, Serializable item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                ChannelActionCallback categoryCallback = (ChannelActionCallback) ((MultiTypeAdapter) this.adapter).listener;
                String name = (String) this.item;
                // The flags FALSE, TRUE differ from the FALSE, FALSE sent when MultiTypeAdapter
                // reports focus, so the two events reach the callback with different arguments.
                categoryCallback.onChannelAction(name, this.position, Boolean.FALSE, Boolean.TRUE);
                break;
            case 1:
                ChannelActionCallback channelCallback = (ChannelActionCallback) ((MultiTypeAdapter) this.adapter).listener;
                EPGChannel epgChannel = (EPGChannel) this.item;
                // Same call as kind 0, but with the full EPGChannel rather than a name.
                channelCallback.onChannelAction(epgChannel, this.position, Boolean.FALSE, Boolean.TRUE);
                break;
            case 2:
                // Kinds 2 and above assume a VodRealmAdapter whose repository field holds a
                // ContentRepository; its kind selects the callback class.
                VodRealmAdapter seriesAdapter = (VodRealmAdapter) this.adapter;
                SeriesModel seriesVodModel = (SeriesModel) this.item;
                // Adds when the series is not yet a favourite and removes when it is; only the
                // name identifies it to the repository.
                if (!seriesVodModel.is_favorite()) {
                    ContentRepository contentRepository = (ContentRepository) seriesAdapter.repository;
                    // Repository kind 11 uses SeriesFavoriteCallback, every other kind
                    // SeriesSecondCallback. The trailing int differs by callback type and
                    // direction, so keep each pairing as it is.
                    switch (contentRepository.kind) {
                        default:
                            ContentRepository.getInstance().setSeriesFavorite(seriesVodModel.getName(), true, new SeriesSecondCallback(contentRepository, this.position, 0));
                            break;
                        case 11:
                            ContentRepository.getInstance().setSeriesFavorite(seriesVodModel.getName(), true, new SeriesFavoriteCallback(contentRepository, this.position, 1));
                            break;
                    }
                } else {
                    ContentRepository contentRepository = (ContentRepository) seriesAdapter.repository;
                    switch (contentRepository.kind) {
                        default:
                            ContentRepository.getInstance().setSeriesFavorite(seriesVodModel.getName(), false, new SeriesSecondCallback(contentRepository, this.position, 1));
                            break;
                        case 11:
                            ContentRepository.getInstance().setSeriesFavorite(seriesVodModel.getName(), false, new SeriesFavoriteCallback(contentRepository, this.position, 0));
                            break;
                    }
                }
                return true;
            default:
                VodRealmAdapter movieAdapter = (VodRealmAdapter) this.adapter;
                MovieModel movieVodModel = (MovieModel) this.item;
                // As for series, the current favourite flag picks add or remove.
                if (!movieVodModel.isIs_favorite()) {
                    ContentRepository contentRepository = (ContentRepository) movieAdapter.repository;
                    switch (contentRepository.kind) {
                        case 9:
                            // Kind 9 requires the target to be a MovieActivity and reads its
                            // selectedCategory. Adding is skipped without notice when that
                            // category id is in adultMovieCategoryIds; removing has no such check.
                            if (!AdultFilterConfig.adultMovieCategoryIds.contains(((CategoryModel) ((MovieActivity) contentRepository.activity).categories.get(((MovieActivity) contentRepository.activity).selectedCategory)).getId())) {
                                ContentRepository.getInstance().setMovieFavorite(movieVodModel.getName(), true, new MovieRefreshCallback(contentRepository, this.position, 0));
                                break;
                            }
                            break;
                        default:
                            // The default kind expects a MovieSecondActivity and reads the
                            // category at its categoryPos; as with kind 9, an adult category makes
                            // adding do nothing.
                            if (!AdultFilterConfig.adultMovieCategoryIds.contains(((CategoryModel) ((MovieSecondActivity) contentRepository.activity).categories.get(((MovieSecondActivity) contentRepository.activity).categoryPos)).getId())) {
                                ContentRepository.getInstance().setMovieFavorite(movieVodModel.getName(), true, new MovieSecondCallback(contentRepository, this.position, 0));
                                break;
                            }
                            break;
                    }
                } else {
                    ContentRepository contentRepository = (ContentRepository) movieAdapter.repository;
                    switch (contentRepository.kind) {
                        case 9:
                            // Removing skips the adult-category lookup, so it needs no activity
                            // cast.
                            ContentRepository.getInstance().setMovieFavorite(movieVodModel.getName(), false, new MovieRefreshCallback(contentRepository, this.position, 1));
                            break;
                        default:
                            ContentRepository.getInstance().setMovieFavorite(movieVodModel.getName(), false, new MovieSecondCallback(contentRepository, this.position, 1));
                            break;
                    }
                }
                return true;
        }
        // Reached by kinds 0 and 1 after their break; the series and movie branches return
        // earlier.
        return true;
    }
}

/*
 * Reacts to focus changes on list rows of several adapters, with the behaviour chosen by an
 * integer kind fixed at construction. On gaining focus, most kinds report the row's item and
 * position to the owning adapter's listener with false as the last flag and switch to a focused
 * background. On losing focus they restore the idle background. Season episode rows also show or
 * hide a resume progress bar, programme rows show their description, and category rows choose
 * backgrounds by grid or list layout.
 */
package adapters;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.ClickCallback;
import app.mellario.tv.activities.ListActionCallback;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import theme.ActivityTheme;
import listeners.CategoryListener;
import callbacks.ChannelActionCallback;

import java.io.Serializable;

/**
 * Focus handling shared by several adapters. The kind decides which adapter, holder and item types
 * the casts expect, so all three must match the kind given at construction.
 */
public final class ModelFocusListener implements android.view.View.OnFocusChangeListener {
    /**
     * Inside onFocusChange this is cast to the concrete adapter that matches kind.
     */
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public final RecyclerView.ViewHolder holder;
    /**
     * The field is typed Serializable so that any of the model types fits, and each case casts it
     * back to its own type.
     */
    public final Serializable item;
    /**
     * Kinds 0 to 7 have their own cases, and any other value falls to the movie search-row branch.
     */
    public final int kind;
    /**
     * This is the position captured when the listener was created. It is not re-read at focus
     * time.
     */
    public final int position;

    /**
     * Kinds 1 and 4 have typed constructors below, so every other kind must be created through
     * this one.
     */
    public ModelFocusListener(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, Serializable item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onFocusChange(android.view.View view, boolean hasFocus) {
        switch (this.kind) {
            // Episode rows need an EpisodeAdapter whose listener is a SelectionCallback and an
            // item that is an EpisodeModel.
            case 0: {
                EpisodeHolder episodeHolder = (EpisodeHolder) this.holder;
                android.view.View itemView = episodeHolder.itemView;
                // Losing focus only resets the background. The selection callback fires only when
                // focus is gained.
                if (!hasFocus) {
                    itemView.setBackgroundResource(R.drawable.item_episode_bg);
                    return;
                }
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) this.adapter;
                // On focus, the episode is reported to the adapter's listener with false as
                // the last argument.
                ((SelectionCallback) episodeAdapter.listener).onItemSelected((EpisodeModel) this.item, this.position, false);
                // The background is set after the callback, so a callback that throws leaves the
                // row without the focused background.
                itemView.setBackgroundResource(R.drawable.item_episode_selected_bg);
                return;
            }
            // Season episode rows show a progress bar that follows the saved resume progress for
            // this user and series.
            case 1: {
                EpisodeModel episodeModel = (EpisodeModel) this.item;
                SeasonEpisodeHolder seasonEpisodeHolder = (SeasonEpisodeHolder) this.holder;
                android.view.View itemView = seasonEpisodeHolder.itemView;
                android.view.View progressBar = seasonEpisodeHolder.progress;
                SeasonEpisodeAdapter seasonEpisodeAdapter = (SeasonEpisodeAdapter) this.adapter;
                String userName = seasonEpisodeAdapter.userName;
                if (hasFocus) {
                    // Here the callback field is already typed, so unlike kind 0 no cast is
                    // needed.
                    seasonEpisodeAdapter.callback.onItemSelected(episodeModel, this.position, false);
                    itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    // The resume key joins userName, seriesId and the episode title, so "u", "12"
                    // and "Pilot" give "u12Pilot". On focus the bar is only ever made visible,
                    // never hidden.
                    if (seasonEpisodeAdapter.getResumeProgress(userName + seasonEpisodeAdapter.seriesId + episodeModel.getTitle()) > 0) {
                        progressBar.setVisibility(android.view.View.VISIBLE);
                        return;
                    }
                    return;
                }
                // On blur the progress decides both showing and hiding the bar, so a row whose
                // saved progress has dropped to 0 loses its bar here.
                itemView.setBackgroundResource(R.color.item_channel_bg);
                if (seasonEpisodeAdapter.getResumeProgress(userName + seasonEpisodeAdapter.seriesId + episodeModel.getTitle()) > 0) {
                    progressBar.setVisibility(android.view.View.VISIBLE);
                    return;
                } else {
                    progressBar.setVisibility(android.view.View.GONE);
                    return;
                }
            }
            // Programme rows need a MultiTypeAdapter whose listener is a ListActionCallback and an
            // item that is a CatchUpEpg.
            case 2: {
                CatchUpEpg catchUpEpg = (CatchUpEpg) this.item;
                ProgramHolder programHolder = (ProgramHolder) this.holder;
                android.view.View itemView = programHolder.itemView;
                TextView textView = programHolder.descriptionText;
                MultiTypeAdapter programAdapter = (MultiTypeAdapter) this.adapter;
                if (!hasFocus) {
                    // Zero alpha, so the row background becomes fully transparent.
                    itemView.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                    // The description is hidden on blur, so only the focused programme row shows
                    // its text.
                    textView.setVisibility(android.view.View.GONE);
                    return;
                }
                ((ListActionCallback) programAdapter.listener).onItemSelected(catchUpEpg, this.position, false);
                itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                // The text is set before the empty check, so an empty description still replaces
                // the old text even though the view is then hidden.
                textView.setText(ActivityTheme.formatText(catchUpEpg.getDescription()));
                // An empty description hides the text. The description must not be null, since
                // isEmpty is called on it.
                if (catchUpEpg.getDescription().isEmpty()) {
                    textView.setVisibility(android.view.View.GONE);
                    return;
                } else {
                    textView.setVisibility(android.view.View.VISIBLE);
                    return;
                }
            }
            // Live category rows read gridMode and firstFocusPending from the adapter at focus
            // time, not at bind time.
            case 3: {
                CategoryModel categoryModel = (CategoryModel) this.item;
                LiveCategoryAdapter liveCategoryAdapter = (LiveCategoryAdapter) this.adapter;
                CategoryListener listener = liveCategoryAdapter.listener;
                boolean gridMode = liveCategoryAdapter.gridMode;
                CountViewHolder countViewHolder = (CountViewHolder) this.holder;
                TextView nameView = countViewHolder.nameView;
                android.view.View itemView = countViewHolder.itemView;
                // Grid and list rows use different idle backgrounds. The name is deselected in
                // both cases.
                if (!hasFocus) {
                    if (gridMode) {
                        itemView.setBackgroundResource(R.drawable.item_channel_grid_bg);
                    } else {
                        itemView.setBackgroundResource(R.color.item_channel_bg);
                    }
                    nameView.setSelected(false);
                    return;
                }
                // In grid mode firstFocusPending is never checked or cleared.
                if (gridMode) {
                    nameView.setSelected(true);
                    listener.onItemSelected(categoryModel, position, false);
                    itemView.setBackgroundResource(R.drawable.item_channel_grid_selected_bg);
                    return;
                } else if (liveCategoryAdapter.firstFocusPending) {
                    // The list view ignores its first focus event
                    liveCategoryAdapter.firstFocusPending = false;
                    return;
                } else {
                    nameView.setSelected(true);
                    listener.onItemSelected(categoryModel, position, false);
                    itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                }
            }
            // For channel cards the background changes before the callback, and the callback gets
            // two false flags after the position.
            case 4: {
                LiveChannelHolder liveChannelHolder = (LiveChannelHolder) this.holder;
                MultiTypeAdapter channelAdapter = (MultiTypeAdapter) this.adapter;
                if (!hasFocus) {
                    liveChannelHolder.itemView.setBackgroundResource(R.color.item_channel_bg);
                    return;
                }
                liveChannelHolder.itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                ((ChannelActionCallback) channelAdapter.listener).onChannelAction((EPGChannel) this.item, this.position, false, false);
                return;
            }
            case 5: {
                // Search rows report on focus with false as the last argument, while a touch
                // release passes true. The adapter must be a MediaAdapter.
                android.view.View itemView = ((SearchChannelHolder) this.holder).itemView;
                if (!hasFocus) {
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                    return;
                } else {
                    ((ClickCallback) ((MediaAdapter) this.adapter).callbackOrNames).onItemSelected((EPGChannel) this.item, this.position, false);
                    itemView.setBackgroundResource(R.drawable.search_focused_bg);
                    return;
                }
            }
            // Series search rows work like kind 5, but the item is a SeriesModel and the holder a
            // SearchSeriesHolder.
            case 6: {
                android.view.View itemView = ((SearchSeriesHolder) this.holder).itemView;
                if (!hasFocus) {
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                    return;
                } else {
                    ((ClickCallback) ((MediaAdapter) this.adapter).callbackOrNames).onItemSelected((SeriesModel) this.item, this.position, false);
                    itemView.setBackgroundResource(R.drawable.search_focused_bg);
                    return;
                }
            }
            // CategoryAdapter rows, which unlike kind 3 have no first-focus skip and no selected
            // state on the name.
            case 7: {
                CategoryModel categoryModel = (CategoryModel) this.item;
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.adapter;
                // inGrid chooses between the grid backgrounds and the list backgrounds, for both
                // focus and blur.
                boolean inGrid = categoryAdapter.inGrid;
                CategoryCountHolder categoryCountHolder = (CategoryCountHolder) this.holder;
                android.view.View itemView = categoryCountHolder.itemView;
                if (!hasFocus) {
                    if (inGrid) {
                        itemView.setBackgroundResource(R.drawable.item_channel_grid_bg);
                        return;
                    } else {
                        itemView.setBackgroundResource(R.color.item_channel_bg);
                        return;
                    }
                }
                // The listener is used without a cast, so its field type already declares this
                // onItemSelected.
                categoryAdapter.listener.onItemSelected(categoryModel, this.position, false);
                if (inGrid) {
                    itemView.setBackgroundResource(R.drawable.item_channel_grid_selected_bg);
                    return;
                } else {
                    itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
                    return;
                }
            }
            // Every kind outside 0 to 7 lands here and treats the row as a movie search row, so a
            // mismatched kind shows up as a ClassCastException.
            default: {
                android.view.View itemView = ((LogoTextHolder) this.holder).itemView;
                if (!hasFocus) {
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                    return;
                } else {
                    ((ClickCallback) ((MediaAdapter) this.adapter).callbackOrNames).onItemSelected((MovieModel) this.item, this.position, false);
                    itemView.setBackgroundResource(R.drawable.search_focused_bg);
                    return;
                }
            }
        }
    }

    /**
     * Fixed to kind 1 for episode rows with a progress bar.
     */
    public ModelFocusListener(SeasonEpisodeAdapter seasonEpisodeAdapter, EpisodeModel episodeModel, int position, SeasonEpisodeHolder seasonEpisodeHolder) {
        this.kind = 1;
        this.adapter = seasonEpisodeAdapter;
        this.item = episodeModel;
        this.position = position;
        this.holder = seasonEpisodeHolder;
    }

    /**
     * Fixed to kind 4 for channel cards.
     */
    public ModelFocusListener(MultiTypeAdapter channelAdapter, LiveChannelHolder liveChannelHolder, int position, EPGChannel channel) {
        this.kind = 4;
        this.adapter = channelAdapter;
        this.holder = liveChannelHolder;
        this.position = position;
        this.item = channel;
    }
}

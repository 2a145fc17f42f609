/*
 * Reacts to text typed into a search field by refreshing the results of whichever screen or
 * fragment it was built for. The constructor's mode decides how target is cast and which branch of
 * afterTextChanged runs. Category and live channel screens filter or requery on every change,
 * while the movie, series and combined search screens skip empty text, and the two fragment modes
 * hand the text on. Results are written back into fields of the target and pushed into its
 * adapters and grids. The target's lists, adapters and selected category must therefore be set up
 * before typing starts.
 */
package app.mellario.tv.activities;

import adapters.CategoryAdapter;
import adapters.LiveCategoryAdapter;
import adapters.MediaAdapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import login.AdultFilterConfig;

import data.ContentRepository;

import fragments.SearchChannelFragment;
import fragments.SearchFragment;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Locale;

import support.EnumSupport;

public final class SearchTextWatcher implements TextWatcher {
    /**
     * Picks the branch in afterTextChanged and the type target is cast to: 0 CategoryActivity, 1
     * LiveActivity, 2 LiveChannelActivity, 3 MovieActivity, 4 MovieSecondActivity, 5
     * SearchActivity, 6 SeriesActivity, 7 SeriesSecondActivity, 8 LiveChannelMobileActivity, 9
     * LiveMobileActivity, 10 SearchFragment, and anything else SearchChannelFragment. A target of
     * another type fails with ClassCastException on the first edit.
     */
    public final int mode;
    public final Object target;

    public SearchTextWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private void emptyHookA(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookB(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookC(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookD(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookE(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookF(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookG(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookH(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookI(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookJ(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookK(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookL(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookM(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookN(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookO(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookP(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookQ(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookR(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookS(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookT(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookU(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookV(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookW(int start, int count, int after, CharSequence sequence) {
    }

    private void emptyHookX(int start, int count, int after, CharSequence sequence) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // Each branch reads the full current text from editable, not the changed span, so every
        // edit reruns the whole filter or query.
        switch (this.mode) {
            case 0:
                CategoryActivity categoryActivity = (CategoryActivity) this.target;
                String categoryText = editable.toString();
                // Clearing the box rebuilds the unfiltered grid for the current selectedIndex
                // instead of filtering, which undoes an earlier filter.
                if (categoryText.isEmpty()) {
                    categoryActivity.populateGrid(categoryActivity.selectedIndex);
                    return;
                }
                ArrayList matches = new ArrayList();
                int size = categoryActivity.categories.size();
                // Filters the in-memory category list by case-insensitive substring and keeps list
                // order. For example, typing "NE" keeps both "News" and "Kids Network".
                for (int index = 0; index < size; index++) {
                    CategoryModel categoryModel = (CategoryModel) categoryActivity.categories.get(index);
                    if (categoryModel.getName().toLowerCase().contains(categoryText.toLowerCase())) {
                        matches.add(categoryModel);
                    }
                }
                // CategorySwitchMap.ordinalMap turns the content type's ordinal into case 1 or 2,
                // which use CategoryAdapter with different flags and click handler modes 0 and 2.
                // Any other value, including unmapped ordinals left at 0, falls to
                // LiveCategoryAdapter with the current selectedIndex.
                switch (CategorySwitchMap.ordinalMap[EnumSupport.ordinal(LTVApp.contentType)]) {
                    case 1:
                        categoryActivity.categoryGrid.setAdapter(new CategoryAdapter(categoryActivity, matches, 0, true, categoryActivity.prefs.isPlaylistMode(), true, new CategoryClickHandler(categoryActivity, 0)));
                        return;
                    case 2:
                        categoryActivity.categoryGrid.setAdapter(new CategoryAdapter(categoryActivity, matches, 0, true, categoryActivity.prefs.isPlaylistMode(), false, new CategoryClickHandler(categoryActivity, 2)));
                        return;
                    default:
                        categoryActivity.categoryGrid.setAdapter(new LiveCategoryAdapter(categoryActivity, matches, categoryActivity.prefs.isPlaylistMode(), true, categoryActivity.selectedIndex, new CategoryClickHandler(categoryActivity, 1)));
                        return;
                }
            case 1:
                LiveActivity liveActivity = (LiveActivity) this.target;
                String liveText = editable.toString();
                int liveCategoryPos = liveActivity.categoryIndex;
                // Positions from 5 up to 4 plus the number of user groups address user groups,
                // found by subtracting 5; for example, with three groups, categoryIndex 6 picks
                // group name 1. Any other position indexes categories directly and requeries with
                // the playlist mode and sort order from preferences.
                if (liveCategoryPos > 4 && liveCategoryPos < liveActivity.preferences.getGroupNames().size() + 5) {
                    if (liveActivity.preferences.getGroupNames().size() > 0) {
                        ContentRepository liveRepository = ContentRepository.getInstance();
                        PreferencesHelper livePreferences = liveActivity.preferences;
                        // Looks up the group's stored channels by group name, then narrows them by
                        // the typed text.
                        liveActivity.channels = liveRepository.getGroupChannels(liveText, livePreferences.getGroupChannels((String) livePreferences.getGroupNames().get(liveActivity.categoryIndex - 5)));
                    }
                } else {
                    liveActivity.channels = ContentRepository.getInstance().getChannels((CategoryModel) liveActivity.categories.get(liveActivity.categoryIndex), liveText, liveActivity.preferences.isPlaylistMode(), liveActivity.preferences.getSortOrder());
                }
                // Selection and scroll go back to 0 because the new list may be shorter than the
                // old position.
                liveActivity.channelAdapter.setChannels(-1, liveActivity.channels);
                liveActivity.channelGrid.setSelectedPosition(0);
                liveActivity.channelGrid.scrollToPosition(0);
                return;
            case 2:
                LiveChannelActivity liveChannelActivity = (LiveChannelActivity) this.target;
                String liveChannelText = editable.toString();
                int liveChannelCategoryPos = liveChannelActivity.categoryPos;
                // Same group and category split as mode 1, using categoryPos.
                if (liveChannelCategoryPos > 4 && liveChannelCategoryPos < liveChannelActivity.preferences.getGroupNames().size() + 5) {
                    if (liveChannelActivity.preferences.getGroupNames().size() > 0) {
                        ContentRepository liveChannelRepository = ContentRepository.getInstance();
                        PreferencesHelper liveChannelPreferences = liveChannelActivity.preferences;
                        liveChannelActivity.channels = liveChannelRepository.getGroupChannels(liveChannelText, liveChannelPreferences.getGroupChannels((String) liveChannelPreferences.getGroupNames().get(liveChannelActivity.categoryPos - 5)));
                    }
                } else {
                    liveChannelActivity.channels = ContentRepository.getInstance().getChannels((CategoryModel) liveChannelActivity.categories.get(liveChannelActivity.categoryPos), liveChannelText, liveChannelActivity.preferences.isPlaylistMode(), liveChannelActivity.preferences.getSortOrder());
                }
                liveChannelActivity.channelAdapter.setChannels(-1, liveChannelActivity.channels);
                liveChannelActivity.channelGrid.setSelectedPosition(0);
                liveChannelActivity.channelGrid.scrollToPosition(0);
                return;
            case 3:
                // Empty text returns early, so clearing the field leaves the last results on
                // screen rather than restoring the full list.
                if (editable.toString().isEmpty()) {
                    return;
                }
                MovieActivity movieActivity = (MovieActivity) this.target;
                String movieText = editable.toString();
                // The chained assignment stores the new results on the activity and passes the
                // same object to the adapter.
                RealmResults movieResults = movieActivity.movies = ContentRepository.getInstance().getMovies((CategoryModel) movieActivity.categories.get(movieActivity.selectedCategory), movieText, movieActivity.sessionHelper.isPlaylistMode(), movieActivity.sortOrder);
                movieActivity.movieAdapter.updateData(movieResults);
                movieActivity.movieGrid.setSelectedPosition(0);
                return;
            case 4:
                if (editable.toString().isEmpty()) {
                    return;
                }
                MovieSecondActivity movieSecondActivity = (MovieSecondActivity) this.target;
                String movieSecondText = editable.toString();
                movieSecondActivity.movies = ContentRepository.getInstance().getMovies((CategoryModel) movieSecondActivity.categories.get(movieSecondActivity.categoryPos), movieSecondText, movieSecondActivity.session.isPlaylistMode(), movieSecondActivity.sortOrder);
                movieSecondActivity.movieAdapter.updateData(movieSecondActivity.movies);
                movieSecondActivity.vodGrid.setSelectedPosition(0);
                return;
            case 5:
                if (editable.toString().isEmpty()) {
                    return;
                }
                SearchActivity searchActivity = (SearchActivity) this.target;
                String searchText = editable.toString();
                ContentRepository channelRepository = ContentRepository.getInstance();
                // When isPlaylistMode is true, results whose category_name contains any of the
                // three listed words are excluded. Otherwise the first string in
                // AdultFilterConfig.liveFilters, or an empty string when that list is empty, is
                // added as a raw query predicate.
                boolean hideAdultChannels = searchActivity.preferences.isPlaylistMode();
                Realm channelRealm = channelRepository.realm;
                RealmResults channelResults;
                if (hideAdultChannels) {
                    RealmQuery channelQuery = channelRealm.where(EPGChannel.class);
                    channelQuery.contains("name", searchText.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                    // In a Realm query, not() negates only the next condition, and successive
                    // conditions are joined with AND, so each not and contains pair excludes one
                    // word. Example: "Sports" matches by name, but a channel in category "Adult
                    // Sports" is dropped.
                    channelQuery.not();
                    channelQuery.contains("category_name", "xxx", Case.INSENSITIVE);
                    channelQuery.not();
                    channelQuery.contains("category_name", "adult", Case.INSENSITIVE);
                    channelQuery.not();
                    channelQuery.contains("category_name", "porn", Case.INSENSITIVE);
                    channelResults = channelQuery.findAll();
                } else {
                    RealmQuery channelQuery = channelRealm.where(EPGChannel.class);
                    channelQuery.contains("name", searchText.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                    ArrayList liveFilters = AdultFilterConfig.liveFilters;
                    channelQuery.rawPredicate(!liveFilters.isEmpty() ? (String) liveFilters.get(0) : "");
                    channelResults = channelQuery.findAll();
                }
                // The results are kept on the activity, where the adapters below read them.
                searchActivity.channelResults = channelResults;
                // Movie search repeats the channel logic with MovieModel and
                // AdultFilterConfig.movieFilters.
                ContentRepository movieRepository = ContentRepository.getInstance();
                boolean hideAdultMovies = searchActivity.preferences.isPlaylistMode();
                Realm movieRealm = movieRepository.realm;
                RealmResults movieSearchResults;
                if (hideAdultMovies) {
                    RealmQuery movieQuery = movieRealm.where(MovieModel.class);
                    movieQuery.contains("name", searchText.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                    movieQuery.not();
                    movieQuery.contains("category_name", "xxx", Case.INSENSITIVE);
                    movieQuery.not();
                    movieQuery.contains("category_name", "adult", Case.INSENSITIVE);
                    movieQuery.not();
                    movieQuery.contains("category_name", "porn", Case.INSENSITIVE);
                    movieSearchResults = movieQuery.findAll();
                } else {
                    RealmQuery movieQuery = movieRealm.where(MovieModel.class);
                    movieQuery.contains("name", searchText.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                    ArrayList movieFilters = AdultFilterConfig.movieFilters;
                    movieQuery.rawPredicate(!movieFilters.isEmpty() ? (String) movieFilters.get(0) : "");
                    movieSearchResults = movieQuery.findAll();
                }
                searchActivity.movieResults = movieSearchResults;
                // Series search matches on name only, with no category exclusion in either mode.
                RealmQuery seriesQuery = ContentRepository.getInstance().realm.where(SeriesModel.class);
                seriesQuery.contains("name", searchText.toLowerCase(Locale.ROOT), Case.INSENSITIVE);
                searchActivity.seriesResults = seriesQuery.findAll();
                RealmResults foundChannels = searchActivity.channelResults;
                // Each section shows its label and grid only when it has results.
                if (foundChannels != null && foundChannels.size() > 0) {
                    searchActivity.liveTxt.setVisibility(View.VISIBLE);
                    searchActivity.channelsList.setVisibility(View.VISIBLE);
                    // Each keystroke builds a new adapter, with fields set directly. Per section,
                    // ClickCallback gets mode 0, 1 or 2, and MediaAdapter gets 2, 4 or 3.
                    ClickCallback channelClick = new ClickCallback(searchActivity, 0);
                    MediaAdapter channelAdapter = new MediaAdapter(2);
                    channelAdapter.contextOrChecked = searchActivity;
                    channelAdapter.callbackOrNames = channelClick;
                    searchActivity.channelAdapter = channelAdapter;
                    channelAdapter.itemsOrListener = searchActivity.channelResults;
                    channelAdapter.notifyDataSetChanged();
                    searchActivity.channelsList.setAdapter(searchActivity.channelAdapter);
                } else {
                    // GONE rather than INVISIBLE, so an empty section takes no space and the
                    // sections after it move up.
                    searchActivity.liveTxt.setVisibility(View.GONE);
                    searchActivity.channelsList.setVisibility(View.GONE);
                }
                RealmResults foundMovies = searchActivity.movieResults;
                if (foundMovies != null && foundMovies.size() > 0) {
                    searchActivity.moviesTxt.setVisibility(View.VISIBLE);
                    searchActivity.vodList.setVisibility(View.VISIBLE);
                    ClickCallback movieClick = new ClickCallback(searchActivity, 1);
                    MediaAdapter movieAdapter = new MediaAdapter(4);
                    movieAdapter.contextOrChecked = searchActivity;
                    movieAdapter.callbackOrNames = movieClick;
                    searchActivity.vodAdapter = movieAdapter;
                    movieAdapter.itemsOrListener = searchActivity.movieResults;
                    movieAdapter.notifyDataSetChanged();
                    searchActivity.vodList.setAdapter(searchActivity.vodAdapter);
                } else {
                    searchActivity.moviesTxt.setVisibility(View.GONE);
                    searchActivity.vodList.setVisibility(View.GONE);
                }
                RealmResults foundSeries = searchActivity.seriesResults;
                if (foundSeries != null && foundSeries.size() > 0) {
                    searchActivity.seriesTxt.setVisibility(View.VISIBLE);
                    searchActivity.seriesList.setVisibility(View.VISIBLE);
                    // Unlike the other two sections, the series adapter is only attached to the
                    // grid and is not kept in a field of the activity.
                    RecyclerView seriesGrid = searchActivity.seriesList;
                    RealmResults seriesItems = searchActivity.seriesResults;
                    ClickCallback seriesClick = new ClickCallback(searchActivity, 2);
                    MediaAdapter seriesAdapter = new MediaAdapter(3);
                    seriesAdapter.contextOrChecked = searchActivity;
                    seriesAdapter.itemsOrListener = seriesItems;
                    seriesAdapter.callbackOrNames = seriesClick;
                    seriesGrid.setAdapter(seriesAdapter);
                    return;
                } else {
                    searchActivity.seriesTxt.setVisibility(View.GONE);
                    searchActivity.seriesList.setVisibility(View.GONE);
                    return;
                }
            case 6:
                if (editable.toString().isEmpty()) {
                    return;
                }
                SeriesActivity seriesActivity = (SeriesActivity) this.target;
                String seriesText = editable.toString();
                RealmResults seriesResults = seriesActivity.seriesItems = ContentRepository.getInstance().getSeries((CategoryModel) seriesActivity.categories.get(seriesActivity.selectedCategory), seriesText, seriesActivity.preferencesHelper.isPlaylistMode(), seriesActivity.sortOrder);
                seriesActivity.seriesAdapter.updateData(seriesResults);
                seriesActivity.seriesList.setSelectedPosition(0);
                return;
            case 7:
                if (editable.toString().isEmpty()) {
                    return;
                }
                SeriesSecondActivity seriesSecondActivity = (SeriesSecondActivity) this.target;
                String seriesSecondText = editable.toString();
                RealmResults seriesSecondResults = seriesSecondActivity.seriesList = ContentRepository.getInstance().getSeries((CategoryModel) seriesSecondActivity.categories.get(seriesSecondActivity.categoryPos), seriesSecondText, seriesSecondActivity.settings.isPlaylistMode(), seriesSecondActivity.sortOrder);
                seriesSecondActivity.seriesAdapter.updateData(seriesSecondResults);
                seriesSecondActivity.seriesGrid.setSelectedPosition(0);
                return;
            case 8:
                LiveChannelMobileActivity liveChannelMobileActivity = (LiveChannelMobileActivity) this.target;
                String liveChannelMobileText = editable.toString();
                int liveChannelMobileCategoryPos = liveChannelMobileActivity.categoryIndex;
                // Same split as mode 1, with settings as the preferences source. Mobile screens
                // only scroll to the top and set no selected position.
                if (liveChannelMobileCategoryPos > 4 && liveChannelMobileCategoryPos < liveChannelMobileActivity.settings.getGroupNames().size() + 5) {
                    if (liveChannelMobileActivity.settings.getGroupNames().size() > 0) {
                        ContentRepository liveChannelMobileRepository = ContentRepository.getInstance();
                        PreferencesHelper liveChannelMobilePreferences = liveChannelMobileActivity.settings;
                        liveChannelMobileActivity.channelList = liveChannelMobileRepository.getGroupChannels(liveChannelMobileText, liveChannelMobilePreferences.getGroupChannels((String) liveChannelMobilePreferences.getGroupNames().get(liveChannelMobileActivity.categoryIndex - 5)));
                    }
                } else {
                    liveChannelMobileActivity.channelList = ContentRepository.getInstance().getChannels((CategoryModel) liveChannelMobileActivity.categories.get(liveChannelMobileActivity.categoryIndex), liveChannelMobileText, liveChannelMobileActivity.settings.isPlaylistMode(), liveChannelMobileActivity.settings.getSortOrder());
                }
                liveChannelMobileActivity.channelAdapter.setChannels(-1, liveChannelMobileActivity.channelList);
                liveChannelMobileActivity.channelRecycler.scrollToPosition(0);
                return;
            case 9:
                LiveMobileActivity liveMobileActivity = (LiveMobileActivity) this.target;
                String liveMobileText = editable.toString();
                int liveMobileCategoryPos = liveMobileActivity.categoryIndex;
                // Same as mode 8, but reading from preferences.
                if (liveMobileCategoryPos > 4 && liveMobileCategoryPos < liveMobileActivity.preferences.getGroupNames().size() + 5) {
                    if (liveMobileActivity.preferences.getGroupNames().size() > 0) {
                        ContentRepository liveMobileRepository = ContentRepository.getInstance();
                        PreferencesHelper preferencesHelper = liveMobileActivity.preferences;
                        liveMobileActivity.channels = liveMobileRepository.getGroupChannels(liveMobileText, preferencesHelper.getGroupChannels((String) preferencesHelper.getGroupNames().get(liveMobileActivity.categoryIndex - 5)));
                    }
                } else {
                    liveMobileActivity.channels = ContentRepository.getInstance().getChannels((CategoryModel) liveMobileActivity.categories.get(liveMobileActivity.categoryIndex), liveMobileText, liveMobileActivity.preferences.isPlaylistMode(), liveMobileActivity.preferences.getSortOrder());
                }
                liveMobileActivity.channelAdapter.setChannels(-1, liveMobileActivity.channels);
                liveMobileActivity.channelList.scrollToPosition(0);
                return;
            case 10:
                ((SearchFragment) this.target).search(editable.toString());
                return;
            default:
                SearchChannelFragment searchChannelFragment = (SearchChannelFragment) this.target;
                // Removes any pending run of the previous searchTask from the handler before
                // replacing it. The new task then runs at once on the calling thread rather than
                // being posted.
                searchChannelFragment.handler.removeCallbacks(searchChannelFragment.searchTask);
                searchChannelFragment.searchTask = new ScreenTaskRunnable(18, searchChannelFragment);
                searchChannelFragment.searchTask.run();
                return;
        }
    }

    /**
     * Both hooks do nothing; all handling is in afterTextChanged.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

/*
 * Dispatches list selections from many screens through one listener: the constructor's kind picks
 * a branch of onItemSelected, and host is cast to the screen that branch expects, so a mismatched
 * pair throws ClassCastException. Each branch reads item, position and flag as that list's model,
 * its row index, and a Boolean that separates a click from a focus change or gives a checkbox
 * state. The branches then change the host's public fields and adapters directly. They reload
 * channels or movies from the ContentRepository singleton, open lock or confirm dialogs, start
 * players, or edit stored groups and playlists, and every branch returns null.
 */
package app.mellario.tv.activities;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.mellario.tv.TaggedHolder;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.activities.mobile.SeriesMobilePlayer;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.CastModel;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CatchupModel;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.Season;
import io.realm.RealmResults;
import login.AdultFilterConfig;
import login.MenuOption;
import fragments.ChannelPickerFragment;
import fragments.ConfirmFragment;
import fragments.ConnectFragment;
import fragments.GroupFragment;
import fragments.LockDialogFragment;
import fragments.RenameFragment;
import fragments.SearchChannelFragment;
import app.support.ExternalPlayerInfo;
import listeners.CategoryListener;
import data.ContentRepository;
import theme.ActivityTheme;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles item selections from several lists. The {@code kind} parameter
 * selects which screen and handler body to run; {@code host} is that screen.
 */
public final class SelectionCallback implements CategoryListener {

    /** Discriminator for which screen/handler body {@link #accept} runs. */
    public final int kind;

    /** The activity or fragment the selection belongs to. */
    public final Object host;

    /**
     * kind is fixed at construction: values 0 to 9 reach their own branches and any other value
     * falls to the channel checkbox branch, so kind and host must be chosen together.
     */
    public SelectionCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Runs the branch for kind. Where a branch reads them, position must be an Integer and flag a
     * Boolean, and a null flag throws on unboxing.
     */
    @Override
    public Object onItemSelected(Object item, Serializable position, Serializable flag) {
        switch (kind) {
            case 0: {
                // Catch-up screen: a true flag means the date row was clicked and its programme
                // list is loaded; a focus-only change just records the date index below.
                CatchupModel catchupModel = (CatchupModel) item;
                Integer index = (Integer) position;
                Boolean clicked = (Boolean) flag;
                CatchUpActivity activity = (CatchUpActivity) host;
                if (clicked) {
                    activity.currentPrograms = catchupModel.getEpgEvents();
                    int now = -1;
                    // Scans every entry without breaking, so if several are marked now playing the
                    // last one wins; e.g. flags 0,1,0,1 give now = 3.
                    for (int i = 0; i < activity.currentPrograms.size(); i++) {
                        if (((CatchUpEpg) activity.currentPrograms.get(i)).getNow_playing() == 1) {
                            now = i;
                        }
                    }

                    // With no entry marked now playing, the list opens at the first programme.
                    if (now == -1) {
                        activity.pendingDateIndex = 0;
                    } else {
                        activity.pendingDateIndex = now;
                    }


                    // The adapter gets the new list before the selection moves, so the selected
                    // position applies to the fresh rows.
                    activity.epgAdapter.data = activity.currentPrograms;
                    activity.epgAdapter.notifyDataSetChanged();

                    activity.epgList.setSelectedPosition(activity.pendingDateIndex);
                    activity.epgAdapter.notifyItemChanged(activity.pendingDateIndex);
                    // The highlight follows now rather than pendingDateIndex, so the two differ
                    // only when no programme is marked now playing.
                    activity.epgAdapter.selectedPosition = now;
                    activity.epgAdapter.notifyItemChanged(now);
                }

                // Recorded on both focus and click, after any reload.
                activity.selectedDateIndex = index;
                return null;
            }

        case 1: {
            CategoryModel categoryModel = (CategoryModel) item;
            Integer index = (Integer) position;
            Boolean clicked = (Boolean) flag;
            // Live TV screen: the focused row is stored on every call, while loading happens only
            // on click.
            LiveActivity activity = (LiveActivity) host;
            activity.focusedCategory = index;
            if (clicked) {
                // Row 0 opens the group editor instead of listing channels; if the current
                // category is the resume row and a channel is set, restoreChannelSelection runs
                // first.
                if (index == 0) {
                    if (((CategoryModel) activity.categories.get(activity.categoryIndex)).getId().equalsIgnoreCase("resume_id") && activity.currentChannel != null) {
                        activity.restoreChannelSelection();
                    }
                    activity.prepareAddGroup();
                    activity.activityLauncher.launch(new Intent(activity,
                            AddGroupActivity.class));
                } else {
                    // Clicking the category already shown does nothing, and the search box is
                    // cleared only when the category changes.
                    if (activity.categoryIndex != index) {
                        activity.searchText.setText("");
                        // Adult categories and the lock row go through the lock dialog, and this
                        // branch does not set categoryIndex itself.
                        if (AdultFilterConfig.adultLiveCategoryIds.contains(categoryModel.getId()) || categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                                if (activity.preferences.getLockedChannels().size() > 0) {
                                    LiveActivity.showLockFragment(activity, index);

                                } else {
                                    // A lock row with no locked channels is selected without
                                    // reloading channels, so the previous list stays in place and
                                    // only a toast is shown.
                                    activity.categoryIndex = index;
                                    Toast.makeText(activity, activity.labels.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                LiveActivity.showLockFragment(activity, index);
                            }

                        } else {
                            activity.categoryIndex = index;
                            // Addition runs before concatenation, left to right: categoryIndex 6
                            // gives "7 • Group : " followed by the category name.
                            activity.groupName = activity.categoryIndex + 1 + " • Group : "
                                    + ((CategoryModel) activity.categories.get(activity.categoryIndex)).getName();
                            // positions from 5 on map to the user's own groups
                            if (activity.categoryIndex > 4 && activity.categoryIndex < activity.preferences.getGroupNames().size() + 5) {
                                if (activity.preferences.getGroupNames().size() > 0) {
                                    // With three saved groups, rows 5 to 7 pass the range check
                                    // and row 6 reads groupNames.get(1); that group's stored
                                    // channel list filters the query.
                                    RealmResults liveStreamsDBModels = activity.channels = ContentRepository.getInstance().getGroupChannels("",
                                            activity.preferences.getGroupChannels((String) activity.preferences.getGroupNames().get(activity.categoryIndex - 5)));

                                    activity.channelAdapter.setChannels(-1, liveStreamsDBModels);
                                    activity.channelGrid.setSelectedPosition(0);
                                }
                            } else {
                                // Other rows query the repository by category with an empty search
                                // text, the playlist mode flag and the saved sort order.
                                RealmResults liveStreamsDBModels = activity.channels = ContentRepository.getInstance().getChannels(categoryModel, "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());

                                activity.channelAdapter.setChannels(-1, liveStreamsDBModels);
                                activity.channelGrid.setSelectedPosition(0);
                            }
                        }
                    }
                }


            }
            return null;
        }

        case 2: {
            CategoryModel categoryModel = (CategoryModel) item;
            Integer index = (Integer) position;
            Boolean clicked = (Boolean) flag;
            // Movie screen: the same click-versus-focus split as the live screen, with
            // categoryPosition tracking focus.
            MovieActivity activity = (MovieActivity) host;
            activity.categoryPosition = index;
            if (clicked) {
                if (activity.selectedCategory != index) {
                    // Adult movie categories go through a lock dialog instead of loading, and
                    // selectedCategory is left unchanged here.
                    if (AdultFilterConfig.adultMovieCategoryIds.contains(categoryModel.getId())) {
                        final FragmentManager fm = activity.getSupportFragmentManager();
                        final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = fm.findFragmentByTag("fragment_lock");
                        // If a lock dialog is already attached, it is removed and this click shows
                        // nothing, so a later click opens a new one.
                        if (prev != null) {
                            ft.remove(prev).addToBackStack(null).commit();
                        } else {


                            LockDialogFragment lockDialogFragment = LockDialogFragment.newInstance(activity.sessionHelper.getLockPassword());
                            // The dialog's listener is built from the row index, the tag 2 and the
                            // activity.
                            lockDialogFragment.listener = new TaggedHolder(index, 2, activity);
                            lockDialogFragment.show(fm, "fragment_lock");


                        }
                    } else {
                        activity.selectedCategory = index;
                        activity.searchInput.setText("");
                        // Reloads with an empty search, and the title shows the name and count,
                        // e.g. "Drama(42)" for 42 movies.
                        activity.movies = ContentRepository.getInstance().getMovies(categoryModel, "", activity.sessionHelper.isPlaylistMode(), activity.sortOrder);
                        activity.categoryText.setText(categoryModel.getName()+"("+activity.movies.size()+")");
                        activity.movieAdapter.updateData(activity.movies);
                        // clear the old selection and redraw both rows
                        int previousSelection = activity.movieAdapter.selectedIndex;
                        activity.movieAdapter.selectedIndex = -1;
                        activity.movieAdapter.notifyItemChanged(previousSelection);
                        activity.movieAdapter.notifyItemChanged(activity.movieAdapter.selectedIndex);
                        activity.movieGrid.setSelectedPosition(0);
                    }
                }
            }
            return null;
        }

        case 3: {
            CastModel castModel = (CastModel) item;
            Boolean clicked = (Boolean) flag;

            // Cast list on the movie details screen: only clicks on people with a positive id open
            // the credits screen, and the name extra carries the movie's name, not the cast
            // member's.
            MovieInfoActivity movieInfoActivity = (MovieInfoActivity) host;

            if (clicked) {
                if (castModel.getId() > 0) {
                    Intent intent = new Intent(movieInfoActivity, MovieCreditActivity.class);
                    intent.putExtra("person_id", castModel.getId());
                    intent.putExtra("name", movieInfoActivity.movie.getName());
                    movieInfoActivity.startActivity(intent);
                }
            }
            return null;
        }

        case 4: {
            EpisodeModel episodeModel = (EpisodeModel) item;
            Integer index = (Integer) position;
            Boolean clicked = (Boolean) flag;
            // Season screen: the focused episode is stored on every call, and a click saves the
            // episode state and starts playback.
            SeasonActivity activity = (SeasonActivity) this.host;


            activity.currentSelectedEpisode = index;

            if (clicked) {
                // Saves the state for this series, season and episode, with a
                // CategoryResultHandler built on this callback, before the URL is built.
                ContentRepository.getInstance().saveEpisodeState(activity.seriesName, true, activity.currentSelectedSeason, index, new CategoryResultHandler(this));
                int extPlayer = activity.preferencesHelper.getPlayerType();
                // Playlist mode uses the episode's own URL; otherwise the URL is built from the
                // server, the login, the episode id and its container extension.
                if (activity.preferencesHelper.isPlaylistMode()) {
                    activity.episodeUrl = episodeModel.getUrl();
                } else {
                    activity.episodeUrl = AppHelper.buildSeriesUrl(activity.preferencesHelper.getServerUrl(), activity.preferencesHelper.getUsername(),
                            activity.preferencesHelper.getPassword(), episodeModel.getId(),
                            episodeModel.getContainer_extension());

                }
                // Player type 0 is the built-in player and 1 and 2 are external apps; any other
                // value builds the URL but starts nothing.
                if (extPlayer == 0) {
                    if (!activity.preferencesHelper.isPlaylistMode()) {
                        // Outside playlist mode the episode list is stored as JSON under
                        // episode_models before the player starts; apply updates the in-memory
                        // preferences at once and saves to disk in the background.
                        SharedPreferences.Editor editor = activity.preferencesHelper.preferences.edit();
                        editor.putString("episode_models", activity.preferencesHelper.gson.toJson(activity.episodeModels));
                        editor.apply();
                    }
                    Intent intent;
                    // TV devices get SeriesPlayerActivity and others the mobile player; both
                    // receive the same extras.
                    if (AppHelper.isTv(activity)) {

                        intent = new Intent(activity,
                                SeriesPlayerActivity.class);
                    } else {
                        intent = new Intent(activity,
                                SeriesMobilePlayer.class);
                    }
                    intent.putExtra("season_pos", activity.currentSelectedSeason);
                    intent.putExtra("position", index);
                    intent.putExtra("series_name", activity.seriesName);
                    intent.putExtra("season_name", ((Season) activity.seasons.get(activity.currentSelectedSeason)).getName());
                    intent.putExtra("tmdb_id", activity.series.getTmdb());
                    activity.startActivity(intent);

                } else if (extPlayer == 1) {
                    // If getVlcPlayer finds nothing, the dialog for player type 1 is shown
                    // instead.
                    if (ActivityTheme.getVlcPlayer(activity) != null) {
                        String packageName = "org.videolan.vlc";
                        String className = "org.videolan.vlc.gui.video.VideoPlayerActivity";
                        String urlString = activity.episodeUrl;
                        String title = episodeModel.getTitle();
                        Uri videoUri = Uri.parse(urlString);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage(packageName);
                        intent.setDataAndTypeAndNormalize(videoUri, "video/*");
                        intent.putExtra("title", title);
                        intent.putExtra("from_start", true);
                        intent.putExtra("position", 90000l);
                        // setComponent names the target activity directly, on top of setPackage.
                        intent.setComponent(new ComponentName(packageName, className));
                        activity.startActivity(intent);

                    } else {
                        SeasonActivity.showExternalPlayerDialog(activity, 1);
                    }


                } else if (extPlayer == 2) {
                    // Type 2 uses the package and class that getExternalPlayer returns; a missing
                    // player and an ActivityNotFoundException from startActivity both lead to the
                    // type 2 dialog.
                    ExternalPlayerInfo mx = ActivityTheme.getExternalPlayer(activity);
                    if (mx != null) {
                        String packageName = (String) mx.packageName;
                        String className = (String) mx.className;
                        String urlString = activity.episodeUrl;
                        try {
                            Uri videoUri = Uri.parse(urlString);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage(packageName);
                            intent.setClassName(packageName, className);
                            intent.setDataAndType(videoUri, "application/x-mpegURL");
                            activity.startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            Log.e("SeasonActivity", "externalMXplayer", e);
                            SeasonActivity.showExternalPlayerDialog(activity, 2);
                        }
                    } else {
                        SeasonActivity.showExternalPlayerDialog(activity, 2);
                    }

                }
            }
            return null;
        }

        case 5: {
            EpisodeModel episodeModel = (EpisodeModel) item;
            Integer index = (Integer) position;
            Boolean clicked = (Boolean) flag;
            // Series player: a false flag is a focus move and a true flag is a click.
            SeriesPlayerActivity activity = (SeriesPlayerActivity) host;
            int old = activity.episodeIndex;
            if (!clicked) {
                // Focus restarts the auto-hide timer, and removing the pending hideControlsTask
                // first keeps it from firing alongside the newly scheduled one.
                activity.focusedPosition = index;
                activity.handler.removeCallbacks(activity.hideControlsTask);
                activity.scheduleHideControls();
            } else {
                // Clicking the episode already playing does nothing; another episode stops
                // playback, plays the new index and hides the controls.
                if (old != index) {
                    activity.stopPlayback();
                    activity.episodeIndex = index;
                    activity.playEpisode(activity.episodeIndex);
                    activity.showControls(false);
                    activity.controlsLayout.setVisibility(View.GONE);
                }
            }
            return null;
        }

        case 6: {
            CategoryModel categoryModel = (CategoryModel) item;
            Integer index = (Integer) position;
            Boolean clicked = (Boolean) flag;
            // Mobile live screen: the same flow as the TV live branch, but focus is not recorded
            // and the list moves with scrollToPosition instead of setSelectedPosition.
            LiveMobileActivity activity = (LiveMobileActivity) host;
            if (clicked) {
                if (index == 0) {
                    if (((CategoryModel) activity.categories.get(activity.categoryIndex)).getId().equalsIgnoreCase("resume_id")&& activity.currentChannel != null) {
                        activity.restoreChannelSelection();
                    }
                    activity.prepareAddGroup();
                    activity.activityLauncher.launch(new Intent(activity, AddGroupActivity.class));
                } else {
                    if (activity.categoryIndex != index) {
                        activity.searchInput.setText("");
                        if (AdultFilterConfig.adultLiveCategoryIds.contains(categoryModel.getId()) || categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                                // The lock row needs at least one locked channel; otherwise it is
                                // selected without reloading, and a toast is shown.
                                if (!activity.preferences.getLockedChannels().isEmpty()) {
                                    LiveMobileActivity.showLockFragment(activity, index);
                                } else {
                                    activity.categoryIndex = index;
                                    Toast.makeText(activity, activity.strings.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                LiveMobileActivity.showLockFragment(activity, index);
                            }
                        } else {
                            activity.categoryIndex = index;
                            activity.groupName = activity.categoryIndex + 1 + " • Group : "
                                    + ((CategoryModel) activity.categories.get(activity.categoryIndex)).getName();

                            // positions from 5 on map to the user's own groups
                            if (activity.categoryIndex > 4 && activity.categoryIndex < activity.preferences.getGroupNames().size() + 5) {
                                if (activity.preferences.getGroupNames().size() > 0) {
                                    // Row 5 onward maps to groupNames index categoryIndex - 5, so
                                    // row 5 reads the first group.
                                    RealmResults liveStreamsDBModels = activity.channels = ContentRepository.getInstance().getGroupChannels("",
                                            activity.preferences.getGroupChannels((String) activity.preferences.getGroupNames().get(activity.categoryIndex - 5)));
                                    activity.channelAdapter.setChannels(-1, liveStreamsDBModels);
                                    activity.channelList.scrollToPosition(0);
                                }
                            } else {
                                RealmResults liveStreamsDBModels = activity.channels = ContentRepository.getInstance().getChannels(categoryModel, "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
                                activity.channelAdapter.setChannels(-1, liveStreamsDBModels);
                                activity.channelList.scrollToPosition(0);

                            }

                        }
                    }

                }
            }
            return null;
        }

        case 7: {
            // Options dialog for a playlist on ChangePlaylistActivity.
            Integer index = (Integer) position;
            // The options dialog is dismissed first; the playlist, its row and the activity come
            // from the callback attached to the dialog.
            ConnectFragment frag = (ConnectFragment) host;
            frag.dismiss();

            ConnectCallback callback = frag.callback;
            final int action = index;
            final AppInfoModel.UrlModel playlist = callback.playlist;
            final int playlistIndex = callback.position;
            final ChangePlaylistActivity activity = callback.activity;

            // Action 0 selects the playlist, 1 edits it and 2 asks before deleting; any other
            // index only closes the dialog.
            if (action == 0) {
                // An already loaded and selected playlist goes straight to the main menu instead of
                // reloading.
                if (activity.playlistLoaded && activity.selectedIndex == playlistIndex) {
                    activity.startActivity(new Intent(activity, app.mellario.tv.MainActivity.class));
                    activity.finish();
                } else {
                    // selectedIndex is set before loading, so the check above can match this row
                    // on a later click.
                    activity.selectedIndex = playlistIndex;
                    ChangePlaylistActivity.loadPlaylist(activity, playlist);
                }
            } else if (action == 1) {

                // Playlists whose is_protected flag is "1", in any case, cannot be edited, and a
                // toast is shown instead.
                if (playlist.getIs_protected().equalsIgnoreCase("1")) {
                    Toast.makeText(activity, activity.strings.getPlaylist_protected(), Toast.LENGTH_SHORT).show();

                } else {
                    ChangePlaylistActivity.editPlaylist(activity, playlistIndex);
                }
            } else if (action == 2) {
                final FragmentManager fm = activity.getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("fragment_delete");
                // As with the lock dialog, an existing delete dialog is removed and none is shown
                // on this click.
                if (prev != null) {
                    ft.remove(prev).addToBackStack(null).commit();
                } else {

                    final ConfirmFragment dialog = ConfirmFragment.newInstance(
                            activity.strings.getDelete_playlist() + "?",
                            activity.strings.getWant_delete_playlist(),
                            activity.strings.getStr_yes(), activity.strings.getNo());

                    // The confirm dialog's callback is a PlaylistSyncTask built from the activity,
                    // the dialog and this playlist.
                    dialog.callback = new PlaylistSyncTask(activity, dialog, playlist);
                    dialog.show(fm, "fragment_delete");
                }
            }


            return null;
        }

        case 8: {
            CategoryModel categoryModel = (CategoryModel) item;
            Integer index = (Integer) position;
            Boolean active = (Boolean) flag;
            // Group picker dialog: an active selection switches the channel picker behind it to
            // the chosen category and then closes the dialog.
            GroupFragment frag = (GroupFragment) host;
            if (active) {
                int groupIndex = index;
                ChannelPickerFragment presenter = frag.picker.fragment;
                presenter.categoryIndex = groupIndex;
                presenter.categoryTitle.setText(((CategoryModel) presenter.categories.get(groupIndex)).getName());
                presenter.categorySubtitle.setText(((CategoryModel) presenter.categories.get(groupIndex)).getName());
                // Channels are read with an empty search and sort order 0, and checkedStates is
                // rebuilt at the new list's size so that indexes stay aligned.
                presenter.channels = ContentRepository.getInstance().getChannels((CategoryModel) presenter.categories.get(groupIndex), "", presenter.isM3u, 0);
                presenter.checkedStates = new boolean[presenter.channels.size()];
                // a channel is checked unless its name is in the hidden list
                for (int i = 0; i < presenter.channels.size(); i++) {
                    // E.g. a groupChannels list holding "News" leaves that row unchecked and every
                    // other row checked.
                    presenter.checkedStates[i] = !presenter.groupChannels.contains(((EPGChannel) presenter.channels.get(i)).getName());
                }
                presenter.channelAdapter.setChannels(presenter.channels, presenter.checkedStates);
                // An empty category leaves the list's selection untouched.
                if (presenter.channels.size() > 0) {
                    presenter.channelList.setSelectedPosition(0);
                }
                frag.dismiss();
            }
            return null;
        }

        case 9: {
            // Options dialog for a group on AddGroupActivity: 0 edits it, anything else deletes it.
            Integer index = (Integer) position;
            // The rename dialog is dismissed first, and the group's name is read from categories
            // at selectedIndex.
            RenameFragment frag = (RenameFragment) host;
            frag.dismiss();

            final int action = index;
            final GroupListCallback callback = frag.callback;
            final AddGroupActivity activity = callback.activity;
            if (action == 0) {
                activity.editGroup((String) activity.categories.get(activity.selectedIndex), true);
            } else {
                // The deletion edits copies, so entries can be removed while the originals are
                // looped over; each list loses only its first case-insensitive match.
                List<CategoryModel> baseModel = activity.prefs.getLiveCategories();
                List<CategoryModel> filterModel = new ArrayList<>(baseModel);
                // From row 5, where the groups begin: a group may be named like a fixed row.
                for (int j = 5; j < baseModel.size(); j++) {
                    if (((String) activity.categories.get(activity.selectedIndex)).equalsIgnoreCase(baseModel.get(j).getName())) {
                        filterModel.remove(baseModel.get(j));
                        break;
                    }
                }
                // Group names are matched from index 0, since this list holds only the groups.
                List<String> stringBaseModel = activity.prefs.getGroupNames();
                List<String> stringFilterModel = new ArrayList<>(stringBaseModel);
                for (int j = 0; j < stringBaseModel.size(); j++) {
                    if (((String) activity.categories.get(activity.selectedIndex)).equalsIgnoreCase(stringBaseModel.get(j))) {
                        stringFilterModel.remove(stringBaseModel.get(j));
                        break;
                    }
                }

                // Both edited lists are saved, and the live filter is then reapplied with the
                // hidden ids.
                activity.prefs.saveGroupNames(stringFilterModel);
                activity.prefs.setLiveCategories(filterModel);
                Log.e("changeModelSize", String.valueOf(filterModel.size()));
                Log.e("myModelSize", String.valueOf(stringFilterModel.size()));


                AdultFilterConfig.applyLiveFilter(activity, activity.prefs.getHiddenLiveIds());

                // The group's own key, its name plus the key suffix, is removed with commit, which
                // writes synchronously. This must run before the name leaves categories, or the
                // next row's key would be removed.
                SharedPreferences.Editor editor = activity.prefs.preferences.edit();
                editor.remove((String) activity.categories.get(activity.selectedIndex) + activity.prefs.getKeySuffix());
                editor.commit();

                // remove(Object) drops the first entry equal to that name.
                activity.categories.remove(activity.categories.get(activity.selectedIndex));
                activity.groupAdapter.data = activity.categories;
                activity.groupAdapter.selectedPosition = 0;
                activity.groupAdapter.notifyDataSetChanged();
                activity.groupList.setSelectedPosition(0);
                // The channel panel is emptied, and both the selection and the highlight return to
                // row 0.
                activity.channelAdapter.setItems(new ArrayList<>());
                // The panel leaves the deleted group too (its "add channels" would refill it).
                activity.showGroup(0, (String) activity.categories.get(0));

            }

            return null;
        }

        default: {
            // Checkbox list in SearchChannelFragment: checked removes the name from the hidden list.
            EPGChannel epgChannel = (EPGChannel) item;
            Integer index = (Integer) position;
            // Here flag is cast straight to boolean, so a null flag throws just as in the other
            // branches.
            boolean active = (boolean) flag;
            SearchChannelFragment frag = (SearchChannelFragment) host;
            if (active) {
                // Checking removes every copy of the name, and unchecking adds it only if it is
                // absent, so an uncheck leaves exactly one copy.
                if (frag.selectedNames.contains(epgChannel.getName())) {
                    frag.selectedNames.removeAll(Collections.singletonList(epgChannel.getName()));
                }


            } else {
                if (!frag.selectedNames.contains(epgChannel.getName())) {
                    frag.selectedNames.add(epgChannel.getName());
                }
            }
            return null;
        }
        }


    }

}

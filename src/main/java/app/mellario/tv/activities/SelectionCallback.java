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
 * selects which screen and handler body to run; {@code ctx} is that screen.
 */
public final class SelectionCallback implements CategoryListener {

    /** Discriminator for which screen/handler body {@link #accept} runs. */
    public final int kind;

    /** The activity or fragment the selection belongs to. */
    public final Object ctx;

    public SelectionCallback(int kind, Object ctx) {
        this.kind = kind;
        this.ctx = ctx;
    }

    @Override
    public Object onItemSelected(Object item, Serializable position, Serializable flag) {
        switch (kind) {
            case 0: {
                CatchupModel catchupModel = (CatchupModel) item;
                Integer index = (Integer) position;
                Boolean type = (Boolean) flag;
                CatchUpActivity a = ((CatchUpActivity) ctx);
                if (type) {
                    a.currentPrograms = catchupModel.getEpgEvents();
                    // The loop has no break, so the last program flagged as now playing wins.
                    // Flags 0,1,0,1 give 3.
                    int now = -1;
                    for (int i = 0; i < a.currentPrograms.size(); i++) {
                        if (((CatchUpEpg) a.currentPrograms.get(i)).getNow_playing() == 1) {
                            now = i;
                        }
                    }

                    // With no live program the list scrolls to the top, while selectedPosition
                    // below stays -1 so no row is marked.
                    if (now == -1) {
                        a.pendingDateIndex = 0;
                    } else {
                        a.pendingDateIndex = now;
                    }


                    a.epgAdapter.data = a.currentPrograms;
                    a.epgAdapter.notifyDataSetChanged();

                    a.epgList.setSelectedPosition(a.pendingDateIndex);
                    a.epgAdapter.notifyItemChanged(a.pendingDateIndex);
                    a.epgAdapter.selectedPosition = now;
                    a.epgAdapter.notifyItemChanged(now);
                }

                // Set whether or not the flag is set, so focus alone also moves the date index.
                a.selectedDateIndex = index;
                return null;
            }

        case 1: {
            CategoryModel categoryModel = (CategoryModel) item;
            Integer index = (Integer) position;
            Boolean type = (Boolean) flag;
            LiveActivity a = (LiveActivity) ctx;
            // Focus is recorded even when the flag is false. Only a true flag changes the
            // category.
            a.focusedCategory = index;
            if (type) {
                // Position 0 opens AddGroupActivity. When the resume group is showing with a
                // channel, it is left first.
                if (index == 0) {
                    if (((CategoryModel) a.categories.get(a.categoryIndex)).getId().equalsIgnoreCase("resume_id") && a.currentChannel != null) {
                        a.restoreChannelSelection();
                    }
                    a.prepareAddGroup();
                    a.activityLauncher.launch(new Intent(a,
                            AddGroupActivity.class));
                } else {
                    // Reselecting the current category does nothing, including clearing the
                    // search.
                    if (a.categoryIndex != index) {
                        a.searchText.setText("");
                        // Locked categories go through the lock dialog, and categoryIndex is not
                        // changed here.
                        if (AdultFilterConfig.adultLiveCategoryIds.contains(categoryModel.getId()) || categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                                if (a.preferences.getLockedChannels().size() > 0) {
                                    LiveActivity.showLockFragment(a, index);

                                } else {
                                    // An empty lock group still becomes current, but the channel
                                    // list is not reloaded.
                                    a.categoryIndex = index;
                                    Toast.makeText(a, a.labels.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                LiveActivity.showLockFragment(a, index);
                            }

                        } else {
                            a.categoryIndex = index;
                            // Evaluated left to right, so index 6 with name "News" gives "7 •
                            // Group : News".
                            a.groupName = a.categoryIndex + 1 + " • Group : "
                                    + ((CategoryModel) a.categories.get(a.categoryIndex)).getName();
                            // positions from 5 on map to the user's own groups
                            if (a.categoryIndex > 4 && a.categoryIndex < a.preferences.getGroupNames().size() + 5) {
                                if (a.preferences.getGroupNames().size() > 0) {
                                    // Three saved groups map to positions 5, 6 and 7, and index
                                    // minus 5 picks the name. Channels come from that group's
                                    // stored list with an empty name filter.
                                    RealmResults liveStreamsDBModels = a.channels = ContentRepository.getInstance().getGroupChannels("",
                                            a.preferences.getGroupChannels((String) a.preferences.getGroupNames().get(a.categoryIndex - 5)));

                                    a.channelAdapter.setChannels(-1, liveStreamsDBModels);
                                    a.channelGrid.setSelectedPosition(0);
                                }
                            } else {
                                // Other categories load with empty search text, the playlist type
                                // and the saved sort mode.
                                RealmResults liveStreamsDBModels = a.channels = ContentRepository.getInstance().getChannels(categoryModel, "", a.preferences.isPlaylistMode(), a.preferences.getSortOrder());

                                a.channelAdapter.setChannels(-1, liveStreamsDBModels);
                                a.channelGrid.setSelectedPosition(0);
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
            Boolean type = (Boolean) flag;
            MovieActivity a = (MovieActivity) ctx;
            // Focus is recorded even when the flag is false.
            a.categoryPosition = index;
            if (type) {
                if (a.selectedCategory != index) {
                    // Locked movie categories leave categoryIndex unchanged and pass the requested
                    // index along with the dialog.
                    if (AdultFilterConfig.adultMovieCategoryIds.contains(categoryModel.getId())) {
                        final FragmentManager fm = a.getSupportFragmentManager();
                        final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                        Fragment prev = fm.findFragmentByTag("fragment_lock");
                        // An existing dialog under "fragment_lock" stops a second one being
                        // created.
                        if (prev != null) {
                            ft.remove(prev).addToBackStack(null).commit();
                        } else {


                            LockDialogFragment lockDialogFragment = LockDialogFragment.newInstance(a.sessionHelper.getLockPassword());
                            lockDialogFragment.listener = new TaggedHolder(index, 2, a);
                            lockDialogFragment.show(fm, "fragment_lock");


                        }
                    } else {
                        a.selectedCategory = index;
                        a.searchInput.setText("");
                        a.movies = ContentRepository.getInstance().getMovies(categoryModel, "", a.sessionHelper.isPlaylistMode(), a.sortOrder);
                        // Title shows the item count, e.g. "Action(42)".
                        a.categoryText.setText(categoryModel.getName()+"("+a.movies.size()+")");
                        a.movieAdapter.updateData(a.movies);
                        // clear the old selection and redraw both rows
                        int previousSelection = a.movieAdapter.selectedIndex;
                        a.movieAdapter.selectedIndex = -1;
                        a.movieAdapter.notifyItemChanged(previousSelection);
                        a.movieAdapter.notifyItemChanged(a.movieAdapter.selectedIndex);
                        a.movieGrid.setSelectedPosition(0);
                    }
                }
            }
            return null;
        }

        case 3: {
            CastModel castModel = (CastModel) item;
            Integer index = (Integer) position;
            Boolean type = (Boolean) flag;

            MovieInfoActivity movieInfoActivity = (MovieInfoActivity) ctx;

            if (type) {
                // Cast entries with an id of 0 or less are not opened.
                if (castModel.getId() > 0) {
                    Intent intent = new Intent(movieInfoActivity, MovieCreditActivity.class);
                    intent.putExtra("person_id", castModel.getId());
                    // The "name" extra is the movie's name, not the cast member's.
                    intent.putExtra("name", movieInfoActivity.movie.getName());
                    movieInfoActivity.startActivity(intent);
                }
            }
            return null;
        }

        case 4: {
            EpisodeModel episodeModel = (EpisodeModel) item;
            Integer index = (Integer) position;
            Boolean type = (Boolean) flag;
            SeasonActivity a = (SeasonActivity) this.ctx;


            // Set even when the episode is only focused.
            a.currentSelectedEpisode = index;

            if (type) {
                // The episode state is stored before any player is started.
                ContentRepository.getInstance().saveEpisodeState(a.seriesName, true, a.currentSelectedSeason, index, new CategoryResultHandler(this));
                int extPlayer = a.preferencesHelper.getPlayerType();
                // M3U sessions use the episode URL as given. Others build it from server URL,
                // credentials, id and container extension.
                if (a.preferencesHelper.isPlaylistMode()) {
                    a.pendingKey = episodeModel.getUrl();
                } else {
                    a.pendingKey = AppHelper.buildSeriesUrl(a.preferencesHelper.getServerUrl(), a.preferencesHelper.getUsername(),
                            a.preferencesHelper.getPassword(), episodeModel.getId(),
                            episodeModel.getContainer_extension());

                }
                // 0 is the built-in player, 1 VLC, 2 MX. Any other value starts nothing.
                if (extPlayer == 0) {
                    // Only non-M3U sessions write the episode list, as JSON under
                    // "episode_models", before the player starts.
                    if (!a.preferencesHelper.isPlaylistMode()) {
                        SharedPreferences.Editor editor = a.preferencesHelper.preferences.edit();
                        editor.putString("episode_models", a.preferencesHelper.gson.toJson(a.episodeModels));
                        editor.apply();
                    }
                    Intent intent;
                    // TV devices get SeriesPlayerActivity, others SeriesMobilePlayer.
                    if (AppHelper.isTv(a)) {

                        intent = new Intent(a,
                                SeriesPlayerActivity.class);
                    } else {
                        intent = new Intent(a,
                                SeriesMobilePlayer.class);
                    }
                    intent.putExtra("season_pos", a.currentSelectedSeason);
                    intent.putExtra("position", index);
                    intent.putExtra("series_name", a.seriesName);
                    intent.putExtra("season_name", ((Season) a.seasonList2.get(a.currentSelectedSeason)).getName());
                    intent.putExtra("tmdb_id", a.series.getTmdb());
                    a.startActivity(intent);

                } else if (extPlayer == 1) {
                    // Without VLC, the dialog is shown with 1 instead of launching.
                    if (ActivityTheme.getVlcPlayer(a) != null) {
                        String packageName = "org.videolan.vlc";
                        String className = "org.videolan.vlc.gui.video.VideoPlayerActivity";
                        String urlString = a.pendingKey;
                        String title = episodeModel.getTitle();
                        Uri videoUri = Uri.parse(urlString);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setPackage(packageName);
                        // Normalizing lower-cases the URI scheme and the MIME type.
                        intent.setDataAndTypeAndNormalize(videoUri, "video/*");
                        intent.putExtra("title", title);
                        intent.putExtra("from_start", true);
                        intent.putExtra("position", 90000l);
                        intent.setComponent(new ComponentName(packageName, className));
                        a.startActivity(intent);

                    } else {
                        SeasonActivity.showExternalPlayerDialog(a, 1);
                    }


                } else if (extPlayer == 2) {
                    ExternalPlayerInfo mx = ActivityTheme.getExternalPlayer(a);
                    if (mx != null) {
                        String packageName = (String) mx.packageName;
                        String className = (String) mx.className;
                        String urlString = a.pendingKey;
                        try {
                            Uri videoUri = Uri.parse(urlString);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setPackage(packageName);
                            intent.setClassName(packageName, className);
                            intent.setDataAndType(videoUri, "application/x-mpegURL");
                            a.startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            Log.e("SeasonActivity", "externalMXplayer", e);
                            SeasonActivity.showExternalPlayerDialog(a, 2);
                        }
                    } else {
                        // Without MX, the dialog is shown with 2.
                        SeasonActivity.showExternalPlayerDialog(a, 2);
                    }

                }
            }
            return null;
        }

        case 5: {
            EpisodeModel episodeModel = (EpisodeModel) item;
            Integer index = (Integer) position;
            Boolean type = (Boolean) flag;
            SeriesPlayerActivity a = (SeriesPlayerActivity) ctx;
            int old = a.episodeIndex;
            // Focus only: the pending hide task is removed before restarting, so one countdown
            // runs.
            if (!type) {
                a.focusedPosition = index;
                a.handler.removeCallbacks(a.hideControlsTask);
                a.scheduleHideControls();
            } else {
                // Selecting the episode already playing does nothing. Playback stops before the
                // index changes.
                if (old != index) {
                    a.stopPlayback();
                    a.episodeIndex = index;
                    a.playEpisode(a.episodeIndex);
                    a.showControls(false);
                    a.controlsLayout.setVisibility(View.GONE);
                }
            }
            return null;
        }

        case 6: {
            CategoryModel categoryModel = (CategoryModel) item;
            Integer index = (Integer) position;
            Boolean keyPressed = (Boolean) flag;
            LiveMobileActivity a = (LiveMobileActivity) ctx;
            // Same flow as kind 1 for mobile, except focusedCategory is not recorded.
            if (keyPressed) {
                if (index == 0) {
                    if (((CategoryModel) a.categories.get(a.categoryIndex)).getId().equalsIgnoreCase("resume_id")&& a.currentChannel != null) {
                        a.restoreChannelSelection();
                    }
                    a.prepareAddGroup();
                    a.activityLauncher.launch(new Intent(a, AddGroupActivity.class));
                } else {
                    if (a.categoryIndex != index) {
                        a.searchInput.setText("");
                        if (AdultFilterConfig.adultLiveCategoryIds.contains(categoryModel.getId()) || categoryModel.getId().equalsIgnoreCase("lock_id")) {
                            if (categoryModel.getId().equalsIgnoreCase("lock_id")) {
                                if (!a.preferences.getLockedChannels().isEmpty()) {
                                    LiveMobileActivity.showLockFragment(a, index);
                                } else {
                                    a.categoryIndex = index;
                                    Toast.makeText(a, a.strings.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                LiveMobileActivity.showLockFragment(a, index);
                            }
                        } else {
                            a.categoryIndex = index;
                            a.groupName = a.categoryIndex + 1 + " • Group : "
                                    + ((CategoryModel) a.categories.get(a.categoryIndex)).getName();

                            // positions from 5 on map to the user's own groups
                            if (a.categoryIndex > 4 && a.categoryIndex < a.preferences.getGroupNames().size() + 5) {
                                if (a.preferences.getGroupNames().size() > 0) {
                                    RealmResults liveStreamsDBModels = a.channels = ContentRepository.getInstance().getGroupChannels("",
                                            a.preferences.getGroupChannels((String) a.preferences.getGroupNames().get(a.categoryIndex - 5)));
                                    a.channelAdapter.setChannels(-1, liveStreamsDBModels);
                                    a.channelList.scrollToPosition(0);
                                }
                            } else {
                                RealmResults liveStreamsDBModels = a.channels = ContentRepository.getInstance().getChannels(categoryModel, "", a.preferences.isPlaylistMode(), a.preferences.getSortOrder());
                                a.channelAdapter.setChannels(-1, liveStreamsDBModels);
                                a.channelList.scrollToPosition(0);

                            }

                        }
                    }

                }
            }
            return null;
        }

        case 7: {
            // Options dialog for a playlist on ChangePlaylistActivity.
            MenuOption filterOption = (MenuOption) item;
            Integer index = (Integer) position;
            Boolean ok = (Boolean) flag;
            ConnectFragment frag = (ConnectFragment) ctx;
            frag.dismiss();

            ConnectCallback callback = frag.callback;
            final int action = index;
            final AppInfoModel.UrlModel model = callback.model;
            final int playlistIndex = callback.index;
            final ChangePlaylistActivity activity = callback.activity;

            // 0 opens the playlist, 1 edits it, 2 asks to delete it. Other values only close the
            // dialog.
            if (action == 0) {
                // An already loaded and selected playlist goes straight to the main menu instead of
                // reloading.
                if (activity.playlistLoaded && activity.selectedIndex == playlistIndex) {
                    activity.startActivity(new Intent(activity, app.mellario.tv.MainActivity.class));
                    activity.finish();
                } else {
                    activity.selectedIndex = playlistIndex;
                    ChangePlaylistActivity.loadPlaylist(activity, model);
                }
            } else if (action == 1) {

                // A protected value of "1", compared case-insensitively, blocks editing.
                if (model.getIs_protected().equalsIgnoreCase("1")) {
                    Toast.makeText(activity, activity.strings.getPlaylist_protected(), Toast.LENGTH_SHORT).show();

                } else {
                    ChangePlaylistActivity.editPlaylist(activity, playlistIndex);
                }
            } else if (action == 2) {
                final FragmentManager fm = activity.getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                // An existing dialog under "fragment_delete" stops a second one being created.
                Fragment prev = fm.findFragmentByTag("fragment_delete");
                if (prev != null) {
                    ft.remove(prev).addToBackStack(null).commit();
                } else {

                    final ConfirmFragment dialog = ConfirmFragment.newInstance(
                            activity.strings.getDelete_playlist() + "?",
                            activity.strings.getWant_delete_playlist(),
                            activity.strings.getStr_yes(), activity.strings.getNo());

                    dialog.callback = new PlaylistSyncTask(activity, dialog, model);
                    dialog.show(fm, "fragment_delete");
                }
            }


            return null;
        }

        case 8: {
            CategoryModel categoryModel = (CategoryModel) item;
            Integer index = (Integer) position;
            Boolean active = (Boolean) flag;
            GroupFragment frag = (GroupFragment) ctx;
            // Nothing happens, and the dialog stays open, when the flag is false.
            if (active) {
                int groupIndex = index;
                ChannelPickerFragment a = frag.picker.fragment;
                a.categoryIndex = groupIndex;
                a.categoryTitle.setText(((CategoryModel) a.categories.get(groupIndex)).getName());
                a.categorySubtitle.setText(((CategoryModel) a.categories.get(groupIndex)).getName());
                // Channels load with an empty search and sort mode 0.
                a.channels = ContentRepository.getInstance().getChannels((CategoryModel) a.categories.get(groupIndex), "", a.isM3u, 0);
                // A channel is checked unless its name is in the hidden list. With hidden "A" and
                // channels A, B this gives false, true.
                a.checkedStates = new boolean[a.channels.size()];
                // a channel is checked unless its name is in the hidden list
                for (int i = 0; i < a.channels.size(); i++) {
                    a.checkedStates[i] = !a.groupChannels.contains(((EPGChannel) a.channels.get(i)).getName());
                }
                a.channelAdapter.setChannels(a.channels, a.checkedStates);
                // An empty group leaves the grid selection as it was.
                if (a.channels.size() > 0) {
                    a.channelList.setSelectedPosition(0);
                }
                frag.dismiss();
            }
            return null;
        }

        case 9: {
            // Options dialog for a group on AddGroupActivity: 0 edits it, anything else deletes it.
            MenuOption filterOption = (MenuOption) item;
            Integer index = (Integer) position;
            Boolean active = (Boolean) flag;
            RenameFragment frag = (RenameFragment) ctx;
            frag.dismiss();

            final int action = index;
            final GroupListCallback callback = frag.callback;
            final AddGroupActivity activity = callback.activity;
            if (action == 0) {
                activity.editGroup((String) activity.categories.get(activity.selectedIndex), true);
            } else {
                // The copy loses only the first case-insensitive name match. The break stops any
                // further matches being removed.
                List<CategoryModel> baseModel = activity.prefs.getLiveCategories();
                List<CategoryModel> filterModel = new ArrayList<>(baseModel);
                // From row 5, where the groups begin: a group may be named like a fixed row.
                for (int j = 5; j < baseModel.size(); j++) {
                    if (((String) activity.categories.get(activity.selectedIndex)).equalsIgnoreCase(baseModel.get(j).getName())) {
                        filterModel.remove(baseModel.get(j));
                        break;
                    }
                }
                List<String> stringBaseModel = activity.prefs.getGroupNames();
                List<String> stringFilterModel = new ArrayList<>(stringBaseModel);
                for (int j = 0; j < stringBaseModel.size(); j++) {
                    if (((String) activity.categories.get(activity.selectedIndex)).equalsIgnoreCase(stringBaseModel.get(j))) {
                        stringFilterModel.remove(stringBaseModel.get(j));
                        break;
                    }
                }

                // Names and models are stored separately and must both drop the group.
                activity.prefs.saveGroupNames(stringFilterModel);
                activity.prefs.setLiveCategories(filterModel);
                Log.e("changeModelSize", String.valueOf(filterModel.size()));
                Log.e("myModelSize", String.valueOf(stringFilterModel.size()));


                // Categories are refreshed only after both lists are saved.
                AdultFilterConfig.applyLiveFilter(activity, activity.prefs.getHiddenLiveIds());

                SharedPreferences.Editor editor = activity.prefs.preferences.edit();
                // The key is the group name plus the key suffix. It is read from groups before the
                // entry is removed below, and committed synchronously.
                editor.remove((String) activity.categories.get(activity.selectedIndex) + activity.prefs.getKeySuffix());
                editor.commit();

                activity.categories.remove(activity.categories.get(activity.selectedIndex));
                activity.groupAdapter.data = activity.categories;
                // The view returns to the first group with an empty channel list.
                activity.groupAdapter.selectedPosition = 0;
                activity.groupAdapter.notifyDataSetChanged();
                activity.groupList.setSelectedPosition(0);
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
            // A null flag throws on unboxing.
            boolean active = (boolean) flag;
            SearchChannelFragment frag = (SearchChannelFragment) ctx;
            if (active) {
                if (frag.selectedNames.contains(epgChannel.getName())) {
                    // removeAll drops every copy of the name. The add branch adds only when
                    // absent, so it adds no duplicates.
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

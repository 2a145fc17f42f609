/*
 * Routes a click on a list row to the action for its kind, an integer code fixed at construction
 * together with the owning adapter, the row position and the row item. Most kinds cast the adapter
 * to a concrete type, move that adapter's selected index to this row, refresh the old and new rows
 * with notifyItemChanged, and then hand the cast item to the adapter's listener or callback. Kind
 * 15 and the default kind go further. They reach an activity through the adapter's repository and
 * open a season screen, an info screen, a player or a lock dialog. The adapter and item types must
 * match the kind, because every cast happens at click time and a mismatch throws
 * ClassCastException then.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.activities.ClickCallback;
import app.mellario.tv.activities.GroupNameCallback;
import app.mellario.tv.activities.ListActionCallback;
import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.MovieCreditCallback;
import app.mellario.tv.activities.MovieInfoActivity;
import app.mellario.tv.activities.MoviePlayerActivity;
import app.mellario.tv.activities.MovieSecondActivity;
import app.mellario.tv.activities.SeasonActivity;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.activities.SeriesActivity;
import app.mellario.tv.activities.SeriesInfoActivity;
import app.mellario.tv.activities.SeriesSecondActivity;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CatchupModel;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.MovieCreditModel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import data.ContentRepository;

import app.support.ExternalPlayerInfo;
import app.support.MovieSecondUnlockAction;
import app.support.UnlockAction;

import login.AdultFilterConfig;

import fragments.DialogOptionListener;
import fragments.LockDialogFragment;

import theme.ActivityTheme;

import listeners.CategoryListener;
import callbacks.ChannelActionCallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All four fields are final, so the position is the one given when the listener was built and is
 * not updated if rows later move in the adapter.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Owning adapter, cast in onClick to MultiTypeAdapter, AddChannelAdapter, EpisodeAdapter,
     * SeasonEpisodeAdapter, ChannelAddAdapter, LiveCategoryAdapter, MediaAdapter, CategoryAdapter
     * or VodRealmAdapter, depending on kind.
     */
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> target;
    public final int position;
    /**
     * Row payload, cast in onClick to String, EPGChannel, CatchupModel, EpisodeModel,
     * MovieCreditModel, CategoryModel, CatchUpEpg, SeriesModel or MovieModel, depending on kind.
     */
    public final Serializable item;
    /**
     * Picks the branch in onClick: 0 to 15 each have their own case, and any other value, negative
     * ones included, takes the movie path in the default branch.
     */
    public final int kind;

    /**
     * Overload that takes position before item; it stores the same four fields as the constructor
     * below.
     */
    public ItemClickListener(RecyclerView.Adapter<RecyclerView.ViewHolder> target, int position, Serializable item, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.item = item;
    }

    /**
     * Same result as the constructor above with item and position swapped in the signature, so
     * Java chooses the overload from the static argument types (int versus Serializable) and
     * either argument order compiles.
     */
    public ItemClickListener(RecyclerView.Adapter<RecyclerView.ViewHolder> target, Serializable item, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int index;
        // Each case returns or ends the switch itself, so no branch falls through into the next
        // one.
        switch (kind) {
            case 0:
                MultiTypeAdapter groupAdapter = (MultiTypeAdapter) target;
                // Keeps the old selection before overwriting it so that both the old and the new
                // row can be redrawn. A value of -1 means nothing was selected yet, so only the
                // new row is refreshed then. Example: moving from row 3 to row 7 refreshes rows 3
                // and 7.
                index = groupAdapter.selectedPosition;
                groupAdapter.selectedPosition = position;
                if (index != -1) {
                    groupAdapter.notifyItemChanged(index);
                }

                // Refreshed after selectedPosition is updated, so the rebind of this row already
                // sees it as selected.
                groupAdapter.notifyItemChanged(position);
                ((GroupNameCallback) groupAdapter.listener).onChannelAction((String) item, position, true, false);
                return;

            case 1:
                AddChannelAdapter addChannelAdapter = (AddChannelAdapter) target;
                // Per-row checked state kept in the adapter; it is flipped before
                // notifyItemChanged so the rebind draws the new state, and that same new value
                // goes to the listener.
                boolean[] flags = (boolean[]) addChannelAdapter.flags;
                // Toggle: a row at false becomes true on the first click and false again on the
                // second, so repeated clicks alternate between selected and not selected.
                flags[position] = !flags[position];
                addChannelAdapter.notifyItemChanged(position);
                ((CategoryListener) addChannelAdapter.listener).onItemSelected((EPGChannel) item, position, flags[position]);
                return;

            case 2:
                MultiTypeAdapter dayAdapter = (MultiTypeAdapter) target;
                // Same selection move as kind 0: the previous day row is redrawn only when one was
                // selected (not -1), then the new day row is redrawn.
                index = dayAdapter.selectedPosition;
                dayAdapter.selectedPosition = position;
                if (index != -1) {
                    dayAdapter.notifyItemChanged(index);
                }

                dayAdapter.notifyItemChanged(dayAdapter.selectedPosition);
                ((SelectionCallback) dayAdapter.listener).onItemSelected((CatchupModel) item, position, true);
                return;

            case 3:
                ((SelectionCallback) ((EpisodeAdapter) target).listener).onItemSelected((EpisodeModel) item, position, true);
                return;

            case 4:
                ((SeasonEpisodeAdapter) target).callback.onItemSelected((EpisodeModel) item, position, true);
                return;

            case 5:
                MultiTypeAdapter creditAdapter = (MultiTypeAdapter) target;
                index = creditAdapter.selectedPosition;
                creditAdapter.selectedPosition = position;
                // Redraws the row that was selected before and then the newly selected row, so the
                // highlight moves in a single click.
                creditAdapter.notifyItemChanged(index);
                creditAdapter.notifyItemChanged(creditAdapter.selectedPosition);
                // The adapter's listener is a MovieCreditCallback; its activity field receives the
                // chosen credit through bindMovie.
                MovieCreditCallback holder = (MovieCreditCallback) creditAdapter.listener;
                MovieCreditModel credit = (MovieCreditModel) item;
                holder.activity.bindMovie(credit);
                return;

            case 6:
                ((ChannelAddAdapter) target).callback.onItemSelected((String) item, position, true);
                return;

            case 7:
                ((DialogOptionListener) ((EpisodeAdapter) target).listener).onEpisodeSelected((EpisodeModel) item, position);
                return;

            case 8:
                ((ListActionCallback) ((MultiTypeAdapter) target).listener).onItemSelected((CatchUpEpg) item, position, true);
                return;

            case 9:
                LiveCategoryAdapter liveCategoryAdapter = (LiveCategoryAdapter) target;
                // LiveCategoryAdapter tracks its selection in selectedIndex; the old and new rows
                // are both redrawn before the listener hears about the new category.
                index = liveCategoryAdapter.selectedIndex;
                liveCategoryAdapter.selectedIndex = position;
                liveCategoryAdapter.notifyItemChanged(index);
                liveCategoryAdapter.notifyItemChanged(liveCategoryAdapter.selectedIndex);
                liveCategoryAdapter.listener.onItemSelected((CategoryModel) item, position, true);
                return;

            case 10:
                MultiTypeAdapter channelAdapter = (MultiTypeAdapter) target;
                // Channel list selection follows the same order as kind 9: update the index,
                // redraw both rows, then report the channel.
                index = channelAdapter.selectedPosition;
                channelAdapter.selectedPosition = position;
                channelAdapter.notifyItemChanged(index);
                channelAdapter.notifyItemChanged(channelAdapter.selectedPosition);
                ((ChannelActionCallback) channelAdapter.listener).onChannelAction((EPGChannel) item, position, true, false);
                return;

            case 11:
                // Cases 11, 12 and 14 all use MediaAdapter's callbackOrNames field as the callback.
                // They differ only in the item type they pass.
                ((ClickCallback) ((MediaAdapter) target).callbackOrNames).onItemSelected((EPGChannel) item, position, true);
                return;

            case 12:
                ((ClickCallback) ((MediaAdapter) target).callbackOrNames).onItemSelected((SeriesModel) item, position, true);
                return;

            case 13:
                // CategoryAdapter keeps selectedPosition; the order is the same as in kinds 9 and
                // 10, so the listener runs after both rows are queued for redraw.
                CategoryAdapter categoryAdapter = (CategoryAdapter) target;
                index = categoryAdapter.selectedPosition;
                categoryAdapter.selectedPosition = position;
                categoryAdapter.notifyItemChanged(index);
                categoryAdapter.notifyItemChanged(categoryAdapter.selectedPosition);
                categoryAdapter.listener.onItemSelected((CategoryModel) item, position, true);
                return;

            case 14:
                ((ClickCallback) ((MediaAdapter) target).callbackOrNames).onItemSelected((MovieModel) item, position, true);
                return;

            case 15:
                // Series branch: selectedIndex moves to this row and both rows are redrawn before
                // the screen to open is chosen.
                VodRealmAdapter vodAdapter = (VodRealmAdapter) target;
                index = vodAdapter.selectedIndex;
                vodAdapter.selectedIndex = position;
                vodAdapter.notifyItemChanged(index);
                vodAdapter.notifyItemChanged(position);
                // The repository links the adapter back to its activity, and its kind tells which
                // activity type to cast to.
                ContentRepository repository = (ContentRepository) vodAdapter.repository;
                SeriesModel series = (SeriesModel) item;
                // Repository kind 11 means a SeriesActivity; any other kind is treated as a
                // SeriesSecondActivity.
                switch (repository.kind) {
                    case 11:
                        SeriesActivity seriesActivity = (SeriesActivity) repository.activity;
                        // If the selected category's id equals resume_id, ignoring case, the
                        // series opens straight in SeasonActivity with its name and id; any other
                        // category opens SeriesInfoActivity.
                        if (((CategoryModel) seriesActivity.categories.get(seriesActivity.selectedCategory)).getId().equalsIgnoreCase("resume_id")) {
                            Intent season = new Intent(seriesActivity, SeasonActivity.class);
                            season.putExtra("series_name", series.getName());
                            season.putExtra("series_id", series.getSeries_id());
                            seriesActivity.startActivity(season);
                            break;
                        } else {
                            // The info screen receives series_id, name and a category_name chosen
                            // just below.
                            Intent intent = new Intent(seriesActivity, SeriesInfoActivity.class);
                            intent.putExtra("series_id", series.getSeries_id());
                            intent.putExtra("name", series.getName());
                            // Outside playlist mode the category name is looked up by id in
                            // LTVApp.seriesCategories; in playlist mode the series already carries
                            // its own category name.
                            if (!seriesActivity.preferencesHelper.isPlaylistMode()) {
                                String categoryId = series.getCategory_id();
                                ArrayList<CategoryModel> seriesCategories = LTVApp.seriesCategories;
                                int i = 0;
                                int count = seriesCategories.size();

                                // Fallback when no id matches, which also covers an empty
                                // LTVApp.seriesCategories list.
                                String categoryName = "UnNamed Category";
                                // Linear scan that stops at the first id equal ignoring case.
                                // Example: if the series' category id matches the third entry, the
                                // loop reads three entries and takes that entry's name.
                                while (i < count) {
                                    CategoryModel categoryModel = seriesCategories.get(i);
                                    // The index is advanced before the comparison, so the break
                                    // leaves i one past the match; only categoryName is used
                                    // afterwards.
                                    ++i;
                                    if (categoryId.equalsIgnoreCase(categoryModel.getId())) {
                                        categoryName = categoryModel.getName();
                                        break;
                                    }
                                }

                                intent.putExtra("category_name", categoryName);
                            } else {
                                intent.putExtra("category_name", series.getCategory_name());
                            }

                            seriesActivity.startActivity(intent);
                            break;
                        }

                    default:
                        // Any repository kind other than 11 is cast here; this activity tracks its
                        // selected category in categoryPos rather than selectedCategory.
                        SeriesSecondActivity secondActivity = (SeriesSecondActivity) repository.activity;
                        // Same resume_id test as the SeriesActivity branch: a resume category goes
                        // straight to SeasonActivity.
                        if (((CategoryModel) secondActivity.categories.get(secondActivity.categoryPos)).getId().equalsIgnoreCase("resume_id")) {
                            Intent season = new Intent(secondActivity, SeasonActivity.class);
                            season.putExtra("series_name", series.getName());
                            season.putExtra("series_id", series.getSeries_id());
                            secondActivity.startActivity(season);
                        } else {
                            Intent infoIntent = new Intent(secondActivity, SeriesInfoActivity.class);
                            infoIntent.putExtra("name", series.getName());
                            infoIntent.putExtra("series_id", series.getSeries_id());
                            // Same lookup as in the SeriesActivity branch, but it reads settings
                            // instead of preferencesHelper.
                            if (!secondActivity.settings.isPlaylistMode()) {
                                String categoryId = series.getCategory_id();
                                ArrayList<CategoryModel> seriesCategories = LTVApp.seriesCategories;
                                // The default name applies when the scan below finds no matching
                                // id.
                                String categoryName = "UnNamed Category";
                                int i = 0;
                                int count = seriesCategories.size();

                                while (i < count) {
                                    CategoryModel categoryModel = seriesCategories.get(i);
                                    ++i;
                                    if (categoryId.equalsIgnoreCase(categoryModel.getId())) {
                                        categoryName = categoryModel.getName();
                                        break;
                                    }
                                }

                                infoIntent.putExtra("category_name", categoryName);
                            } else {
                                infoIntent.putExtra("category_name", series.getCategory_name());
                            }
                            // With no break after it, this branch ends at the close of the inner
                            // switch, and the case returns after that.
                            secondActivity.startActivity(infoIntent);
                        }
                }
                return;

            default:
                // Movie branch, taken for kind 16 and above and for negative kinds: the selection
                // moves as in kind 15, then the inner switch picks the movie activity.
                VodRealmAdapter movieAdapter = (VodRealmAdapter) target;
                index = movieAdapter.selectedIndex;
                movieAdapter.selectedIndex = position;
                movieAdapter.notifyItemChanged(index);
                movieAdapter.notifyItemChanged(movieAdapter.selectedIndex);
                ContentRepository movieRepository = (ContentRepository) movieAdapter.repository;
                MovieModel movie = (MovieModel) item;
                // Repository kind 9 means a MovieActivity; any other kind is treated as a
                // MovieSecondActivity.
                switch (movieRepository.kind) {
                    case 9:
                        MovieActivity movieActivity = (MovieActivity) movieRepository.activity;
                        // The lock check runs only when the selected category index is 0 or 1;
                        // from index 2 on, the movie goes straight to the resume or info choice.
                        if (movieActivity.selectedCategory <= 1) {
                            // Lower-casing the name makes the keyword test below match in any
                            // letter case.
                            String name = movie.getCategory_name().toLowerCase();
                            String catId = movie.getCategory_id();
                            boolean isAdultCategory;
                            if (movieActivity.sessionHelper.isPlaylistMode()) {
                                // In playlist mode the movie is locked when its category name
                                // contains any of three keywords as a substring.
                                isAdultCategory = name.contains("xxx") || name.contains("porn") || name.contains("adult");
                            } else {
                                // Otherwise the movie is locked only when its exact category id is
                                // in adultMovieCategoryIds.
                                isAdultCategory = AdultFilterConfig.adultMovieCategoryIds.contains(catId);
                            }
                            if (isAdultCategory) {
                                // A locked movie opens a password dialog in place of the movie.
                                androidx.fragment.app.FragmentManager fm = movieActivity.getSupportFragmentManager();
                                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                                androidx.fragment.app.Fragment prev = fm.findFragmentByTag("fragment_lock");
                                // If a dialog tagged fragment_lock already exists, this click
                                // removes it and returns without showing a new one.
                                if (prev != null) {
                                    ft.remove(prev).addToBackStack(null).commit();
                                    return;
                                }
                                // The dialog is built with the stored lock password. The
                                // UnlockAction that holds the activity, the movie and the code 2
                                // becomes its listener, so what follows a correct password is
                                // decided there, not here.
                                LockDialogFragment fragment = LockDialogFragment.newInstance(movieActivity.sessionHelper.getLockPassword());
                                fragment.listener = new UnlockAction(movieActivity, movie, 2);
                                fragment.show(fm, "fragment_lock");
                                return;
                            }
                        }

                        // A resume_id category plays the movie right away; any other category
                        // opens MovieInfoActivity.
                        if (((CategoryModel) movieActivity.categories.get(movieActivity.selectedCategory))
                                .getId().equalsIgnoreCase("resume_id")) {
                            // The player type picks the route: 0 is the app's own player, 1 a
                            // fixed external package, 2 a stored external player. Any other value
                            // starts nothing.
                            int playerType = movieActivity.sessionHelper.getPlayerType();
                            // Playlist entries carry their own URL; otherwise the URL is built
                            // from the server URL, username, password, stream id and extension.
                            // Only the external routes (types 1 and 2) use it.
                            String streamUrl = movieActivity.sessionHelper.isPlaylistMode() ? movie.getUrl() :
                                    AppHelper.buildMovieUrl(movieActivity.sessionHelper.getServerUrl(),
                                            movieActivity.sessionHelper.getUsername(),
                                            movieActivity.sessionHelper.getPassword(),
                                            movie.getStream_id(),
                                            movie.getExtension());

                            if (playerType == 0) {
                                Intent intent;
                                // TV devices get MoviePlayerActivity and other devices
                                // MovieMobilePlayer; both receive the stream id and names, not the
                                // URL.
                                if (AppHelper.isTv(movieActivity)) {
                                    intent = new Intent(movieActivity, MoviePlayerActivity.class);
                                } else {
                                    intent = new Intent(movieActivity, MovieMobilePlayer.class);
                                }
                                intent.putExtra("name", movie.getName());
                                intent.putExtra("stream_id", movie.getStream_id());
                                // The description is always sent empty on this path.
                                intent.putExtra("description", "");
                                // The category name comes from the movie itself in playlist mode,
                                // or from MovieActivity.findCategoryName by id otherwise.
                                intent.putExtra("category_name", movieActivity.sessionHelper.isPlaylistMode() ? movie.getCategory_name() :
                                        MovieActivity.findCategoryName(movie.getCategory_id()));
                                movieActivity.startActivity(intent);
                            } else if (playerType == 1) {
                                // The player is started with an explicit component only when
                                // getVlcPlayer finds the package; otherwise the activity shows its
                                // player dialog with code 1.
                                if (ActivityTheme.getVlcPlayer(movieActivity) != null) {
                                    String title = movie.getName();
                                    Uri uri = Uri.parse(streamUrl);
                                    Intent vlcIntent = new Intent("android.intent.action.VIEW");
                                    vlcIntent.setPackage("org.videolan.vlc");
                                    // setDataAndTypeAndNormalize lower-cases the URI scheme and
                                    // the MIME type before it sets them on the intent.
                                    vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
                                    vlcIntent.putExtra("title", title);
                                    vlcIntent.putExtra("from_start", true);
                                    vlcIntent.putExtra("position", 90000L);
                                    vlcIntent.setComponent(new ComponentName(
                                            "org.videolan.vlc",
                                            "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                                    movieActivity.startActivity(vlcIntent);
                                } else {
                                    movieActivity.showExternalPlayerDialog(1);
                                }
                            } else if (playerType == 2) {
                                // Package and class of the stored external player come from
                                // getExternalPlayer; when none is stored, the dialog with code 2
                                // is shown.
                                ExternalPlayerInfo mxInfo = ActivityTheme.getExternalPlayer(movieActivity);
                                if (mxInfo != null) {
                                    String pkg = (String) mxInfo.packageName;
                                    String cls = (String) mxInfo.className;
                                    try {
                                        Uri uri = Uri.parse(streamUrl);
                                        Intent mxIntent = new Intent("android.intent.action.VIEW");
                                        mxIntent.setPackage(pkg);
                                        mxIntent.setClassName(pkg, cls);
                                        mxIntent.setDataAndType(uri, "application/x-mpegURL");
                                        movieActivity.startActivity(mxIntent);
                                    } catch (ActivityNotFoundException e) {
                                        // The chosen external player is gone: offer it again.
                                        movieActivity.showExternalPlayerDialog(2);
                                    }
                                } else {
                                    movieActivity.showExternalPlayerDialog(2);
                                }
                            }
                        } else {
                            // The non-resume path opens the info screen with the movie's name, its
                            // stream id and a category name.
                            Intent intent = new Intent(movieActivity, MovieInfoActivity.class);
                            intent.putExtra("name", movie.getName());
                            intent.putExtra("stream_id", movie.getStream_id());
                            // The category name comes from the movie in playlist mode, or from a
                            // lookup by category id otherwise.
                            if (movieActivity.sessionHelper.isPlaylistMode()) {
                                intent.putExtra("category_name", movie.getCategory_name());
                            } else {
                                intent.putExtra("category_name", MovieActivity.findCategoryName(movie.getCategory_id()));
                            }
                            movieActivity.startActivity(intent);
                        }
                        break;
                    default:
                        // Same flow as the MovieActivity branch. It uses categoryPos and session,
                        // and sets a MovieSecondUnlockAction as the unlock listener.
                        MovieSecondActivity secondActivity = (MovieSecondActivity) movieRepository.activity;
                        // Same gate as the MovieActivity branch: only category positions 0 and 1
                        // are checked for locked movies.
                        if (secondActivity.categoryPos <= 1) {
                            String name = movie.getCategory_name().toLowerCase();
                            String catId = movie.getCategory_id();
                            boolean isAdultCategory;
                            if (secondActivity.session.isPlaylistMode()) {
                                isAdultCategory = name.contains("xxx") || name.contains("porn") || name.contains("adult");
                            } else {
                                // Outside playlist mode, only an exact category id found in
                                // adultMovieCategoryIds locks the movie.
                                isAdultCategory = AdultFilterConfig.adultMovieCategoryIds.contains(catId);
                            }
                            if (isAdultCategory) {
                                androidx.fragment.app.FragmentManager fm = secondActivity.getSupportFragmentManager();
                                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                                androidx.fragment.app.Fragment prev = fm.findFragmentByTag("fragment_lock");
                                // As in the other branch, an open fragment_lock dialog is removed
                                // and the click ends there.
                                if (prev != null) {
                                    ft.remove(prev).addToBackStack(null).commit();
                                    return;
                                }
                                LockDialogFragment fragment = LockDialogFragment.newInstance(secondActivity.session.getLockPassword());
                                // The unlock listener here holds the activity, the movie, the code
                                // 3 and false.
                                fragment.listener = new MovieSecondUnlockAction(secondActivity, movie, 3, false);
                                fragment.show(fm, "fragment_lock");
                                return;
                            }
                        }

                        // A resume_id category at categoryPos plays the movie; any other category
                        // opens the info screen.
                        if (((CategoryModel) secondActivity.categories.get(secondActivity.categoryPos))
                                .getId().equalsIgnoreCase("resume_id")) {
                            int playerType = secondActivity.session.getPlayerType();
                            // The URL source matches the other branch: the playlist URL, or one
                            // built from the session's server details.
                            String streamUrl = secondActivity.session.isPlaylistMode() ? movie.getUrl() :
                                    AppHelper.buildMovieUrl(
                                            secondActivity.session.getServerUrl(),
                                            secondActivity.session.getUsername(),
                                            secondActivity.session.getPassword(),
                                            movie.getStream_id(),
                                            movie.getExtension());

                            if (playerType == 0) {
                                Intent intent;
                                if (AppHelper.isTv(secondActivity)) {
                                    intent = new Intent(secondActivity, MoviePlayerActivity.class);
                                } else {
                                    intent = new Intent(secondActivity, MovieMobilePlayer.class);
                                }
                                intent.putExtra("name", movie.getName());
                                intent.putExtra("stream_id", movie.getStream_id());
                                intent.putExtra("description", "");
                                // The category name is looked up with
                                // MovieSecondActivity.getCategoryNameById outside playlist mode.
                                intent.putExtra("category_name", secondActivity.session.isPlaylistMode() ? movie.getCategory_name() :
                                        MovieSecondActivity.getCategoryNameById(movie.getCategory_id()));
                                secondActivity.startActivity(intent);
                            } else if (playerType == 1) {
                                // Without the fixed player package installed, the activity's
                                // player dialog with code 1 is shown instead.
                                if (ActivityTheme.getVlcPlayer(secondActivity) != null) {
                                    String title = movie.getName();
                                    Uri uri = Uri.parse(streamUrl);
                                    Intent vlcIntent = new Intent("android.intent.action.VIEW");
                                    vlcIntent.setPackage("org.videolan.vlc");
                                    vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
                                    vlcIntent.putExtra("title", title);
                                    vlcIntent.putExtra("from_start", true);
                                    vlcIntent.putExtra("position", 90000L);
                                    vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                                    secondActivity.startActivity(vlcIntent);
                                } else {
                                    secondActivity.showExternalPlayerDialog(1);
                                }
                            } else if (playerType == 2) {
                                // A stored external player is launched by explicit package and
                                // class; without one, the dialog with code 2 is shown.
                                ExternalPlayerInfo mxInfo = ActivityTheme.getExternalPlayer(secondActivity);
                                if (mxInfo != null) {
                                    String pkg = (String) mxInfo.packageName;
                                    String cls = (String) mxInfo.className;
                                    try {
                                        Uri uri = Uri.parse(streamUrl);
                                        Intent mxIntent = new Intent("android.intent.action.VIEW");
                                        mxIntent.setPackage(pkg);
                                        mxIntent.setClassName(pkg, cls);
                                        mxIntent.setDataAndType(uri, "application/x-mpegURL");
                                        secondActivity.startActivity(mxIntent);
                                    } catch (ActivityNotFoundException e) {
                                        // The chosen external player is gone: offer it again.
                                        secondActivity.showExternalPlayerDialog(2);
                                    }
                                } else {
                                    secondActivity.showExternalPlayerDialog(2);
                                }
                            }
                        } else {
                            // The info screen gets the same extras as in the MovieActivity branch.
                            Intent intent = new Intent(secondActivity, MovieInfoActivity.class);
                            intent.putExtra("name", movie.getName());
                            intent.putExtra("stream_id", movie.getStream_id());
                            if (secondActivity.session.isPlaylistMode()) {
                                intent.putExtra("category_name", movie.getCategory_name());
                            } else {
                                intent.putExtra("category_name", MovieSecondActivity.getCategoryNameById(movie.getCategory_id()));
                            }
                            secondActivity.startActivity(intent);
                        }
                        break;
                }

        }
    }
}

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
import app.mellario.tv.activities.MovieCreditActivityHolder;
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

import fragments.HideCategoriesListener;
import fragments.LockDialogFragment;

import theme.ActivityTheme;

import listeners.CategoryListener;
import callbacks.ChannelActionCallback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One click handler shared by many adapters. kind selects the adapter type, the listener type and
 * the item type. target, item and the adapter's listener field must match the kind, or a
 * ClassCastException is thrown.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> target;
    public final int position;
    public final Serializable item;
    public final int kind;

    /**
     * Both constructors set the same four fields. They differ only in whether position or item
     * comes first.
     */
    public ItemClickListener(RecyclerView.Adapter<RecyclerView.ViewHolder> target, int position, Serializable item, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.item = item;
    }

    /**
     * Overload that takes item before position. Apart from the argument order it behaves the same
     * as the other constructor.
     */
    public ItemClickListener(RecyclerView.Adapter<RecyclerView.ViewHolder> target, Serializable item, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // index holds the previously selected row in the cases that move a selection highlight.
        int index;
        Object obj;
        switch (kind) {
            case 0:
                MultiTypeAdapter adapter = (MultiTypeAdapter) target;
                // The old selection is read before it is overwritten, so both the old row and the
                // new row get rebound.
                index = adapter.selectedPosition;
                adapter.selectedPosition = position;
                // -1 means nothing was selected yet, so there is no old row to refresh.
                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }

                adapter.notifyItemChanged(position);
                ((GroupNameCallback) adapter.listener).onChannelAction((String) item, position, true, false);
                return;

            case 1:
                AddChannelAdapter adapter2 = (AddChannelAdapter) target;
                // flags holds one checked state per row, so it must be at least position + 1 long.
                boolean[] flag = (boolean[]) adapter2.flags;
                // The state is toggled in place, so a second click on the same row restores the
                // earlier state.
                flag[position] = !flag[position];
                adapter2.notifyItemChanged(position);
                ((CategoryListener) adapter2.labels).onItemSelected((EPGChannel) item, position, flag[position]);
                return;

            case 2:
                MultiTypeAdapter adapter3 = (MultiTypeAdapter) target;
                index = adapter3.selectedPosition;
                adapter3.selectedPosition = position;
                if (index != -1) {
                    adapter3.notifyItemChanged(index);
                }

                // selectedPosition equals position at this point, so this refreshes the clicked
                // row.
                adapter3.notifyItemChanged(adapter3.selectedPosition);
                ((SelectionCallback) adapter3.listener).onItemSelected((CatchupModel) item, position, true);
                return;

            case 3:
                ((SelectionCallback) ((EpisodeAdapter) target).watchedTracker).onItemSelected((EpisodeModel) item, position, true);
                return;

            case 4:
                ((EpisodeAdapter2) target).callback.onItemSelected((EpisodeModel) item, position, true);
                return;

            case 5:
                MultiTypeAdapter adapter4 = (MultiTypeAdapter) target;
                index = adapter4.selectedPosition;
                adapter4.selectedPosition = position;
                adapter4.notifyItemChanged(index);
                adapter4.notifyItemChanged(adapter4.selectedPosition);
                // The selected credit goes to the activity held by the listener, not to the
                // listener itself.
                MovieCreditActivityHolder holder = (MovieCreditActivityHolder) adapter4.listener;
                MovieCreditModel credit = (MovieCreditModel) item;
                holder.activity.bindMovie(credit);
                return;

            case 6:
                ((ChannelAddAdapter) target).callback.onItemSelected((String) item, position, true);
                return;

            case 7:
                ((HideCategoriesListener) ((EpisodeAdapter) target).watchedTracker).onEpisodeSelected((EpisodeModel) item, position);
                return;

            case 8:
                ((ListActionCallback) ((MultiTypeAdapter) target).listener).onItemSelected((CatchUpEpg) item, position, true);
                return;

            case 9:
                LiveCategoryAdapter adapter5 = (LiveCategoryAdapter) target;
                index = adapter5.selectedIndex;
                // Same selection swap as case 0, but on selectedIndex. The old row is always
                // refreshed here.
                adapter5.selectedIndex = position;
                adapter5.notifyItemChanged(index);
                adapter5.notifyItemChanged(adapter5.selectedIndex);
                adapter5.listener.onItemSelected((CategoryModel) item, position, true);
                return;

            case 10:
                MultiTypeAdapter adapter6 = (MultiTypeAdapter) target;
                index = adapter6.selectedPosition;
                adapter6.selectedPosition = position;
                adapter6.notifyItemChanged(index);
                adapter6.notifyItemChanged(adapter6.selectedPosition);
                ((ChannelActionCallback) adapter6.listener).onChannelAction((EPGChannel) item, position, true, false);
                return;

            case 11:
                // Cases 11, 12 and 14 all use MediaAdapter's names field as the callback. They
                // differ only in the item type they pass.
                obj = ((MediaAdapter) target).names;
                ((ClickCallback) obj).onItemSelected((EPGChannel) item, position, true);
                return;

            case 12:
                obj = ((MediaAdapter) target).names;
                ((ClickCallback) obj).onItemSelected((SeriesModel) item, position, true);
                return;

            case 13:
                CategoryAdapter cAdapter = (CategoryAdapter) target;
                index = cAdapter.selectedPosition;
                cAdapter.selectedPosition = position;
                cAdapter.notifyItemChanged(index);
                cAdapter.notifyItemChanged(cAdapter.selectedPosition);
                cAdapter.listener.onItemSelected((CategoryModel) item, position, true);
                return;

            case 14:
                obj = ((MediaAdapter) target).names;
                ((ClickCallback) obj).onItemSelected((MovieModel) item, position, true);
                return;

            case 15:
                // Series click. The clicked row is highlighted first, then a screen is opened
                // based on the repository's kind.
                VodRealmAdapter vodAdapter = (VodRealmAdapter) target;
                index = vodAdapter.selectedIndex;
                vodAdapter.selectedIndex = position;
                vodAdapter.notifyItemChanged(index);
                vodAdapter.notifyItemChanged(position);
                ContentRepository repository = (ContentRepository) vodAdapter.repository;
                SeriesModel series = (SeriesModel) item;
                // Kind 11 means the repository's activity is a SeriesActivity. Every other kind is
                // treated as a SeriesSecondActivity.
                switch (repository.kind) {
                    case 11:
                        SeriesActivity seriesActivity = (SeriesActivity) repository.activity;
                        // The "resume_id" category skips the info screen and opens the season list
                        // directly.
                        if (((CategoryModel) seriesActivity.categories.get(seriesActivity.selectedCategory)).getId().equalsIgnoreCase("resume_id")) {
                            Intent season = new Intent(seriesActivity, SeasonActivity.class);
                            season.putExtra("series_name", series.getName());
                            season.putExtra("series_id", series.getSeries_id());
                            seriesActivity.startActivity(season);
                            // These breaks stop kind 11 from falling through into default. Falling
                            // through would cast the activity to SeriesSecondActivity.
                            break;
                        } else {
                            Intent intent = new Intent(seriesActivity, SeriesInfoActivity.class);
                            intent.putExtra("series_id", series.getSeries_id());
                            intent.putExtra("name", series.getName());
                            // For non-M3U sessions the category name is looked up in the global
                            // series category list. M3U series carry their own category name.
                            if (!seriesActivity.preferencesHelper.isPlaylistMode()) {
                                String categoryId = series.getCategory_id();
                                ArrayList<CategoryModel> seriesCategories = LTVApp.seriesCategories;
                                int i = 0;
                                int k = seriesCategories.size();

                                // This fallback name is used when the list is empty or no id
                                // matches.
                                String categoryName = "UnNamed Category";
                                while (i < k) {
                                    CategoryModel categoryModel = seriesCategories.get(i);
                                    ++i;
                                    // Ids are compared without regard to case, and the first match
                                    // ends the scan. For example, id "AB" matches an entry with id
                                    // "ab".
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
                        SeriesSecondActivity secondActivity = (SeriesSecondActivity) repository.activity;
                        if (((CategoryModel) secondActivity.categories.get(secondActivity.categoryPos)).getId().equalsIgnoreCase("resume_id")) {
                            Intent season = new Intent(secondActivity, SeasonActivity.class);
                            season.putExtra("series_name", series.getName());
                            season.putExtra("series_id", series.getSeries_id());
                            secondActivity.startActivity(season);
                        } else {
                            Intent intent2 = new Intent(secondActivity, SeriesInfoActivity.class);
                            intent2.putExtra("name", series.getName());
                            intent2.putExtra("series_id", series.getSeries_id());
                            // Same lookup as in the SeriesActivity branch, but it reads settings
                            // instead of sessionHelper.
                            if (!secondActivity.settings.isPlaylistMode()) {
                                String categoryId = series.getCategory_id();
                                ArrayList<CategoryModel> seriesCategories = LTVApp.seriesCategories;
                                String categoryName = "UnNamed Category";
                                int i = 0;
                                int k = seriesCategories.size();

                                while (i < k) {
                                    CategoryModel categoryModel = seriesCategories.get(i);
                                    ++i;
                                    if (categoryId.equalsIgnoreCase(categoryModel.getId())) {
                                        categoryName = categoryModel.getName();
                                        break;
                                    }
                                }

                                intent2.putExtra("category_name", categoryName);
                            } else {
                                intent2.putExtra("category_name", series.getCategory_name());
                            }
                            secondActivity.startActivity(intent2);
                        }
                }
                return;

            default:
                // Any kind not matched above is treated as a movie click.
                VodRealmAdapter movieAdapter = (VodRealmAdapter) target;
                index = movieAdapter.selectedIndex;
                movieAdapter.selectedIndex = position;
                movieAdapter.notifyItemChanged(index);
                movieAdapter.notifyItemChanged(movieAdapter.selectedIndex);
                ContentRepository repository2 = (ContentRepository) movieAdapter.repository;
                MovieModel movie = (MovieModel) item;
                // Kind 9 routes the click through MovieActivity. All other kinds route through
                // MovieSecondActivity.
                switch (repository2.kind) {
                    case 9:
                        MovieActivity act = (MovieActivity) repository2.activity;
                        // The adult check runs only while the selected category index is 0 or 1.
                        // Clicks inside any other category skip the lock.
                        if (act.selectedCategory <= 1) {
                            String name = movie.getCategory_name().toLowerCase();
                            String catId = movie.getCategory_id();
                            boolean isAdultCategory;
                            if (act.sessionHelper.isPlaylistMode()) {
                                // For M3U the check is a substring match on the lowercased
                                // category name. For example, "Adult Movies" becomes "adult
                                // movies", which matches.
                                isAdultCategory = name.contains("xxx") || name.contains("porn") || name.contains("adult");
                            } else {
                                // Otherwise the movie is locked only when its exact category id is
                                // in lockedCategoryIds.
                                isAdultCategory = AdultFilterConfig.adultMovieCategoryIds.contains(catId);
                            }
                            if (isAdultCategory) {
                                androidx.fragment.app.FragmentManager fm = act.getSupportFragmentManager();
                                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                                // If a fragment tagged "fragment_lock" already exists, no second
                                // dialog is created and the click ends here.
                                androidx.fragment.app.Fragment prev = fm.findFragmentByTag("fragment_lock");
                                if (prev != null) {
                                    ft.remove(prev).addToBackStack(null).commit();
                                    return;
                                }
                                // The dialog receives the stored lock password. The click returns
                                // without opening anything, so playback can continue only through
                                // UnlockAction.
                                LockDialogFragment fragment = LockDialogFragment.newInstance(act.sessionHelper.getLockPassword());
                                fragment.listener = new UnlockAction(act, movie, 2);
                                fragment.show(fm, "fragment_lock");
                                return;
                            }
                        }

                        // A movie in the resume category plays immediately. In any other category
                        // it opens the info screen.
                        if (((CategoryModel) act.categories.get(act.selectedCategory))
                                .getId().equalsIgnoreCase("resume_id")) {
                            int playerType = act.sessionHelper.getPlayerType();
                            // M3U movies use their own URL. Otherwise the URL is built from the
                            // server address, the credentials, the stream id and the extension.
                            String streamUrl = act.sessionHelper.isPlaylistMode() ? movie.getUrl() :
                                    AppHelper.buildMovieUrl(act.sessionHelper.getServerUrl(),
                                            act.sessionHelper.getUsername(),
                                            act.sessionHelper.getPassword(),
                                            movie.getStream_id(),
                                            movie.getExtension());

                            // playerType 0 is the built-in player, 1 is VLC, and 2 is the player
                            // returned by getExternalPlayer. Any other value does nothing.
                            if (playerType == 0) {
                                Intent intent;
                                // TV devices get the TV player activity. All other devices get the
                                // mobile player.
                                if (AppHelper.isTv(act)) {
                                    intent = new Intent(act, MoviePlayerActivity.class);
                                } else {
                                    intent = new Intent(act, MovieMobilePlayer.class);
                                }
                                intent.putExtra("name", movie.getName());
                                intent.putExtra("stream_id", movie.getStream_id());
                                // The description extra is always sent as an empty string on this
                                // path.
                                intent.putExtra("description", "");
                                intent.putExtra("category_name", act.sessionHelper.isPlaylistMode() ? movie.getCategory_name() :
                                        MovieActivity.findCategoryName(movie.getCategory_id()));
                                act.startActivity(intent);
                            } else if (playerType == 1) {
                                // When getVlcPlayer returns null, the user is prompted through
                                // showExternalPlayerDialog(1) instead.
                                if (ActivityTheme.getVlcPlayer(act) != null) {
                                    String title = movie.getName();
                                    Uri uri = Uri.parse(streamUrl);
                                    Intent vlcIntent = new Intent("android.intent.action.VIEW");
                                    // The package and the explicit component both point at VLC's
                                    // video player, so the system shows no chooser.
                                    vlcIntent.setPackage("org.videolan.vlc");
                                    // Normalizing lowercases the URI scheme and the MIME type
                                    // before the intent is sent.
                                    vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
                                    vlcIntent.putExtra("title", title);
                                    vlcIntent.putExtra("from_start", true);
                                    vlcIntent.putExtra("position", 90000L);
                                    vlcIntent.setComponent(new ComponentName(
                                            "org.videolan.vlc",
                                            "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                                    act.startActivity(vlcIntent);
                                } else {
                                    act.showExternalPlayerDialog(1);
                                }
                            } else if (playerType == 2) {
                                ExternalPlayerInfo mxInfo = ActivityTheme.getExternalPlayer(act);
                                if (mxInfo != null) {
                                    String pkg = (String) mxInfo.packageName;
                                    String cls = (String) mxInfo.className;
                                    try {
                                        Uri uri = Uri.parse(streamUrl);
                                        Intent mxIntent = new Intent("android.intent.action.VIEW");
                                        mxIntent.setPackage(pkg);
                                        mxIntent.setClassName(pkg, cls);
                                        // The stream is always typed as "application/x-mpegURL",
                                        // whatever the movie's extension is.
                                        mxIntent.setDataAndType(uri, "application/x-mpegURL");
                                        act.startActivity(mxIntent);
                                    } catch (ActivityNotFoundException e) {
                                        // The chosen external player is gone: offer it again.
                                        act.showExternalPlayerDialog(2);
                                    }
                                } else {
                                    act.showExternalPlayerDialog(2);
                                }
                            }
                        } else {
                            // The info screen receives the name, the stream id, and a category
                            // name resolved the same way as for the player.
                            Intent intent = new Intent(act, MovieInfoActivity.class);
                            intent.putExtra("name", movie.getName());
                            intent.putExtra("stream_id", movie.getStream_id());
                            if (act.sessionHelper.isPlaylistMode()) {
                                intent.putExtra("category_name", movie.getCategory_name());
                            } else {
                                intent.putExtra("category_name", MovieActivity.findCategoryName(movie.getCategory_id()));
                            }
                            act.startActivity(intent);
                        }
                        break;
                    default:
                        // Same flow as the MovieActivity branch. It uses categoryPos and session,
                        // and sets a MovieSecondUnlockAction as the unlock listener.
                        MovieSecondActivity act2 = (MovieSecondActivity) repository2.activity;
                        if (act2.categoryPos <= 1) {
                            String name = movie.getCategory_name().toLowerCase();
                            String catId = movie.getCategory_id();
                            boolean isAdultCategory;
                            if (act2.session.isPlaylistMode()) {
                                isAdultCategory = name.contains("xxx") || name.contains("porn") || name.contains("adult");
                            } else {
                                isAdultCategory = AdultFilterConfig.adultMovieCategoryIds.contains(catId);
                            }
                            if (isAdultCategory) {
                                androidx.fragment.app.FragmentManager fm = act2.getSupportFragmentManager();
                                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                                androidx.fragment.app.Fragment prev = fm.findFragmentByTag("fragment_lock");
                                if (prev != null) {
                                    ft.remove(prev).addToBackStack(null).commit();
                                    return;
                                }
                                LockDialogFragment fragment = LockDialogFragment.newInstance(act2.session.getLockPassword());
                                fragment.listener = new MovieSecondUnlockAction(act2, movie, 3, false);
                                fragment.show(fm, "fragment_lock");
                                return;
                            }
                        }

                        if (((CategoryModel) act2.categories.get(act2.categoryPos))
                                .getId().equalsIgnoreCase("resume_id")) {
                            int playerType = act2.session.getPlayerType();
                            String streamUrl = act2.session.isPlaylistMode() ? movie.getUrl() :
                                    AppHelper.buildMovieUrl(
                                            act2.session.getServerUrl(),
                                            act2.session.getUsername(),
                                            act2.session.getPassword(),
                                            movie.getStream_id(),
                                            movie.getExtension());

                            if (playerType == 0) {
                                Intent intent;
                                if (AppHelper.isTv(act2)) {
                                    intent = new Intent(act2, MoviePlayerActivity.class);
                                } else {
                                    intent = new Intent(act2, MovieMobilePlayer.class);
                                }
                                intent.putExtra("name", movie.getName());
                                intent.putExtra("stream_id", movie.getStream_id());
                                intent.putExtra("description", "");
                                intent.putExtra("category_name", act2.session.isPlaylistMode() ? movie.getCategory_name() :
                                        MovieSecondActivity.getCategoryNameById(movie.getCategory_id()));
                                act2.startActivity(intent);
                            } else if (playerType == 1) {
                                if (ActivityTheme.getVlcPlayer(act2) != null) {
                                    String title = movie.getName();
                                    Uri uri = Uri.parse(streamUrl);
                                    Intent vlcIntent = new Intent("android.intent.action.VIEW");
                                    vlcIntent.setPackage("org.videolan.vlc");
                                    vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
                                    vlcIntent.putExtra("title", title);
                                    vlcIntent.putExtra("from_start", true);
                                    vlcIntent.putExtra("position", 90000L);
                                    vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
                                    act2.startActivity(vlcIntent);
                                } else {
                                    act2.showExternalPlayerDialog(1);
                                }
                            } else if (playerType == 2) {
                                ExternalPlayerInfo mxInfo = ActivityTheme.getExternalPlayer(act2);
                                if (mxInfo != null) {
                                    String pkg = (String) mxInfo.packageName;
                                    String cls = (String) mxInfo.className;
                                    try {
                                        Uri uri = Uri.parse(streamUrl);
                                        Intent mxIntent = new Intent("android.intent.action.VIEW");
                                        mxIntent.setPackage(pkg);
                                        mxIntent.setClassName(pkg, cls);
                                        mxIntent.setDataAndType(uri, "application/x-mpegURL");
                                        act2.startActivity(mxIntent);
                                    } catch (ActivityNotFoundException e) {
                                        // The chosen external player is gone: offer it again.
                                        act2.showExternalPlayerDialog(2);
                                    }
                                } else {
                                    act2.showExternalPlayerDialog(2);
                                }
                            }
                        } else {
                            Intent intent = new Intent(act2, MovieInfoActivity.class);
                            intent.putExtra("name", movie.getName());
                            intent.putExtra("stream_id", movie.getStream_id());
                            if (act2.session.isPlaylistMode()) {
                                intent.putExtra("category_name", movie.getCategory_name());
                            } else {
                                intent.putExtra("category_name", MovieSecondActivity.getCategoryNameById(movie.getCategory_id()));
                            }
                            act2.startActivity(intent);
                        }
                        break;
                }

        }
    }
}

/*
 * Wraps one Realm opened per instance. Reads build queries through category() and sort() and
 * return live RealmResults or detached lists of names and resume points. Writes go through write()
 * as async transactions that update every row with a matching name. The same class also acts as a
 * Retrofit callback and as a focus tracker for one screen, selected by kind. The singleton has
 * kind 0 and no activity, so it carries no screen role. Names are matched exactly, so rows that
 * share a name always change together.
 */
package data;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.mellario.tv.activities.CatchUpActivity;
import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.MovieSecondActivity;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.activities.SeriesActivity;
import app.mellario.tv.activities.SeriesSecondActivity;
import app.mellario.tv.helper.ChannelSelectListener;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CatchUpEpgResponse;
import app.mellario.tv.models.CatchupModel;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.ResumeModel;
import app.mellario.tv.models.ResumeSeriesModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store of the loaded playlist (Realm): reads of a category's channels, movies and series
 * (with search text and sort), of a user group's channels and of the user's favourite, locked and
 * recent lists, and the user's writes (favourite, lock, recent, resume points), run as async
 * transactions whose completion calls the given listener. One instance is the singleton
 * (getInstance()); the app also builds per-screen instances, new ContentRepository(kind, activity):
 * kind 8 receives a channel's full guide for the catch-up screen, kinds 9 to 12 follow the focused
 * item of the movie (9, 10) and series (11, 12) grids for their click handlers.
 *
 * Sort numbers: 0 as the server lists them, 1 recently added first, 2 name A-Z, 3 name Z-A.
 */
public class ContentRepository implements Callback {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still yield one
     * shared instance.
     */
    private static ContentRepository instance;
    /** Episodes of the opened series by season name (filled by the season screen). */
    public static HashMap<String, List> seasonMap = new HashMap<>();

    /**
     * Realm instances are tied to the thread that opened them, so queries through this field
     * belong on the thread that built this object.
     */
    public Realm realm;
    public final int kind;
    public final Activity activity;

    private ContentRepository() {
        this.kind = 0;
        this.activity = null;
        this.realm = Realm.getDefaultInstance();
    }

    /** A per-screen role (kinds 8 to 12) over the store. */
    public ContentRepository(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
        this.realm = Realm.getDefaultInstance();
    }

    public static synchronized ContentRepository getInstance() {
        if (instance == null) {
            instance = new ContentRepository();
        }
        return instance;
    }

    // ---- reads ----

    private static void sort(RealmQuery query, int sort) {
        // Sort 0 and any unknown number add no ordering, leaving the results in Realm's stored
        // order.
        switch (sort) {
            case 1:
                query.sort("added", Sort.DESCENDING);
                break;
            case 2:
                query.sort("name", Sort.ASCENDING);
                break;
            case 3:
                query.sort("name", Sort.DESCENDING);
                break;
            default:
                break;
        }
    }

    /**
     * The query of one category: all_id everything, fav_id the favourites, resume_id the recent
     * ones; a provider category by its name in playlist mode (M3U), by its id otherwise.
     */
    private RealmQuery category(Class clazz, CategoryModel category, String search, boolean playlistMode) {
        // A null category is read as "all_id", so it adds no category filter at all.
        RealmQuery query = realm.where(clazz);
        String id = category == null ? "all_id" : category.getId();
        // The special ids are compared ignoring case, so "FAV_ID" also selects favourites.
        if (id.equalsIgnoreCase("fav_id")) {
            query.equalTo("is_favorite", Boolean.TRUE);
        } else if (id.equalsIgnoreCase("lock_id")) {
            query.equalTo("is_locked", Boolean.TRUE);
        } else if (id.equalsIgnoreCase("resume_id")) {
            query.equalTo("is_recent", Boolean.TRUE);
        } else if (!id.equalsIgnoreCase("all_id")) {
            // In playlist mode the category has no usable id, so rows are matched by category
            // name; a renamed category then matches nothing.
            if (playlistMode) {
                query.equalTo("category_name", category.getName());
            } else {
                query.equalTo("category_id", id);
            }
        }
        // Search is trimmed first: "  news " becomes "news" and matches names containing it in any
        // case, while blank text adds no filter.
        if (search != null && !search.trim().isEmpty()) {
            query.contains("name", search.trim(), Case.INSENSITIVE);
        }
        return query;
    }

    /** Channels of a category (recently viewed ones newest first), with search text and sort. */
    public RealmResults getChannels(CategoryModel category, String search, boolean playlistMode, int sort) {
        RealmQuery query = category(EPGChannel.class, category, search, playlistMode);
        // The recent list always sorts by recent_time, newest first, and ignores the sort
        // argument.
        if (category != null && category.getId().equalsIgnoreCase("resume_id")) {
            query.sort("recent_time", Sort.DESCENDING);
        } else {
            sort(query, sort);
        }
        // findAll returns live results that Realm keeps current as later transactions change the
        // rows.
        return query.findAll();
    }

    /** Movies of a category, with search text and sort. */
    public RealmResults getMovies(CategoryModel category, String search, boolean playlistMode, int sort) {
        RealmQuery query = category(MovieModel.class, category, search, playlistMode);
        sort(query, sort);
        return query.findAll();
    }

    /** Series of a category, with search text and sort. */
    public RealmResults getSeries(CategoryModel category, String search, boolean playlistMode, int sort) {
        RealmQuery query = category(SeriesModel.class, category, search, playlistMode);
        sort(query, sort);
        return query.findAll();
    }

    /** The channels of a user group (its channel names), with search text. */
    public RealmResults getGroupChannels(String search, List<String> channelNames) {
        RealmQuery query = realm.where(EPGChannel.class);
        // A null list becomes an empty array, so no null reaches the query.
        query.in("name", channelNames == null ? new String[0] : channelNames.toArray(new String[0]));
        if (search != null && !search.trim().isEmpty()) {
            query.contains("name", search.trim(), Case.INSENSITIVE);
        }
        return query.findAll();
    }

    /** The movie with this name, or null. */
    public MovieModel findByName(String name) {
        // findFirst yields null when nothing matches; with duplicate names only the first stored
        // row is returned.
        return (MovieModel) realm.where(MovieModel.class).equalTo("name", name).findFirst();
    }

    /** The movie with this stream id, or null. */
    public MovieModel findByStreamId(String streamId) {
        return (MovieModel) realm.where(MovieModel.class).equalTo("stream_id", streamId).findFirst();
    }

    private ArrayList<String> names(Class clazz, String flag) {
        ArrayList<String> names = new ArrayList<>();
        // The rows are flagged by a boolean field name, so flag must be a field of clazz.
        for (Object row : realm.where(clazz).equalTo(flag, Boolean.TRUE).findAll()) {
            if (row instanceof EPGChannel) {
                names.add(((EPGChannel) row).getName());
            } else if (row instanceof MovieModel) {
                names.add(((MovieModel) row).getName());
            } else {
                // Any row that is not a channel or a movie is cast to SeriesModel, so only these
                // three classes may be passed.
                names.add(((SeriesModel) row).getName());
            }
        }
        return names;
    }

    /** Names of the favourite channels. */
    public ArrayList<String> getFavoriteChannels() {
        return names(EPGChannel.class, "is_favorite");
    }

    /** Names of the locked channels. */
    public ArrayList<String> getLockedChannels() {
        return names(EPGChannel.class, "is_locked");
    }

    /** Names of the favourite movies. */
    public ArrayList<String> getFavoriteMovies() {
        return names(MovieModel.class, "is_favorite");
    }

    /** Names of the favourite series. */
    public ArrayList<String> getFavoriteSeries() {
        return names(SeriesModel.class, "is_favorite");
    }

    /** Resume points of the movies being watched. */
    public ArrayList<ResumeModel> getMovieResumes() {
        // Copies each recent movie into a detached ResumeModel, so the list stays readable after
        // the Realm changes or closes.
        ArrayList<ResumeModel> resumes = new ArrayList<>();
        for (Object row : realm.where(MovieModel.class).equalTo("is_recent", Boolean.TRUE).findAll()) {
            MovieModel movie = (MovieModel) row;
            ResumeModel resume = new ResumeModel();
            resume.setName(movie.getName());
            resume.setPro(movie.getPro());
            resume.setLast_position(movie.getTime());
            resume.setTmdb_id(movie.getTmdb_id());
            resumes.add(resume);
        }
        return resumes;
    }

    /** Where the user left the series being watched. */
    public ArrayList<ResumeSeriesModel> getSeriesResumes() {
        ArrayList<ResumeSeriesModel> resumes = new ArrayList<>();
        // Same as getMovieResumes, but keeps the season and episode positions instead of a time
        // and percent.
        for (Object row : realm.where(SeriesModel.class).equalTo("is_recent", Boolean.TRUE).findAll()) {
            SeriesModel series = (SeriesModel) row;
            ResumeSeriesModel resume = new ResumeSeriesModel();
            resume.setName(series.getName());
            resume.setSeason_pos(series.getSeason_pos());
            resume.setEpisode_pos(series.getEpisode_pos());
            resumes.add(resume);
        }
        return resumes;
    }

    // ---- writes (async; listener runs on the caller's thread when done) ----

    private void write(Realm.Transaction transaction, final ChannelSelectListener listener) {
        // The transaction runs on a background thread. The listener is wrapped only for success,
        // so it is not called when the transaction fails, and a null listener means no callback at
        // all.
        realm.executeTransactionAsync(transaction, listener == null ? null : new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                listener.execute();
            }
        });
    }

    /** Marks the channel favourite (or not). */
    public void setFavorite(final String channelName, final boolean favorite, ChannelSelectListener listener) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                // Inside the transaction only the background Realm r is used; the field realm
                // belongs to another thread.
                for (Object row : r.where(EPGChannel.class).equalTo("name", channelName).findAll()) {
                    ((EPGChannel) row).setIs_favorite(favorite);
                }
            }
        }, listener);
    }

    /** Locks the channel (or not). */
    public void setLockState(final String channelName, final boolean locked, ChannelSelectListener listener) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                for (Object row : r.where(EPGChannel.class).equalTo("name", channelName).findAll()) {
                    ((EPGChannel) row).setIs_locked(locked);
                }
            }
        }, listener);
    }

    /** Puts the channel in (or out of) the recently viewed list, as the newest. */
    public void setRecent(final String channelName, final boolean recent, ChannelSelectListener listener) {
        // The time is taken when the call is made, not when the background transaction runs, so
        // quick successive calls keep their order.
        final long now = System.currentTimeMillis();
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                for (Object row : r.where(EPGChannel.class).equalTo("name", channelName).findAll()) {
                    ((EPGChannel) row).setRecent(recent, now);
                }
            }
        }, listener);
    }

    /** Marks the movie favourite (or not). */
    public void setMovieFavorite(final String movieName, final boolean favorite, ChannelSelectListener listener) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                for (Object row : r.where(MovieModel.class).equalTo("name", movieName).findAll()) {
                    ((MovieModel) row).setIs_favorite(favorite);
                }
            }
        }, listener);
    }

    /** Marks the series favourite (or not). */
    public void setSeriesFavorite(final String seriesName, final boolean favorite, ChannelSelectListener listener) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                for (Object row : r.where(SeriesModel.class).equalTo("name", seriesName).findAll()) {
                    ((SeriesModel) row).setIs_favorite(favorite);
                }
            }
        }, listener);
    }

    /**
     * Stores where the movie was left (resumable) or clears its resume point: position in ms and
     * percent watched.
     */
    public void saveProgress(final String movieName, final String tmdbId, final boolean resumable, final long positionMs, final int percent, ChannelSelectListener listener) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                // Clearing writes 0 for both time and percent. For example, resumable true with
                // 754000 ms and 42 stores those values, while false stores 0 and 0 and drops the
                // movie from the resume list.
                for (Object row : r.where(MovieModel.class).equalTo("name", movieName).findAll()) {
                    MovieModel movie = (MovieModel) row;
                    movie.setIs_recent(resumable);
                    movie.setTime(resumable ? positionMs : 0L);
                    movie.setPro(resumable ? percent : 0);
                    // A null or empty tmdbId leaves any stored id in place rather than erasing it.
                    if (tmdbId != null && !tmdbId.isEmpty()) {
                        movie.setTmdb_id(tmdbId);
                    }
                }
            }
        }, listener);
    }

    /** Stores the season and episode where the series was left (recent), or clears them. */
    public void saveEpisodeState(final String seriesName, final boolean recent, final int seasonPos, final int episodePos, ChannelSelectListener listener) {
        write(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                for (Object row : r.where(SeriesModel.class).equalTo("name", seriesName).findAll()) {
                    SeriesModel series = (SeriesModel) row;
                    series.setIs_recent(recent);
                    // When recent is false both positions are reset to 0 together with the flag.
                    series.setSeason_pos(recent ? seasonPos : 0);
                    series.setEpisode_pos(recent ? episodePos : 0);
                }
            }
        }, listener);
    }

    // ---- per-screen roles ----

    /** Kinds 9 to 12: the grid's focused item, which the screen's key handling follows. */
    public void onItemFocused(int position) {
        // Only kinds 9 to 11 are matched explicitly; kind 12 and every other kind take the default
        // branch and cast activity to SeriesSecondActivity.
        switch (kind) {
            case 9:
                ((MovieActivity) activity).moviePosition = position;
                break;
            case 10:
                ((MovieSecondActivity) activity).moviePosition = position;
                break;
            case 11:
                ((SeriesActivity) activity).seriesPosition = position;
                break;
            default:
                ((SeriesSecondActivity) activity).selectedPosition = position;
                break;
        }
    }

    /**
     * Kind 8: a channel's full guide (get_simple_data_table) for the catch-up screen, split into
     * days (newest last); the day of today is selected and its programmes shown.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // Kind 8 only: the activity is cast to CatchUpActivity before anything is checked.
        CatchUpActivity screen = (CatchUpActivity) activity;
        screen.progressBar.setVisibility(View.GONE);
        CatchUpEpgResponse body = (CatchUpEpgResponse) response.body();
        List<CatchUpEpg> listings = body == null ? null : body.getEpg_listings();
        // An unsuccessful reply, a missing body or an empty listing all go to onFailure with a
        // null error, so onFailure must not rely on error.
        if (!response.isSuccessful() || listings == null || listings.isEmpty()) {
            onFailure(call, null);
            return;
        }
        screen.epgPrograms = listings;
        // Insertion order is kept, so days appear in the order their first programme occurs in the
        // listings.
        LinkedHashMap<String, CatchupModel> days = new LinkedHashMap<>();
        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd", Locale.US);
        for (CatchUpEpg programme : listings) {
            // start_timestamp is in seconds and is scaled to ms before the offset is added: 3600
            // becomes 3,600,000 ms plus epgTimeOffset.
            Date start = new Date(programme.getStart_timestamp() * 1000L + app.mellario.tv.apps.LTVApp.epgTimeOffset);
            // The yyyyMMdd key uses the device's default time zone, so a programme's day is its
            // local day after the offset.
            String day = key.format(start);
            CatchupModel model = days.get(day);
            if (model == null) {
                model = new CatchupModel(screen.dateFormat.format(start), screen.dayNameFormat.format(start));
                days.put(day, model);
            }
            model.getEpgEvents().add(programme);
        }
        ArrayList dayList = new ArrayList(days.values());
        screen.dateItems = dayList;
        screen.dateAdapter.data = dayList;
        screen.dateAdapter.notifyDataSetChanged();
        String today = key.format(Calendar.getInstance().getTime());
        // Without a match for today the last day is selected. For example, with three days and
        // today second in order, selected becomes 1; with today absent it stays 2.
        int selected = dayList.size() - 1;
        int index = 0;
        for (String day : days.keySet()) {
            if (day.equals(today)) {
                selected = index;
            }
            index++;
        }
        screen.selectedDateIndex = selected;
        screen.dateAdapter.selectedPosition = selected;
        screen.dateList.setSelectedPosition(selected);
        // listings is non-empty here, so there is at least one day and selected is a valid index.
        new SelectionCallback(0, screen).onItemSelected(dayList.get(selected), Integer.valueOf(selected), Boolean.TRUE);
        screen.dateList.requestFocus();
    }

    /** Kind 8: no guide; the screen shows its empty state. */
    @Override
    public void onFailure(Call call, Throwable error) {
        CatchUpActivity screen = (CatchUpActivity) activity;
        screen.progressBar.setVisibility(View.GONE);
        // The toast text comes from the screen's word table, so it follows the app's chosen
        // language.
        Toast.makeText(screen, screen.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
        // An empty list replaces any earlier guide, so later reads of epgPrograms see no
        // programmes rather than stale ones.
        screen.epgPrograms = new ArrayList();
        screen.backButton.setFocusable(true);
        screen.backButton.requestFocus();
    }
}

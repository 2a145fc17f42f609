/*
 * Runs the login as a chain of asynchronous steps in which each finished step starts the next. For
 * a server, the chain is the account check, the category requests, then live streams, movies and
 * series. For an M3U file, it is the download, then channels, movies and episodes built in turn.
 * Every step shares the cancelled flag, so a reply that arrives after finishLogin or onDestroy is
 * dropped, and every failure here goes through a CategoryCallback of kind 1. The static current
 * points at the live screen, so setLoading works from code that holds no reference to it.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.mellario.tv.MainActivity;
import app.mellario.tv.R;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.LoginModel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.ResumeSeriesModel;
import app.mellario.tv.models.SeriesModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.models.XtreamAuthResponse;
import app.network.ApiClient;
import app.network.ApiService;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the playlist that PreferencesHelper.setPlaylist chose into the store, then opens the main
 * menu. An Xtream-style server goes through its account check and the chain of
 * CategoryCallback (live, movie, series categories) and LoadCallback (live streams, movies,
 * series); an M3U file is downloaded and parsed by LoadM3UItemsTask, split by ContentSorter and
 * turned into channels, movies and episodes by ListItemsTask. The user's favourites, locks and
 * resume points are re-applied to the fresh rows by name. A wrong account (or an unreadable
 * playlist) ends the screen with the "user incorrect" message.
 */
public class LoginActivity extends Activity {
    /** The screen being shown, for the static loading switch. */
    private static LoginActivity current;

    /** Set once the login ended (or the screen closed): later replies are ignored. */
    public boolean cancelled;
    /** Retries of the current request (shared by the chain's steps). */
    public int retryCount;
    /**
     * Opened in onCreate with the default configuration; the M3U steps use it for their queries
     * and transactions.
     */
    public Realm realm;
    public PreferencesHelper prefs;
    public WordModels words;
    public LTVApp app;
    /** The running conversion of M3U entries. */
    public ListItemsTask channelTask;

    private ApiService api;
    private ProgressBar progress;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        progress = findViewById(R.id.login_progress);
        message = findViewById(R.id.login_message);
        current = this;
        prefs = new PreferencesHelper(this);
        words = AppHelper.getWordModels(this);
        app = (LTVApp) getApplication();
        realm = Realm.getDefaultInstance();
        message.setText(prefs.getPlaylistName());
        AdultFilterConfig.username = prefs.getUsername();
        AdultFilterConfig.password = prefs.getPassword();
        // The adult id sets are static, so they are emptied here before the new playlist's
        // categories fill them again.
        AdultFilterConfig.adultLiveCategoryIds.clear();
        AdultFilterConfig.adultMovieCategoryIds.clear();
        setLoading(true);
        // The saved playlist mode picks the whole chain: M3U parsing on this device, or the
        // server's category and stream requests.
        if (prefs.isPlaylistMode()) {
            loadM3u();
        } else {
            loadXtream();
        }
    }

    @Override
    protected void onDestroy() {
        cancelled = true;
        // A conversion that is still running is flagged and cancelled so it cannot deliver into a
        // closed screen. A finished one is left alone.
        if (channelTask != null && !channelTask.finished) {
            channelTask.aborted = true;
            channelTask.cancel(true);
        }
        // Cleared only if it still points at this screen, so a newer login screen keeps its
        // spinner switch.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Shows or hides the spinner of the login screen on view. */
    public static void setLoading(boolean loading) {
        LoginActivity screen = current;
        if (screen != null && screen.progress != null) {
            screen.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Ends the login: on success the categories are made ready for the screens and the main menu
     * opens; either way this screen closes (the caller shows a failure's message).
     */
    public void finishLogin(boolean success) {
        // Guards against a second ending, for example a failure reply arriving after success, so
        // the main menu opens at most once.
        if (cancelled) {
            return;
        }
        cancelled = true;
        setLoading(false);
        if (success) {
            // The filters run here, after every category list is saved, because they rebuild the
            // lists from the preferences.
            AdultFilterConfig.applyLiveFilter(this, prefs.getHiddenLiveIds());
            AdultFilterConfig.applyVodFilter(prefs.getHiddenVodIds(), this);
            AdultFilterConfig.applySeriesFilter(prefs.getHiddenSeriesIds(), this);
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP closes any screens above an existing main menu in the task, so a reload
            // does not pile up extra copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    // ---- Xtream-style server ----

    private void loadXtream() {
        try {
            // If createService throws for the saved address, the login fails in the same way as a
            // refused account.
            api = ApiClient.createService(prefs.getServerUrl());
        } catch (RuntimeException badUrl) {
            new CategoryCallback(this, 1).run();
            return;
        }
        api.authenticate(prefs.getUsername(), prefs.getPassword()).enqueue(new Callback<XtreamAuthResponse>() {
            @Override
            public void onResponse(Call<XtreamAuthResponse> call, Response<XtreamAuthResponse> response) {
                LoginModel account = response.body() == null ? null : response.body().getUser_info();
                // A missing body, missing user info, or an auth value other than 1 all count as a
                // refused account.
                if (account == null || account.getAuth() != 1) {
                    new CategoryCallback(LoginActivity.this, 1).run();
                    return;
                }
                // The account is saved before the cancelled check, so it is stored even when the
                // screen has already ended.
                prefs.setLogin(account);
                if (!cancelled) {
                    requestLiveCategories(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<XtreamAuthResponse> call, Throwable error) {
                new CategoryCallback(LoginActivity.this, 1).run();
            }
        });
    }

    public static void requestLiveCategories(LoginActivity host) {
        // Precondition: loadXtream must have set host.api first. The three category requests
        // differ only in endpoint and CategoryCallback kind: live 1, movies 0, series 2.
        host.api.get_live_categories(host.prefs.getUsername(), host.prefs.getPassword()).enqueue(new CategoryCallback(host, 1));
    }

    public void requestMovieCategories() {
        api.get_vod_categories(prefs.getUsername(), prefs.getPassword()).enqueue(new CategoryCallback(this, 0));
    }

    public void requestSeriesCategories() {
        api.get_series_categories(prefs.getUsername(), prefs.getPassword()).enqueue(new CategoryCallback(this, 2));
    }

    public void requestLiveChannels() {
        // The stream requests pass the saved favourites and a second saved list, with a
        // LoadCallback kind: locks for live (0), resume points for movies (1) and series (2).
        api.get_live_streams(prefs.getUsername(), prefs.getPassword())
                .enqueue(new LoadCallback(this, prefs.getFavoriteChannels(), prefs.getLockedChannels(), 0));
    }

    public void requestMovies() {
        api.get_vod_streams(prefs.getUsername(), prefs.getPassword())
                .enqueue(new LoadCallback(this, prefs.getFavoriteMovies(), prefs.getMovieResumes(), 1));
    }

    public void requestSeries() {
        api.get_series(prefs.getUsername(), prefs.getPassword())
                .enqueue(new LoadCallback(this, prefs.getFavoriteSeries(), prefs.getSeriesResumes(), 2));
    }

    /** No live channel could be loaded: the login fails. */
    public void onLiveChannelsFailed() {
        new CategoryCallback(this, 1).run();
    }

    public void onLiveChannelsLoaded() {
        // Stamped in seconds since the epoch, after the live channels are stored and before the
        // movies are requested.
        prefs.setLastUpdateTime(System.currentTimeMillis() / 1000L);
        requestMovies();
    }

    /** The movies are stored (or their retries ran out): the series follow, with a fresh retry budget. */
    public void onMoviesLoaded() {
        // Reset because retryCount is shared, so retries the movies used do not shorten the
        // series' budget.
        retryCount = 0;
        requestSeries();
    }

    // ---- M3U playlist ----

    private void loadM3u() {
        LoadM3UItemsTask task = new LoadM3UItemsTask(prefs.getServerUrl());
        // One ContentSorter of kind 0 is the owner, the result callback and the error callback at
        // once, so both success and failure of the download come back through it.
        task.owner = new ContentSorter(this, 0);
        task.resultCallback = task.owner;
        task.errorCallback = task.owner;
        task.execute();
    }

    /** The playlist could not be downloaded or read: the login fails. */
    public void onListTaskError() {
        new CategoryCallback(this, 1).run();
    }

    /** The channels could not be built from the playlist: the login fails. */
    public void onChannelTaskError() {
        new CategoryCallback(this, 1).run();
    }

    /** The live channels are stored: their categories follow, then the movies are built. */
    public void onChannelsReady(List channels) {
        if (cancelled) {
            return;
        }
        // The update time is stamped only when the conversion task exists and reports finished.
        // The download date below is written every time.
        if (channelTask != null && channelTask.finished) {
            prefs.setLastUpdateTime(System.currentTimeMillis() / 1000L);
        }
        // Locale.US keeps Western digits whatever the device language, giving a year-month-day
        // text in ASCII digits.
        prefs.setLastM3uDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        List<CategoryModel> categories = new ArrayList<>();
        // Order matters: applyLiveFilter keeps the first five entries plus one per group by
        // position, so these must lead the list.
        categories.add(new CategoryModel("add_group", words.getAdd_group()));
        categories.add(new CategoryModel("resume_id", words.getRecently_viewed()));
        categories.add(new CategoryModel("all_id", words.getAll()));
        categories.add(new CategoryModel("fav_id", words.getFavorite()));
        categories.add(new CategoryModel("lock_id", words.getLock()));
        List groupNames = prefs.getGroupNames();
        // Groups get ids 6000, 7000, 8000 and so on, in saved order. With two groups, the ids are
        // "6000" and "7000".
        int groupId = 6000;
        for (int i = 0; i < groupNames.size(); i++) {
            categories.add(new CategoryModel(String.valueOf(groupId), (String) groupNames.get(i)));
            groupId += 1000;
        }
        for (String name : categoryNames(channels)) {
            // For M3U, the category name is also its id, so hidden ids and adult ids are names
            // here.
            categories.add(new CategoryModel(name, name));
            if (isAdult(name)) {
                AdultFilterConfig.adultLiveCategoryIds.add(name);
            }
        }
        prefs.setLiveCategories(categories);

        ListItemsTask movieTask = new ListItemsTask(2);
        // ChannelRefreshConsumer receives the stored movies with the saved favourites and resume
        // points. A conversion failure goes to a ContentSorter of kind 1.
        movieTask.resultCallback = new ChannelRefreshConsumer(this, realm.where(MovieModel.class).findAll(),
                prefs.getFavoriteMovies(), prefs.getMovieResumes(), 0);
        movieTask.errorCallback = new ContentSorter(this, 1);
        movieTask.execute(null, null);
    }

    /** The movies are stored: their categories follow, then the series are built. */
    public void onMovieListReady(List movies) {
        if (cancelled) {
            return;
        }
        List<CategoryModel> categories = new ArrayList<>();
        // Movies keep three fixed entries, matching the three that applyVodFilter always keeps by
        // position.
        categories.add(new CategoryModel("resume_id", words.getResume_to_watch()));
        categories.add(new CategoryModel("all_id", words.getAll()));
        categories.add(new CategoryModel("fav_id", words.getFavorite()));
        for (String name : categoryNames(movies)) {
            categories.add(new CategoryModel(name, name));
            if (isAdult(name)) {
                AdultFilterConfig.adultMovieCategoryIds.add(name);
            }
        }
        prefs.setMovieCategories(categories);

        ListItemsTask seriesTask = new ListItemsTask(1);
        // The series step gets a plain consumer that hands the converted list straight to
        // onEpisodesReady.
        seriesTask.resultCallback = new ResultConsumer() {
            @Override
            public void accept(Object result) {
                onEpisodesReady((List) result);
            }
        };
        seriesTask.errorCallback = new ContentSorter(this, 1);
        seriesTask.execute(null, null);
    }

    /**
     * The episodes of the playlist: grouped into series (by series name), stored with them, the
     * user's series state re-applied, the series categories saved; then the login succeeds.
     */
    private void onEpisodesReady(List episodes) {
        if (cancelled) {
            return;
        }
        LinkedHashMap<String, SeriesModel> series = new LinkedHashMap<>();
        // A series is made the first time its name appears and takes that episode's category and
        // icon. Names A, A, B give A number 1 and B number 2.
        for (Object item : episodes) {
            EpisodeModel episode = (EpisodeModel) item;
            if (!series.containsKey(episode.getSeries_name())) {
                SeriesModel model = new SeriesModel(episode.getSeries_name(), episode.getCategory_name(), episode.getStream_icon());
                model.setNum(series.size() + 1);
                series.put(episode.getSeries_name(), model);
            }
        }
        // Episodes and their series go into one ReplaceAllTransaction, so both are written in a
        // single store transaction.
        List rows = new ArrayList(episodes);
        rows.addAll(series.values());
        realm.executeTransaction(new ReplaceAllTransaction(1, rows));
        List favorites = prefs.getFavoriteSeries();
        Iterator names = favorites.iterator();
        // The loop never calls next itself. It ends only because each MarkByNameTransaction
        // advances the shared iterator, one name per transaction.
        while (names.hasNext()) {
            realm.executeTransaction(new MarkByNameTransaction(names, 6));
        }
        // Each saved resume point gets its own transaction, run after the replace so the rows it
        // updates are already stored.
        for (ResumeSeriesModel resume : prefs.getSeriesResumes()) {
            realm.executeTransaction(new SeriesResumeUpdate(resume, 2));
        }
        List<CategoryModel> categories = new ArrayList<>();
        categories.add(new CategoryModel("resume_id", words.getRecently_viewed()));
        categories.add(new CategoryModel("all_id", words.getAll()));
        categories.add(new CategoryModel("fav_id", words.getFavorite()));
        // Categories come from the series, not the episodes, so each appears once, in the order
        // its first series was met.
        for (String name : categoryNames(new ArrayList(series.values()))) {
            categories.add(new CategoryModel(name, name));
        }
        prefs.setSeriesCategories(categories);
        new ContentSorter(this, 1).run();
    }

    /** The category names of channels, movies or series, in their first order. */
    private static List<String> categoryNames(List items) {
        // A LinkedHashMap keeps the first-seen order while dropping repeats; channels in
        // categories A, B, A give [A, B].
        LinkedHashMap<String, Boolean> names = new LinkedHashMap<>();
        for (Object item : items) {
            String name;
            if (item instanceof EPGChannel) {
                name = ((EPGChannel) item).getCategory_name();
            } else if (item instanceof MovieModel) {
                name = ((MovieModel) item).getCategory_name();
            } else {
                // Any item that is not a channel or a movie is cast to SeriesModel, so a list of
                // any other type throws ClassCastException.
                name = ((SeriesModel) item).getCategory_name();
            }
            names.put(name, Boolean.TRUE);
        }
        return new ArrayList<>(names.keySet());
    }

    private static boolean isAdult(String categoryName) {
        // Locale.ROOT keeps lower-casing independent of the device language. Matching is by
        // substring, so "Adult Cartoons" counts.
        String name = categoryName.toLowerCase(Locale.ROOT);
        return name.contains("adult") || name.contains("xxx") || name.contains("porn");
    }
}

/*
 * Stores the app's settings and user state in one private SharedPreferences file, through typed
 * getters and setters; lists and account objects are stored as Gson JSON text. Most user-state
 * keys end with the current playlist id, read through getPlaylistId. setPlaylist must therefore
 * run before per-playlist reads and writes mean anything, and loading another playlist switches
 * all of those lists at once. Lists always pass through list and putList, which turn a missing,
 * null or unreadable value into an empty list, so list getters never return null. Writes use
 * apply, which updates the in-memory copy at once and writes the file to disk in the background.
 */
package app.mellario.tv.helper;

import android.content.Context;
import android.content.SharedPreferences;

import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.LoginModel;
import app.mellario.tv.models.ResumeModel;
import app.mellario.tv.models.ResumeSeriesModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import utils.DeviceUtils;

/**
 * The app's settings and user state in SharedPreferences file "PREF": the loaded playlist (server,
 * account, M3U or Xtream), the categories of the last load, the user's favourites, locked channels,
 * groups and resume points (as names, re-applied to the store after each load), and the settings
 * screens' values. Lists are stored as JSON. User state of a playlist is kept under its id
 * ("user_id").
 */
public class PreferencesHelper {
    public static final String PREF = "PREF";

    /**
     * Kept so that init can reopen the file from the same context.
     */
    public final Context context;
    /**
     * Assigned only in init; every accessor below dereferences preferences and gson, so init has
     * to run before any of them.
     */
    public SharedPreferences preferences;
    public Gson gson;

    public PreferencesHelper(Context context) {
        this.context = context;
        init();
    }

    /** Opens the preferences file. */
    public void init() {
        // MODE_PRIVATE makes the file readable only by this app; every helper opening the same
        // name shares the same values.
        preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Returns def only when the key is absent. All callers pass a non-null default, so the result
     * is non-null unless null itself was stored.
     */
    private String string(String key, String def) {
        return preferences.getString(key, def);
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * An absent key, an empty string, the JSON literal null (which Gson returns as null) and text
     * Gson cannot parse all give a new empty ArrayList. A damaged entry therefore reads as empty
     * instead of throwing.
     */
    private <T> List<T> list(String key, Type type) {
        String json = preferences.getString(key, "");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            // Unchecked: this assumes type is one of the list TypeToken constants below, whose
            // element type matches T.
            List<T> value = gson.fromJson(json, type);
            return value == null ? new ArrayList<T>() : value;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    private void putList(String key, List<?> value) {
        // A null list is written as [], so the key always holds a JSON array after a set.
        put(key, gson.toJson(value == null ? new ArrayList<>() : value));
    }

    /**
     * Anonymous TypeToken subclasses capture the full generic type. With a raw List, Gson would
     * build maps instead of model objects.
     */
    private static final Type STRINGS = new TypeToken<ArrayList<String>>() {}.getType();
    private static final Type CATEGORIES = new TypeToken<ArrayList<CategoryModel>>() {}.getType();
    private static final Type RESUMES = new TypeToken<ArrayList<ResumeModel>>() {}.getType();
    private static final Type SERIES_RESUMES = new TypeToken<ArrayList<ResumeSeriesModel>>() {}.getType();
    private static final Type EPISODES = new TypeToken<ArrayList<EpisodeModel>>() {}.getType();

    // ---- the loaded playlist ----

    /**
     * Remembers the playlist that the login screen loads next. An Xtream-style URL
     * (.../get.php?username=..&password=..) gives the server and the account; any other URL is an
     * M3U file (playlist mode), loaded as it is.
     */
    public void setPlaylist(AppInfoModel.UrlModel playlist) {
        // Trimmed first, so surrounding spaces reach neither the path test nor the stored server.
        String url = playlist.getUrl().trim();
        String server = url;
        String username = "";
        String password = "";
        boolean m3u = true;
        // Uri.parse does not validate, so any text gives a Uri; getPath may be null for opaque
        // forms, which counts as an empty path and so as M3U.
        android.net.Uri uri = android.net.Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        // Example: a URL of the form <server>/get.php?username=a&password=b sets server to
        // everything before get.php (keeping the trailing slash), username to a, password to b and
        // is_m3u to false. A URL ending in list.m3u keeps the whole URL as server, with empty
        // credentials and is_m3u true.
        if (path.endsWith("/get.php") || path.equals("get.php")) {
            m3u = false;
            username = uri.getQueryParameter("username") == null ? "" : uri.getQueryParameter("username");
            password = uri.getQueryParameter("password") == null ? "" : uri.getQueryParameter("password");
            // Cuts at the first get.php in the whole string, so the stored base ends with the
            // slash that preceded it.
            server = url.substring(0, url.indexOf("get.php"));
        }
        // One editor writes all six keys together, so readers never see the id of one playlist
        // beside the server of another.
        preferences.edit().putString("user_id", playlist.getId()).putString("playlist_name", playlist.getName())
                .putString("server_url", server).putString("username", username).putString("password", password)
                .putBoolean("is_m3u", m3u).apply();
    }

    /** Name of the loaded playlist. */
    public String getPlaylistName() {
        return string("playlist_name", "");
    }

    /** Id of the loaded playlist; user state is kept per playlist. */
    public String getPlaylistId() {
        return string("user_id", "");
    }

    /** Base URL of the Xtream-style server, ending with "/"; the M3U URL in playlist mode. */
    public String getServerUrl() {
        return string("server_url", "");
    }

    public String getUsername() {
        return string("username", "");
    }

    public String getPassword() {
        return string("password", "");
    }

    /** True when the loaded playlist is an M3U file (no Xtream-style server behind it). */
    public boolean isPlaylistMode() {
        return preferences.getBoolean("is_m3u", false);
    }

    /** This device's MAC address (aa:bb:cc:dd:ee:ff), made once and kept across starts. */
    public String getMacAddress() {
        String mac = string("mac_address", "");
        // An empty stored value counts as missing, so a new address is generated again until a
        // non-empty one is saved.
        if (mac.isEmpty()) {
            mac = DeviceUtils.getMacAddress();
            put("mac_address", mac);
        }
        return mac;
    }

    /** The settings' app mode: "tv", "amazon" or "mobile" ("" = decided by the device). */
    public String getAppMode() {
        return string("app_mode", "");
    }

    public void setAppMode(String mode) {
        put("app_mode", mode);
    }

    /** The vendor portal's stored portal, user and settings answers (null when absent). */
    public String getPortal() {
        // Unlike the other string getters, these pass null as the default, so callers must test
        // for null.
        return preferences.getString("portal", null);
    }

    public String getUser() {
        return preferences.getString("user", null);
    }

    public String getSettings() {
        return preferences.getString("settings", null);
    }

    /** The user agent of the players' HTTP requests. */
    public String getUserAgent() {
        return string("user_agent", "LTV Player");
    }

    /** The account of the vendor portal (licence, playlists), as last received. */
    public AppInfoModel getAppInfo() {
        String json = string("app_info", "");
        // Absent or empty JSON gives null. There is no catch here, unlike list, so text Gson
        // cannot parse throws.
        return json.isEmpty() ? null : gson.fromJson(json, AppInfoModel.class);
    }

    public void setAppInfo(AppInfoModel appInfo) {
        // Serialises the whole model, its list of playlists included.
        put("app_info", gson.toJson(appInfo));
    }

    /** The Xtream-style account of the loaded playlist (null in playlist mode). */
    public LoginModel getLogin() {
        // Keyed by playlist id, so each playlist keeps its own account.
        String json = string("login_" + getPlaylistId(), "");
        return json.isEmpty() ? null : gson.fromJson(json, LoginModel.class);
    }

    public void setLogin(LoginModel login) {
        put("login_" + getPlaylistId(), gson.toJson(login));
    }

    /** When the last full channel load happened, in Unix seconds. */
    public long getLastUpdateTime() {
        // 0 when no load has been recorded for the current playlist.
        return preferences.getLong("last_update_" + getPlaylistId(), 0L);
    }

    public void setLastUpdateTime(long seconds) {
        preferences.edit().putLong("last_update_" + getPlaylistId(), seconds).apply();
    }

    /**
     * The settings' update period in days: choice 0 "at every start" (0), 1 "every day" (1), 2
     * "every 3 days" (3), 3 "every week" (7).
     */
    public int getUpdateInterval() {
        // The preference stores the index of the choice, not the days. Example: stored 2 gives
        // days[2] = 3. Stored 5 or -1 fails the range check and gives 0, the same as "at every
        // start".
        int[] days = {0, 1, 3, 7};
        int choice = preferences.getInt("update_period", 0);
        return choice >= 0 && choice < days.length ? days[choice] : 0;
    }

    /** Marks the M3U file downloaded today, so the next load today reuses it. */
    public void setLastM3uDate(String date) {
        put("LastM3uDate" + getPlaylistId(), date);
    }

    // ---- categories of the last load ----

    public List<CategoryModel> getLiveCategories() {
        // Category lists are not keyed by playlist: each holds only the last load and is replaced
        // by the next one, whichever playlist it came from.
        return list("live_categories", CATEGORIES);
    }

    public void setLiveCategories(List<CategoryModel> categories) {
        putList("live_categories", categories);
    }

    public List<CategoryModel> getMovieCategories() {
        return list("vod_categories", CATEGORIES);
    }

    public void setMovieCategories(List<CategoryModel> categories) {
        putList("vod_categories", categories);
    }

    public List<CategoryModel> getSeriesCategories() {
        return list("series_categories", CATEGORIES);
    }

    public void setSeriesCategories(List<CategoryModel> categories) {
        putList("series_categories", categories);
    }

    /** Ids of the live categories the user hid (settings). */
    public List<String> getHiddenLiveIds() {
        // The playlist id is appended to the prefix with no separator.
        return list("invisible_live_categories" + getPlaylistId(), STRINGS);
    }

    public List<String> getHiddenVodIds() {
        return list("invisible_vod_categories" + getPlaylistId(), STRINGS);
    }

    public List<String> getHiddenSeriesIds() {
        return list("invisible_series_categories" + getPlaylistId(), STRINGS);
    }

    // ---- user state ----

    /** Names of the favourite channels. */
    public List<String> getFavoriteChannels() {
        // Entries are matched by channel name, so a channel the provider renames drops out of the
        // list.
        return list("fav_channels" + getPlaylistId(), STRINGS);
    }

    public void setFavoriteChannels(List<String> names) {
        putList("fav_channels" + getPlaylistId(), names);
    }

    /** Names of the locked channels. */
    public List<String> getLockedChannels() {
        return list("lock_channels" + getPlaylistId(), STRINGS);
    }

    public void setLockedChannels(List<String> names) {
        putList("lock_channels" + getPlaylistId(), names);
    }

    /** Names of the favourite movies. */
    public List<String> getFavoriteMovies() {
        return list("fav_movies" + getPlaylistId(), STRINGS);
    }

    public void setFavoriteMovies(List<String> names) {
        putList("fav_movies" + getPlaylistId(), names);
    }

    /** Names of the favourite series. */
    public List<String> getFavoriteSeries() {
        return list("fav_series" + getPlaylistId(), STRINGS);
    }

    public void setFavoriteSeries(List<String> names) {
        putList("fav_series" + getPlaylistId(), names);
    }

    /** Resume points of movies (the "recent" movies). */
    public List<ResumeModel> getMovieResumes() {
        // Per playlist; an absent key reads as an empty list.
        return list("movie_resumes" + getPlaylistId(), RESUMES);
    }

    public void setMovieResumes(List<ResumeModel> resumes) {
        putList("movie_resumes" + getPlaylistId(), resumes);
    }

    /** Where the user left each series (the "recent" series). */
    public List<ResumeSeriesModel> getSeriesResumes() {
        return list("series_resumes" + getPlaylistId(), SERIES_RESUMES);
    }

    public void setSeriesResumes(List<ResumeSeriesModel> resumes) {
        putList("series_resumes" + getPlaylistId(), resumes);
    }

    /** Resume points of episodes, named series + season + episode title. */
    public List<ResumeModel> getResumeList() {
        return list("episode_resumes" + getPlaylistId(), RESUMES);
    }

    public void setResumeList(List<ResumeModel> resumes) {
        putList("episode_resumes" + getPlaylistId(), resumes);
    }

    /** The episodes of the season being played (written by the season screen). */
    public List<EpisodeModel> getEpisodes() {
        // Shared by all playlists, unlike the other user lists.
        return list("episode_models", EPISODES);
    }

    /** Names of the user's channel groups. */
    public List<String> getGroupNames() {
        return list("group_names" + getPlaylistId(), STRINGS);
    }

    public void saveGroupNames(List<String> names) {
        putList("group_names" + getPlaylistId(), names);
    }

    /** What follows a group's name in the key of its channel list. */
    public String getKeySuffix() {
        // Example: group News on playlist 7 keeps its channel names under News_group7.
        return "_group" + getPlaylistId();
    }

    /** Names of the channels of one of the user's groups. */
    public List<String> getGroupChannels(String groupName) {
        // A null groupName becomes the text null in the key, by string concatenation.
        return list(groupName + getKeySuffix(), STRINGS);
    }

    public void saveGroupChannels(String groupName, List<String> channelNames) {
        putList(groupName + getKeySuffix(), channelNames);
    }

    // ---- positions ----

    public int getCategoryPosition() {
        // Not per playlist; defaults to 1, unlike the channel position, which defaults to 0.
        return preferences.getInt("category_pos", 1);
    }

    public void setCategoryPosition(int position) {
        preferences.edit().putInt("category_pos", position).apply();
    }

    public int getChannelPosition() {
        return preferences.getInt("channel_pos", 0);
    }

    public void setChannelPosition(int position) {
        preferences.edit().putInt("channel_pos", position).apply();
    }

    // ---- settings ----

    /** Sort of live channels: 0 as the server sends them, 1 by name A-Z, 2 by name Z-A. */
    public int getSortOrder() {
        // Stored as an index; values outside 0..2 are returned unchanged, with no range check
        // here.
        return preferences.getInt("live_order", 0);
    }

    /** Format of live streams: "ts" or "m3u8". */
    public String getStreamFormat() {
        return string("live_stream_format", "ts");
    }

    /** 0 the app's player, 1 VLC, 2 MX Player. */
    public int getPlayerType() {
        return preferences.getInt("external_player", 0);
    }

    /** The parental PIN (default "0000"). */
    public String getLockPassword() {
        return string("parent_control", "0000");
    }

    public boolean isSubtitleEnabled() {
        return preferences.getBoolean("subtitle_enable", true);
    }

    public int getSubtitleSize() {
        // 18 when never set; only setSubtitleSize changes it here.
        return preferences.getInt("subtitle_size", 18);
    }

    public void setSubtitleSize(int size) {
        preferences.edit().putInt("subtitle_size", size).apply();
    }

    /** Subtitle text colour, "#rrggbb". */
    public String getSubtitleColor() {
        return string("subtitle_color", "#ffffff");
    }

    /** Subtitle background colour, "#aarrggbb". */
    public String getSubtitleBackgroundColor() {
        // The default has alpha 00, a fully transparent background in the #aarrggbb form.
        return string("subtitle_bg_color", "#00ffffff");
    }
}

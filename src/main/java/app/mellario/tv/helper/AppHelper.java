/*
 * Static helpers with no state of their own. The settings-based helpers create a fresh
 * PreferencesHelper on every call and read its preferences, so each call sees the current stored
 * value. The URL builders join the server address, credentials and id into Xtream-style paths.
 */
package app.mellario.tv.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import app.mellario.tv.R;
import app.mellario.tv.models.LanguageModel;
import app.mellario.tv.models.WordModels;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: the TV check (TV and phone screens differ), the words of the screens, the
 * sort choices of the movie and series lists, the clock format and the stream URLs of an
 * Xtream-style server (live: /live/user/pass/id.ext, movie: /movie/..., series: /series/...).
 */
public final class AppHelper {
    private AppHelper() {
    }

    /**
     * True on a TV: the settings' app mode ("tv" or "amazon" TV, "mobile" phone), else the device
     * (television UI mode or a leanback device).
     */
    public static boolean isTv(Context context) {
        // A stored mode wins over the device checks; any other value falls through to them.
        // getAppMode must not return null.
        String mode = new PreferencesHelper(context).getAppMode();
        if (mode.equals("mobile")) {
            return false;
        }
        if (mode.equals("tv") || mode.equals("amazon")) {
            return true;
        }
        // The mask keeps only the device-type bits, so flags such as night mode do not affect the
        // comparison.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        PackageManager pm = context.getPackageManager();
        // A missing package manager counts as not a TV.
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * The language packs of the app (code and name, res/values language_codes and language_names):
     * English is WordModels itself; any other pack is res/raw/words_CODE.json.
     */
    public static List<LanguageModel> getLanguages(Context context) {
        String[] codes = context.getResources().getStringArray(R.array.language_codes);
        String[] names = context.getResources().getStringArray(R.array.language_names);
        List<LanguageModel> languages = new ArrayList<>();
        // Codes and names are paired by index, so names needs at least as many entries as codes;
        // extra names are ignored.
        for (int i = 0; i < codes.length; i++) {
            languages.add(new LanguageModel(codes[i], names[i]));
        }
        return languages;
    }

    /**
     * The words of the screens in the chosen language (language_code): its pack over the English
     * words, so a word the pack lacks stays English.
     */
    public static WordModels getWordModels(Context context) {
        String code = new PreferencesHelper(context).preferences.getString("language_code", "en");
        // getIdentifier returns 0 when no such raw resource exists. The code is lowercased with
        // ROOT, so "PT" looks up words_pt; a code with no pack, such as "en", gets the built-in
        // English words.
        int pack = context.getResources().getIdentifier("words_" + code.toLowerCase(Locale.ROOT), "raw", context.getPackageName());
        if (pack == 0) {
            return new WordModels();
        }
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(pack), StandardCharsets.UTF_8)) {
            WordModels words = new Gson().fromJson(reader, WordModels.class);
            // Gson returns null for an empty pack, which also falls back to English.
            return words == null ? new WordModels() : words;
        } catch (IOException | RuntimeException e) {
            // An unreadable or malformed pack gives the English words instead of failing.
            return new WordModels();
        }
    }

    /**
     * The sort choices of the movie and series lists, in the order of ContentRepository's sort
     * numbers: default, recently added, name A-Z, name Z-A.
     */
    public static ArrayList<String> getSortOptions(WordModels words) {
        // Each choice's index is its sort number (0 default, 1 recently added, 2 A-Z, 3 Z-A).
        // Adding or moving a choice shifts these numbers.
        ArrayList<String> options = new ArrayList<>();
        options.add(words.getSort_default());
        options.add(words.getSort_recently_added());
        options.add(words.getSort_a_z());
        options.add(words.getSort_z_a());
        return options;
    }

    /** The clock pattern of the settings' time format: 12 h ("hh:mm a") or 24 h ("HH:mm"). */
    public static String getTimeFormat(Context context) {
        int format = new PreferencesHelper(context).preferences.getInt("time_format", 0);
        // Only 0, which is also the default when nothing is stored, gives 12 h; any other stored
        // value, e.g. 1, gives "HH:mm".
        return format == 0 ? "hh:mm a" : "HH:mm";
    }

    /** Index of the selected playlist among the account's playlists. */
    public static int getPlaylistIndex(Context context) {
        // Defaults to 0, the first playlist. The index is not checked against the number of
        // playlists.
        return new PreferencesHelper(context).preferences.getInt("playlist_index", 0);
    }

    public static void setPlaylistIndex(Context context, int index) {
        new PreferencesHelper(context).preferences.edit().putInt("playlist_index", index).apply();
    }

    private static String base(String serverUrl) {
        // Appends a slash only when one is missing, so the path parts below are never glued to the
        // host.
        return serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    /** URL of a live stream, e.g. http://host/live/user/pass/12.ts. */
    public static String buildLiveUrl(String serverUrl, String username, String password, String streamId, String format) {
        // The parts are joined unchanged and unencoded, and the dot is added here, so format is
        // given without one, e.g. "ts".
        return base(serverUrl) + "live/" + username + "/" + password + "/" + streamId + "." + format;
    }

    /** URL of a movie, e.g. http://host/movie/user/pass/34.mp4. */
    public static String buildMovieUrl(String serverUrl, String username, String password, String streamId, String extension) {
        // extension is given without a dot, e.g. "mp4", since the builder adds it.
        return base(serverUrl) + "movie/" + username + "/" + password + "/" + streamId + "." + extension;
    }

    /** URL of an episode, e.g. http://host/series/user/pass/56.mkv. */
    public static String buildSeriesUrl(String serverUrl, String username, String password, String episodeId, String extension) {
        // Like the movie URL, but under series/ and keyed by the episode's id.
        return base(serverUrl) + "series/" + username + "/" + password + "/" + episodeId + "." + extension;
    }
}

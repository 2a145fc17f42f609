/*
 * Holds the portal settings as static fields that the load methods fill from stored JSON texts.
 * Each load method parses its text with parse, so a null or damaged text yields the defaults
 * instead of an error. loadUser falls back to the device's MAC address and stored device key.
 * loadSettings also copies the menu options it finds into the shared preferences.
 */
package app.mellario.tv.base;

import android.content.Context;
import android.content.SharedPreferences;

import app.mellario.tv.helper.PreferencesHelper;

import org.json.JSONObject;

/**
 * The portal settings that the main menu's login reads: where the portal is, which path and token
 * it takes, and who logs in (by default this device: its MAC address and device key). The stored
 * JSON texts come from PreferencesHelper; whatever they leave out keeps its default.
 */
public final class Config {
    /** System property that points the portal at another address (the launcher and the tests). */
    public static final String PORTAL_PROPERTY = "mellario.portal";

    /**
     * Empty until loadUser runs.
     */
    public static String username = "";
    public static String password = "";
    public static String endpoint = "api/login";
    public static String token = "";
    /** Whether a playlist with id "0" (the portal's default entry) may be opened. */
    public static boolean allowDefaultPlaylist = false;

    private Config() {
    }

    /**
     * The portal's base address: the system property mellario.portal when it is set, else the
     * address the code gives. It always ends with a slash.
     */
    public static String portal(String address) {
        // The property is read on every call, so setting it later takes effect on the next call.
        String value = System.getProperty(PORTAL_PROPERTY);
        // A blank property counts as unset. address must not be null when the property is unset.
        if (value == null || value.trim().isEmpty()) {
            value = address;
        }
        return value.endsWith("/") ? value : value + "/";
    }

    /** Portal path and token: {"endpoint": "...", "token": "..."}. */
    public static void loadPortal(String json, Context context, PreferencesHelper helper) {
        JSONObject portal = parse(json);
        endpoint = portal.optString("endpoint", "api/login");
        token = portal.optString("token", "");
    }

    /** The portal user: {"username": "...", "password": "..."}, by default the device itself. */
    public static void loadUser(String json, PreferencesHelper helper) {
        JSONObject user = parse(json);
        // A null MAC address becomes an empty username default.
        String mac = helper.getMacAddress();
        // Read straight from the shared preferences under "device_key", with an empty default when
        // the key is absent.
        String deviceKey = ((SharedPreferences) helper.preferences).getString("device_key", "");
        // Only keys present in the text replace the device defaults: with {"username":"a"},
        // username is "a" and password is the device key.
        username = user.optString("username", mac == null ? "" : mac);
        password = user.optString("password", deviceKey);
    }

    /**
     * Settings the portal handed out: allow_default_playlist, and the menu's show_clock,
     * time_format, hide_live, hide_vod and hide_series, which are written to the preferences the
     * menu reads.
     */
    public static void loadSettings(String json, PreferencesHelper helper) {
        JSONObject settings = parse(json);
        // Set on every call, so a text without the key turns the option back off.
        allowDefaultPlaylist = settings.optBoolean("allow_default_playlist", false);
        SharedPreferences.Editor editor = helper.preferences.edit();
        // Unlike allowDefaultPlaylist, a key missing from the text leaves its stored value as it
        // was.
        for (String key : new String[]{"show_clock", "hide_live", "hide_vod", "hide_series"}) {
            if (settings.has(key)) {
                // A value that cannot be read as a boolean is stored as false.
                editor.putBoolean(key, settings.optBoolean(key));
            }
        }
        if (settings.has("time_format")) {
            editor.putInt("time_format", settings.optInt("time_format"));
        }
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * Returns an empty object for a null or unparsable text, so every opt call in the load methods
     * falls back to its default.
     */
    private static JSONObject parse(String json) {
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (Exception ignored) {
                // A damaged stored text counts as empty: the defaults apply.
            }
        }
        return new JSONObject();
    }
}

/*
 * Static helpers called by the screens, none of which keep state between calls. apply sets up the
 * window after setContentView. formatText and the time helpers turn server text and times into
 * display strings, making a new formatter on every call. The player lookups ask PackageManager
 * whether VLC or MX Player is installed, and three fixed flags answer the brand's display and
 * update choices.
 */
package theme;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;

import app.mellario.tv.helper.AppHelper;
import app.support.ExternalPlayerInfo;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's screen and text helpers: the window set-up every screen does after setContentView,
 * the EPG text (the server sends titles and descriptions base64-encoded) and time formatting, the
 * external players installed on the device, and the brand's fixed choices (playlist URLs shown,
 * no payment button, updates downloaded directly from the portal's link).
 */
public final class ActivityTheme {
    /** VLC, started by its package and video activity. */
    public static final String VLC_PACKAGE = "org.videolan.vlc";
    /** MX Player, the paid and the free app, both with the same player activity. */
    public static final String[] MX_PACKAGES = {"com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ad"};
    public static final String MX_ACTIVITY = "com.mxtech.videoplayer.ActivityScreen";
    /** The server's EPG times ("start"/"end"). */
    public static final String EPG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** The account's expiry date as shown. */
    public static final String EXPIRY_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Fixed brand switches, read only through shouldHideUrl, shouldHidePay and useDirectDownload.
     */
    private static final boolean HIDE_PLAYLIST_URL = false;
    private static final boolean HIDE_PAY_BUTTON = true;
    private static final boolean DIRECT_DOWNLOAD = true;

    private ActivityTheme() {
    }

    /** Full screen without status and navigation bars, and the screen kept on. */
    public static void apply(Activity activity) {
        // setFlags with FLAG_FULLSCREEN as both value and mask turns fullscreen on without
        // touching other window flags; immersive sticky lets a swipe show the bars briefly before
        // they hide again.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /** An EPG title as the server sends it (base64) in plain text; text that is not base64 is kept. */
    public static String formatTitle(String encoded) {
        return formatText(encoded);
    }

    /** An EPG text (title or description) decoded from base64; text that is not base64 is kept. */
    public static String formatText(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            // Base64.decode throws IllegalArgumentException on characters or padding it cannot
            // read, and that exception is the signal that the text was plain; decoded bytes are
            // read as UTF-8.
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return encoded;
        }
    }

    /** A time of day (milliseconds) in the given SimpleDateFormat pattern. */
    public static String formatTime(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe; the
        // device's default locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A time of day (milliseconds) in the time format chosen in the settings. */
    public static String formatTime(long millis, Context context) {
        // The pattern comes from AppHelper.getTimeFormat for this context.
        return formatTime(millis, AppHelper.getTimeFormat(context));
    }

    /** A play position or length (milliseconds) as "h:mm:ss", or "mm:ss" under an hour. */
    public static String formatDuration(long millis) {
        // Negative input is clamped to 0. For 3725000 ms, seconds is 3725, giving hours 1, minutes
        // 2, secs 5 and "1:02:05"; 65000 ms gives "01:05".
        long seconds = Math.max(0L, millis) / 1000L;
        long hours = seconds / 3600L;
        long minutes = (seconds / 60L) % 60L;
        long secs = seconds % 60L;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** position as a percentage (0..100) of duration; 0 while the length is unknown. */
    public static int getProgressPercent(long position, long duration) {
        if (duration <= 0L) {
            return 0;
        }
        // Example: position 30000 of 120000 gives 25; a position past the end is capped at 100,
        // and a negative one counts as 0.
        long percent = Math.max(0L, position) * 100L / duration;
        return (int) Math.min(100L, percent);
    }

    /** An EPG time ("yyyy-MM-dd HH:mm:ss"); one that cannot be read counts as now. */
    public static Date parseDate(String text) {
        try {
            // Locale.US fixes how the numeric fields are read, and the default time zone applies;
            // a null text raises NullPointerException, which is caught below like a parse failure.
            return new SimpleDateFormat(EPG_DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException | NullPointerException unreadable) {
            return new Date();
        }
    }

    /** The account's expiry (Unix seconds as text) as a date; other text is shown as it is. */
    public static String formatDate(String unixSeconds) {
        if (unixSeconds == null) {
            return "";
        }
        try {
            // The text is trimmed and multiplied by 1000 for Date's milliseconds, then formatted
            // in the default time zone; text such as "abc" fails parseLong and is returned
            // unchanged.
            return new SimpleDateFormat(EXPIRY_DATE_FORMAT, Locale.US).format(new Date(Long.parseLong(unixSeconds.trim()) * 1000L));
        } catch (NumberFormatException notSeconds) {
            return unixSeconds;
        }
    }

    /** VLC's package information when VLC is installed, otherwise null. */
    public static PackageInfo getVlcPlayer(Context context) {
        try {
            // Flags 0 asks only for basic package data; a missing package throws
            // NameNotFoundException, which becomes null.
            return context.getPackageManager().getPackageInfo(VLC_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException notInstalled) {
            return null;
        }
    }

    /** The installed MX Player (package and player activity), or null when there is none. */
    public static ExternalPlayerInfo getExternalPlayer(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The pro package is tried first, so it wins when both are installed; both use the same
        // MX_ACTIVITY.
        for (String packageName : MX_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return new ExternalPlayerInfo(packageName, MX_ACTIVITY);
            } catch (PackageManager.NameNotFoundException notInstalled) {
                // try the next one
            }
        }
        return null;
    }

    /** Whether playlist rows hide their URL. */
    public static boolean shouldHideUrl() {
        return HIDE_PLAYLIST_URL;
    }

    /** Whether the account dialog hides the payment button. */
    public static boolean shouldHidePay() {
        return HIDE_PAY_BUTTON;
    }

    /** Whether an update is downloaded from the portal's APK link (otherwise the store opens). */
    public static boolean useDirectDownload() {
        return DIRECT_DOWNLOAD;
    }
}

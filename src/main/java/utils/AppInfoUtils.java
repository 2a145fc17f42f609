/*
 * Static reads of the portal's AppInfoModel; the model checks return false for a null model
 * instead of throwing.
 */
package utils;

import app.mellario.tv.base.Config;
import app.mellario.tv.models.AppInfoModel;

/**
 * What the portal's app info says beyond the expiry date: whether a newer app is offered (its
 * version code above this app's, with an APK link), whether the account never expires, and
 * whether the portal's default playlist (id "0") may be opened.
 */
public final class AppInfoUtils {
    /** This app's version code (the manifest's versionCode). */
    public static final int VERSION_CODE = 1;

    private AppInfoUtils() {
    }

    public static boolean hasUpdate(AppInfoModel appInfo) {
        // A portal version_code of 2 against VERSION_CODE 1 with a non-empty APK link gives true;
        // an equal code, or an empty link, gives false.
        return appInfo != null && appInfo.getVersion_code() > VERSION_CODE
                && appInfo.getApk_link() != null && !appInfo.getApk_link().isEmpty();
    }

    public static boolean isUnlimited(AppInfoModel appInfo) {
        // Only the exact value 1 counts; any other value, 0 included, means the account expires.
        return appInfo != null && appInfo.getIs_unlimited() == 1;
    }

    public static boolean allowsDefaultPlaylist() {
        return Config.allowDefaultPlaylist;
    }
}

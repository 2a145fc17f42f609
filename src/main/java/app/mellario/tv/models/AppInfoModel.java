/*
 * Gson-mapped account reply of the vendor portal, with its playlists as nested UrlModel entries.
 * Field names match the JSON keys, so Gson fills them by reflection without annotations; missing
 * keys leave strings null and numbers 0. String getters replace null with an empty string, so
 * callers such as PreferencesHelper.setPlaylist can use the values directly.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.List;

/**
 * The device's account at the vendor portal: its expiry date (yyyy-MM-dd), trial state
 * (is_trial 2 = trial), price, device key and its playlists (result).
 */
public class AppInfoModel implements Serializable {
    /**
     * Fields stay snake_case because Gson matches them by field name.
     */
    private String expired_date;
    private int is_trial;
    private String price;
    private String device_key;
    private String mac_address;
    private String apk_link;
    private int version_code;
    private int is_unlimited;
    private List<UrlModel> result;

    public String getExpiredDate() {
        return expired_date == null ? "" : expired_date;
    }

    /**
     * 0 when the key is absent, since that is an int's default.
     */
    public int getIs_trial() {
        return is_trial;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public String getDevice_key() {
        return device_key == null ? "" : device_key;
    }

    public String getMac_address() {
        return mac_address == null ? "" : mac_address;
    }

    /** Download address of the app's newest version. */
    public String getApk_link() {
        return apk_link == null ? "" : apk_link;
    }

    /** Version code of the app's newest version. */
    public int getVersion_code() {
        return version_code;
    }

    /** 1 when the licence does not expire. */
    public int getIs_unlimited() {
        return is_unlimited;
    }

    /**
     * Null when the reply has no result key; unlike the string getters, this is not defaulted.
     */
    public List<UrlModel> getResult() {
        return result;
    }

    /**
     * A playlist of the account: its URL (an Xtream get.php URL or an M3U file), name, and whether
     * it is protected ("1": cannot be edited).
     */
    public static class UrlModel implements Serializable {
        /**
         * Fields also match the JSON keys; setPlaylist reads id, name and url through the
         * null-safe getters.
         */
        private String id;
        private String name;
        private String url;
        private String is_protected;

        /**
         * Kept for Gson, which can fill the fields after building an empty object.
         */
        public UrlModel() {
        }

        public UrlModel(String id, String name, String url) {
            this.id = id;
            this.name = name;
            this.url = url;
            // A playlist built in code is never protected.
            this.is_protected = "0";
        }

        public String getId() {
            return id == null ? "" : id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public String getIs_protected() {
            // An absent flag reads as "0", the same as the three-argument constructor.
            return is_protected == null ? "0" : is_protected;
        }
    }
}

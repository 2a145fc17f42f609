/*
 * Live channel model that Gson fills from the provider's reply or fromM3UItem builds from a
 * playlist entry, and that Realm stores. String getters replace null with an empty string
 * (tv_archive with "0"), so a partly filled channel reads safely. The favourite, lock and recent
 * flags are set through their setters and are part of the stored object.
 */
package app.mellario.tv.models;

import io.realm.RealmObject;

import login.PlaylistEntry;

import java.io.Serializable;

/**
 * A live channel (player_api.php get_live_streams, or a live entry of an M3U playlist), stored in
 * Realm. is_favorite, is_locked and is_recent (recently viewed) are the user's flags, kept in the
 * store.
 */
public class EPGChannel extends RealmObject implements Serializable {
    private String num;
    private String name;
    private String stream_type;
    private String stream_id;
    private String stream_icon;
    private String category_id;
    private String category_name;
    private String tv_archive;
    private String tv_archive_duration;
    private String added;
    private String url;
    private boolean is_favorite;
    private boolean is_locked;
    private boolean is_recent;
    private long recent_time;

    /** A channel of an M3U entry, or null when the entry has no name or no URL. */
    public static EPGChannel fromM3UItem(PlaylistEntry entry) {
        // Both a name and a URL are required, since the channel is listed by name and played from
        // its URL.
        if (entry == null || entry.url == null || entry.url.isEmpty() || entry.name == null || entry.name.isEmpty()) {
            return null;
        }
        EPGChannel channel = new EPGChannel();
        channel.name = entry.name;
        channel.stream_id = PlaylistEntry.streamId(entry.url);
        channel.stream_icon = entry.logo == null ? "" : entry.logo;
        // An entry with no group title is filed under "Uncategorized".
        channel.category_name = entry.groupTitle == null || entry.groupTitle.isEmpty() ? "Uncategorized" : entry.groupTitle;
        // M3U entries have no category ids, so the name serves as the id and channels group by
        // their group title.
        channel.category_id = channel.category_name;
        channel.stream_type = "live";
        // M3U channels are marked as having no archive.
        channel.tv_archive = "0";
        channel.url = entry.url;
        return channel;
    }

    public String getNum() {
        return num == null ? "" : num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getStream_id() {
        return stream_id == null ? "" : stream_id;
    }

    public String getStream_icon() {
        return stream_icon == null ? "" : stream_icon;
    }


    public String getCategory_id() {
        return category_id == null ? "" : category_id;
    }

    public String getCategory_name() {
        return category_name == null ? "" : category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /** "1" when the provider keeps an archive (catch-up) of the channel. */
    public String getTv_archive() {
        return tv_archive == null ? "0" : tv_archive;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public boolean is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }


    /** Puts the channel in (or out of) the recently viewed list; time orders that list. */
    public void setRecent(boolean recent, long time) {
        this.is_recent = recent;
        // Clearing the flag also clears the time, so a removed channel keeps no ordering value.
        this.recent_time = recent ? time : 0L;
    }

    public boolean is_locked() {
        return is_locked;
    }

    public void setIs_locked(boolean is_locked) {
        this.is_locked = is_locked;
    }
}

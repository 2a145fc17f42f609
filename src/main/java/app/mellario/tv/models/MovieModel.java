/*
 * Holds one movie as Gson reads it from the panel's JSON, where field names are the JSON keys, or
 * as fromM3UItem builds it from a playlist entry, and Realm persists it. String getters turn a
 * missing value into "" (and a missing extension into "mp4"), so screens can compare and display
 * values without null checks. The provider fields are fixed once parsed or built. The favourite,
 * recent, percent and position fields are written through setters as the user watches.
 */
package app.mellario.tv.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import login.PlaylistEntry;

import java.io.Serializable;

/**
 * A movie (player_api.php get_vod_streams, or a movie entry of an M3U playlist), stored in Realm.
 * is_favorite, is_recent, pro (percent watched) and time (position in ms) are the user's state.
 */
public class MovieModel extends RealmObject implements Serializable {
    /**
     * Position number from the "num" key; setNum lets callers overwrite it after parsing.
     */
    private int num;
    private String name;
    private String stream_id;
    private String stream_icon;
    private String rating;
    private String added;
    private String category_id;
    private String category_name;
    /**
     * The JSON key differs from the field name, so only this annotation lets Gson fill the field;
     * fromM3UItem sets it directly instead.
     */
    @SerializedName("container_extension")
    private String extension;
    private String tmdb_id;
    private String url;
    private boolean is_favorite;
    private boolean is_recent;
    private int pro;
    private long time;

    /** A movie of an M3U entry, or null when the entry has no name or no URL. */
    public static MovieModel fromM3UItem(PlaylistEntry entry) {
        // A missing or empty name or URL, or a null entry, gives null instead of a half-filled
        // movie, so callers must skip null results before storing or listing them.
        if (entry == null || entry.url == null || entry.url.isEmpty() || entry.name == null || entry.name.isEmpty()) {
            return null;
        }
        MovieModel movie = new MovieModel();
        movie.name = entry.name;
        movie.stream_id = PlaylistEntry.streamId(entry.url);
        movie.stream_icon = entry.logo == null ? "" : entry.logo;
        // An empty or missing group title becomes "Uncategorized", and the next line copies the
        // name into the id, so playlist movies are grouped by group title; e.g. groupTitle ""
        // gives category_id and category_name both "Uncategorized".
        movie.category_name = entry.groupTitle == null || entry.groupTitle.isEmpty() ? "Uncategorized" : entry.groupTitle;
        movie.category_id = movie.category_name;
        movie.extension = PlaylistEntry.extension(entry.url);
        movie.url = entry.url;
        return movie;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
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

    public String getRating() {
        return rating == null ? "" : rating;
    }

    public String getCategory_id() {
        return category_id == null ? "" : category_id;
    }

    public String getCategory_name() {
        return category_name == null ? "" : category_name;
    }

    /** The file extension of the stream (container_extension), e.g. "mp4". */
    public String getExtension() {
        // An empty string counts as missing too, so this result is never null or empty.
        return extension == null || extension.isEmpty() ? "mp4" : extension;
    }

    public String getTmdb_id() {
        return tmdb_id == null ? "" : tmdb_id;
    }

    public void setTmdb_id(String tmdb_id) {
        this.tmdb_id = tmdb_id;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }


    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

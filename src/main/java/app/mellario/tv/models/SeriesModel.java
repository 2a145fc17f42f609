/*
 * Holds one series as Gson parses it from the panel, or as the three-argument constructor builds
 * it from playlist episodes, and Realm persists it. String getters return "" for null. The
 * annotated fields accept either of two JSON keys, so replies that name the cover or date
 * differently still fill them. Only the favourite, recent and season and episode position fields
 * have setters, and they carry the user's state.
 */
package app.mellario.tv.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A series (player_api.php get_series, or a series built from the episodes of an M3U playlist),
 * stored in Realm. is_favorite, is_recent, season_pos and episode_pos are the user's state.
 */
public class SeriesModel extends RealmObject implements Serializable {
    private int num;
    private String name;
    private String series_id;
    /**
     * Either key fills this field, so replies that use "cover" and replies that use "stream_icon"
     * both give a cover image.
     */
    @SerializedName(value = "cover", alternate = {"stream_icon"})
    private String stream_icon;
    private String plot;
    private String genre;
    private String releaseDate;
    private String rating;
    @SerializedName(value = "last_modified", alternate = {"added"})
    private String added;
    private String category_id;
    private String category_name;
    private String tmdb;
    private boolean is_favorite;
    private boolean is_recent;
    private int season_pos;
    private int episode_pos;

    /**
     * Realm and Gson create instances through this no-argument constructor.
     */
    public SeriesModel() {
    }

    /** A series of M3U episodes: the id and the name are the series name. */
    public SeriesModel(String name, String categoryName, String icon) {
        this.name = name;
        // The name doubles as the id, so two playlist series with the same name share one
        // series_id; e.g. name "X" gives series_id "X", and the category id likewise copies the
        // category name.
        this.series_id = name;
        this.category_name = categoryName;
        this.category_id = categoryName;
        this.stream_icon = icon;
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

    public String getSeries_id() {
        return series_id == null ? "" : series_id;
    }

    /** The cover image. */
    public String getStream_icon() {
        return stream_icon == null ? "" : stream_icon;
    }

    public String getPlot() {
        return plot == null ? "" : plot;
    }

    public String getGenre() {
        return genre == null ? "" : genre;
    }

    public String getReleaseDate() {
        return releaseDate == null ? "" : releaseDate;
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

    /** The TMDB id of the series, "" when the provider gives none. */
    public String getTmdb() {
        return tmdb == null ? "" : tmdb;
    }


    /**
     * Named without the extra "is" prefix that MovieModel's isIs_favorite has, so code handling
     * both models must use each class's own getter name.
     */
    public boolean is_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }


    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    public int getSeason_pos() {
        return season_pos;
    }

    public void setSeason_pos(int season_pos) {
        this.season_pos = season_pos;
    }

    public int getEpisode_pos() {
        return episode_pos;
    }

    public void setEpisode_pos(int episode_pos) {
        this.episode_pos = episode_pos;
    }
}

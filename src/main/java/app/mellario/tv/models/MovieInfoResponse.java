/*
 * Gson-mapped movie details reply. Strings read as empty when absent; numbers read as 0, so a
 * runtime of 0 means the value is unknown as well as zero. The genres list is returned as
 * received, null when absent.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.List;

/**
 * TMDB movie details (/movie/{id}): title, overview, release date, rating, runtime, genres and images.
 */
public class MovieInfoResponse implements Serializable {
    private int id;
    private String title;
    private String overview;
    private String release_date;
    private float vote_average;
    private int runtime;
    private String poster_path;
    private String backdrop_path;
    private List<Genre> genres;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getOverview() {
        return overview == null ? "" : overview;
    }

    public String getRelease_date() {
        return release_date == null ? "" : release_date;
    }

    public float getVote_average() {
        return vote_average;
    }

    public int getRuntime() {
        // Minutes in that reply; 0 when absent.
        return runtime;
    }

    public String getPoster_path() {
        return poster_path == null ? "" : poster_path;
    }

    public String getBackdrop_path() {
        return backdrop_path == null ? "" : backdrop_path;
    }

    public List<Genre> getGenres() {
        // Not defaulted: null when the key is absent.
        return genres;
    }

    /** A genre: {"id": 28, "name": "Action"}. */
    public static class Genre implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name == null ? "" : name;
        }
    }
}

/*
 * Gson-mapped movie credit. Missing strings read as empty; missing numbers read as 0, so an
 * unrated movie shows 0.0 for vote_average.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * A movie a person played in (TMDB /person/{id}/movie_credits "cast").
 */
public class MovieCreditModel implements Serializable {
    private int id;
    private String title;
    private String overview;
    private String release_date;
    private float vote_average;
    private String backdrop_path;
    private String poster_path;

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
        // Float default 0 when absent.
        return vote_average;
    }

    public String getBackdrop_path() {
        return backdrop_path == null ? "" : backdrop_path;
    }

    public String getPoster_path() {
        return poster_path == null ? "" : poster_path;
    }
}

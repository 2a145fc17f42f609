/*
 * Gson-mapped movie credits reply; getCast returns null when the cast key is absent.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.List;

/**
 * TMDB /person/{id}/movie_credits: the movies the person played in ("cast").
 */
public class MovieCreditResponse implements Serializable {
    private int id;
    private List<MovieCreditModel> cast;

    public int getId() {
        return id;
    }

    public List<MovieCreditModel> getCast() {
        return cast;
    }
}

/*
 * Gson-mapped credits reply; getCast returns null when the cast key is absent, since it is not
 * defaulted.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.List;

/**
 * TMDB credits reply: {"id": .., "cast": [...]} (/movie/{id}/credits, and /person/{id}/movie_credits
 * whose "cast" lists movies).
 */
public class CastResponse implements Serializable {
    private int id;
    private List<CastModel> cast;

    public int getId() {
        return id;
    }

    public List<CastModel> getCast() {
        return cast;
    }
}

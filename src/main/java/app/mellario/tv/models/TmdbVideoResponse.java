/*
 * Gson fills id and results; getResults is null when the reply has no results key, so check it
 * before iterating.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.List;

/**
 * TMDB /movie/{id}/videos: the movie's videos ("results"); a trailer is on YouTube under its key.
 */
public class TmdbVideoResponse implements Serializable {
    private int id;
    private List<TmdbVideoModel> results;

    public int getId() {
        return id;
    }

    public List<TmdbVideoModel> getResults() {
        return results;
    }
}

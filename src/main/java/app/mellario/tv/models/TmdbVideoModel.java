/*
 * Gson fills the four fields from one entry of a TMDB videos reply; each getter returns "" for a
 * missing key, so site and type can be compared with equals directly.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * A TMDB video of a movie: {"key": "...", "name": "...", "site": "YouTube", "type": "Trailer"}; a
 * YouTube video plays at https://www.youtube.com/watch?v=key.
 */
public class TmdbVideoModel implements Serializable {
    private String key;
    private String name;
    private String site;
    private String type;

    public String getKey() {
        return key == null ? "" : key;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getSite() {
        return site == null ? "" : site;
    }

    public String getType() {
        return type == null ? "" : type;
    }
}

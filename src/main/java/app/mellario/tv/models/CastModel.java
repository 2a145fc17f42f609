/*
 * Gson-mapped cast member; missing strings read as empty through the getters, and a missing id
 * reads as 0.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * A cast member of a movie (TMDB /movie/{id}/credits "cast").
 */
public class CastModel implements Serializable {
    private int id;
    private String name;
    private String profile_path;

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }


    public String getProfile_path() {
        return profile_path == null ? "" : profile_path;
    }
}

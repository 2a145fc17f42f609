/*
 * Groups a season name, a category name and an episode list; no getter returns null.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One season of a series with its episodes, built by the season screen.
 */
public class Season implements Serializable {
    private String name;
    private String category_name;
    private List<EpisodeModel> episodeModels;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        return category_name == null ? "" : category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public List<EpisodeModel> getEpisodeModels() {
        // A missing list yields a new empty ArrayList on every call, so anything added to that
        // result is not stored; call setEpisodeModels to keep episodes.
        return episodeModels == null ? new ArrayList<EpisodeModel>() : episodeModels;
    }

    public void setEpisodeModels(List<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }
}

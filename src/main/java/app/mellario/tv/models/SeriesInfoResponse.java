/*
 * Gson fills both fields from the reply; there are no setters, and unlike the model getters these
 * return null when a key is missing.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Reply of player_api.php get_series_info: the series' info and its episodes by season number
 * ({"episodes": {"1": [...], "2": [...]}}).
 */
public class SeriesInfoResponse implements Serializable {
    private SeriesModel info;
    private Map<String, List<EpisodeModel>> episodes;

    public SeriesModel getInfo() {
        return info;
    }

    public Map<String, List<EpisodeModel>> getEpisodes() {
        return episodes;
    }
}

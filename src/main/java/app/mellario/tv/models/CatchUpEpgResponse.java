/*
 * Gson-mapped guide reply; getEpg_listings returns null when the key is absent.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of player_api.php get_short_epg and get_simple_data_table: {"epg_listings": [...]}.
 */
public class CatchUpEpgResponse implements Serializable {
    private List<CatchUpEpg> epg_listings;

    public List<CatchUpEpg> getEpg_listings() {
        return epg_listings;
    }
}

/*
 * Groups a channel's programmes under one date and weekday, built in code rather than by Gson.
 */
package app.mellario.tv.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of a channel's catch-up guide: its date (name), weekday and programmes.
 */
public class CatchupModel implements Serializable {
    private String name;
    private String dayofweek;
    private List<CatchUpEpg> epgEvents;

    public CatchupModel(String name, String dayofweek) {
        this.name = name;
        this.dayofweek = dayofweek;
        // Starts empty; the getter returns this same list, so callers add programmes to it
        // directly.
        this.epgEvents = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public String getDayofweek() {
        return dayofweek;
    }

    public List<CatchUpEpg> getEpgEvents() {
        return epgEvents;
    }
}

/*
 * Gson-mapped guide programme from the provider, with its times kept both as text and as Unix
 * seconds. getProgress uses only the two timestamps and the device clock, so it changes on every
 * call while the programme is on air. Missing numbers read as 0 and missing strings as empty.
 */
package app.mellario.tv.models;

import java.io.Serializable;

/**
 * One programme of a channel's guide (epg_listings of player_api.php get_short_epg and
 * get_simple_data_table). title and description come base64-encoded from the server, as sent;
 * start and end are "yyyy-MM-dd HH:mm:ss", the timestamps Unix seconds.
 */
public class CatchUpEpg implements Serializable {
    private String id;
    private String epg_id;
    private String title;
    private String lang;
    private String start;
    private String description;
    /**
     * Both are 0 when the key is absent; getProgress then returns 0 through its first test.
     */
    private long start_timestamp;
    private long stop_timestamp;
    private int now_playing;
    private int has_archive;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getStart() {
        return start == null ? "" : start;
    }



    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    /** 1 for the programme on air now. */
    public int getNow_playing() {
        return now_playing;
    }

    /** 1 when the programme can be watched again (catch-up). */
    public int getHas_archive() {
        return has_archive;
    }

    /** Percent of the programme already aired (0..100). */
    public int getProgress() {
        long now = System.currentTimeMillis() / 1000L;
        // Returns 0 for a zero or reversed span, which also avoids dividing by zero, and before
        // the start.
        if (stop_timestamp <= start_timestamp || now <= start_timestamp) {
            return 0;
        }
        if (now >= stop_timestamp) {
            return 100;
        }
        // Multiplied before dividing in long arithmetic, so the fraction is not lost. Example:
        // start 1000, stop 4600, now 1900 gives 900 * 100 / 3600 = 25.
        return (int) ((now - start_timestamp) * 100L / (stop_timestamp - start_timestamp));
    }
}

/*
 * Series episode model that Gson fills from the provider's reply or fromM3UItem builds from a
 * playlist entry, and that Realm stores. For M3U entries the series, season and episode number are
 * parsed from the entry name, and the season name takes the form "Season N". Getters replace null
 * with empty strings, except container_extension ("mp4") and season_name ("Season " plus the
 * season), so screens can build titles and play URLs without null checks.
 */
package app.mellario.tv.models;

import io.realm.RealmObject;

import login.PlaylistEntry;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An episode of a series: from player_api.php get_series_info, or a series entry of an M3U
 * playlist (then stored in Realm, grouped by series_name and season_name).
 */
public class EpisodeModel extends RealmObject implements Serializable {
    /** "Name S01 E02", "Name S1E2" or "Name s01.e02" in M3U entry names. */
    private static final Pattern SEASON_EPISODE = Pattern.compile("^(.*?)[\\s._-]*[Ss](\\d{1,3})[\\s._-]*[Ee](\\d{1,4}).*$");

    private String id;
    private String episode_num;
    private String title;
    private String container_extension;
    private Info info;
    private String season;
    private String season_name;
    private String series_name;
    private String category_name;
    private String stream_icon;
    private String url;

    /** An episode of an M3U entry, or null when the entry has no name or no URL. */
    public static EpisodeModel fromM3UItem(PlaylistEntry entry) {
        // Both a name and a URL are required; entries without them are skipped.
        if (entry == null || entry.url == null || entry.url.isEmpty() || entry.name == null || entry.name.isEmpty()) {
            return null;
        }
        EpisodeModel episode = new EpisodeModel();
        String name = entry.name.trim();
        // The regex's first group is lazy and the separator classes absorb dots, spaces,
        // underscores and dashes, so group 1 is the series name without trailing separators.
        Matcher matcher = SEASON_EPISODE.matcher(name);
        String seriesName = name;
        int season = 1;
        int number = 1;
        // Example: "Show Name S02 E05 720p" gives series "Show Name", season 2 and episode 5. A
        // name with no SxxEyy part, or one that starts with it such as "S01E02", keeps the whole
        // name as the series, with season 1 and episode 1.
        if (matcher.matches() && !matcher.group(1).trim().isEmpty()) {
            seriesName = matcher.group(1).trim();
            // At most three and four digits, so parseInt cannot overflow.
            season = Integer.parseInt(matcher.group(2));
            number = Integer.parseInt(matcher.group(3));
        }
        episode.id = PlaylistEntry.streamId(entry.url);
        // The title keeps the full entry name, markers included.
        episode.title = name;
        episode.series_name = seriesName;
        episode.season = String.valueOf(season);
        episode.season_name = "Season " + season;
        episode.episode_num = String.valueOf(number);
        episode.category_name = entry.groupTitle == null || entry.groupTitle.isEmpty() ? "Uncategorized" : entry.groupTitle;
        episode.stream_icon = entry.logo == null ? "" : entry.logo;
        // The extension comes from the URL; an empty result later reads as mp4 through the getter.
        episode.container_extension = PlaylistEntry.extension(entry.url);
        episode.url = entry.url;
        Info info = new Info();
        // The entry logo doubles as the episode image, since M3U entries have no separate one.
        info.movie_image = episode.stream_icon;
        episode.info = info;
        return episode;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getEpisode_num() {
        return episode_num == null ? "" : episode_num;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getContainer_extension() {
        // Null and empty both fall back to mp4.
        return container_extension == null || container_extension.isEmpty() ? "mp4" : container_extension;
    }

    public Info getInfo() {
        return info;
    }

    public String getSeason() {
        return season == null ? "" : season;
    }

    public String getSeason_name() {
        // Example: a null season_name with season "3" reads as "Season 3".
        return season_name == null ? "Season " + getSeason() : season_name;
    }

    public void setSeason_name(String season_name) {
        this.season_name = season_name;
    }

    public String getSeries_name() {
        return series_name == null ? "" : series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getCategory_name() {
        return category_name == null ? "" : category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getStream_icon() {
        return stream_icon == null ? "" : stream_icon;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    /** The "info" object of an episode of get_series_info. */
    public static class Info implements Serializable {
        private String movie_image;
        private String plot;
        private String duration;
        private String rating;

        public String getMovie_image() {
            return movie_image == null ? "" : movie_image;
        }

        public String getPlot() {
            return plot == null ? "" : plot;
        }

        public String getDuration() {
            return duration == null ? "" : duration;
        }

        public String getRating() {
            return rating == null ? "" : rating;
        }
    }
}

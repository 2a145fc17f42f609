/*
 * Turns the get_series_info answer into SeasonActivity's season and episode lists. onResponse
 * sorts the season keys by number and tags each episode with its series, season and category
 * names. It then rebuilds the shared ContentRepository.seasonMap and both adapters, and restores
 * the saved season and episode positions from the series record. An unsuccessful, empty or
 * episode-less answer ends in onFailure, the same path a network failure takes. The activity's
 * series, adapters and lists must already be set up when the answer arrives.
 */
package app.mellario.tv.activities;

import android.util.Log;
import android.widget.Toast;

import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.Season;
import app.mellario.tv.models.SeriesInfoResponse;

import data.ContentRepository;
import adapters.SeasonEpisodeAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The get_series_info answer for SeasonActivity (Xtream playlists). Fills the season and episode
 * lists the way SeasonActivity does for an M3U playlist: seasons in order, each with its episodes,
 * ContentRepository.seasonMap keyed by season name, and the saved season and episode selected.
 */
public final class SeriesInfoCallback implements Callback {
    public final SeasonActivity activity;

    public SeriesInfoCallback(SeasonActivity activity) {
        this.activity = activity;
    }

    /** "1" before "2" before "10"; keys that are no number come after the numbered ones. */
    private static int seasonNumber(String key) {
        try {
            return Integer.parseInt(key.trim());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        SeriesInfoResponse body = (SeriesInfoResponse) response.body();
        Map<String, List<EpisodeModel>> episodes = body == null ? null : body.getEpisodes();
        // A non-2xx answer, a missing body or a map with no seasons is handled as a failure with
        // no error to log.
        if (!response.isSuccessful() || episodes == null || episodes.isEmpty()) {
            onFailure(call, null);
            return;
        }
        List<String> keys = new ArrayList<>(episodes.keySet());
        // Keys "10", "2", "1" and "Specials" come out as 1, 2, 10, Specials, not in the string
        // order 1, 10, 2, Specials.
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String x, String y) {
                int byNumber = Integer.compare(seasonNumber(x), seasonNumber(y));
                // Keys with the same number, such as "01" and "1", fall back to string order, so
                // the sort stays consistent.
                return byNumber != 0 ? byNumber : x.compareTo(y);
            }
        });
        String categoryName = activity.series.getCategory_name();
        // A fresh map replaces the old one, so the seasons of a series viewed earlier do not
        // linger.
        ContentRepository.seasonMap = new HashMap<>();
        ArrayList<Season> seasons = new ArrayList<>();
        for (String key : keys) {
            List<EpisodeModel> seasonEpisodes = episodes.get(key);
            // Empty seasons are dropped, so list positions no longer match the key order once one
            // is skipped.
            if (seasonEpisodes == null || seasonEpisodes.isEmpty()) {
                continue;
            }
            // The key " 3 " becomes "Season 3"; this name is both the seasonMap key and the season
            // label.
            String seasonName = "Season " + key.trim();
            // The answer names neither series, season nor category on its episodes; the player and
            // the episode list read them.
            for (EpisodeModel episode : seasonEpisodes) {
                episode.setSeries_name(activity.seriesName);
                episode.setSeason_name(seasonName);
                episode.setCategory_name(categoryName);
            }
            ContentRepository.seasonMap.put(seasonName, seasonEpisodes);
            Season season = new Season();
            season.setName(seasonName);
            season.setCategory_name(categoryName);
            season.setEpisodeModels(seasonEpisodes);
            seasons.add(season);
        }
        // When every season is empty, the answer counts as none.
        if (seasons.isEmpty()) {
            onFailure(call, null);
            return;
        }
        activity.seasons = seasons;
        // A saved position past the end starts at the first season or episode.
        activity.currentSelectedSeason = activity.series.getSeason_pos();
        // With three seasons, a saved position of 5 or -1 becomes 0.
        if (activity.currentSelectedSeason > seasons.size() - 1 || activity.currentSelectedSeason < 0) {
            activity.currentSelectedSeason = 0;
        }
        activity.currentSeasonIndex = activity.currentSelectedSeason;
        activity.seasonAdapter.data = seasons;
        activity.seasonAdapter.notifyDataSetChanged();
        // currentSelectedSeason now lies within 0 to size - 1, so this get cannot fail.
        Season selected = seasons.get(activity.currentSelectedSeason);
        activity.episodeModels = selected.getEpisodeModels();
        activity.seasonName = selected.getName();
        activity.episodeAdapter.episodes = activity.episodeModels;
        activity.episodeAdapter.seriesId = selected.getName();
        activity.episodeAdapter.notifyDataSetChanged();
        activity.currentSelectedEpisode = activity.series.getEpisode_pos();
        // The bound is the selected season's own size, since seasons differ in length.
        if (activity.currentSelectedEpisode > activity.episodeModels.size() - 1 || activity.currentSelectedEpisode < 0) {
            activity.currentSelectedEpisode = 0;
        }
        activity.episodeList.scrollToPosition(activity.currentSelectedEpisode);
        activity.seasonAdapter.moveSelection(activity.currentSelectedSeason);
        activity.seasonList.setSelectedPosition(activity.currentSelectedSeason);
        // Focus goes to the season list, which now marks the restored season.
        activity.seasonList.requestFocus();
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable error) {
        if (error != null) {
            // onResponse passes null here, so only transport errors are logged.
            Log.e("SeasonActivity", "get_series_info", error);
        }
        // No seasons: the lists stay empty and the back image takes focus.
        Toast.makeText(activity, activity.wordModels.getNo_information(), Toast.LENGTH_SHORT).show();
        activity.backImage.setFocusable(true);
        activity.backImage.requestFocus();
    }
}

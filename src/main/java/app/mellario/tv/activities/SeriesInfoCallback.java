package app.mellario.tv.activities;

import android.util.Log;
import android.widget.Toast;

import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.Season;
import app.mellario.tv.models.SeriesInfoResponse;

import data.ContentRepository;
import adapters.MultiTypeAdapter;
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
        if (!response.isSuccessful() || episodes == null || episodes.isEmpty()) {
            onFailure(call, null);
            return;
        }
        SeasonActivity a = this.activity;
        List<String> keys = new ArrayList<>(episodes.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String x, String y) {
                int byNumber = Integer.compare(seasonNumber(x), seasonNumber(y));
                return byNumber != 0 ? byNumber : x.compareTo(y);
            }
        });
        String categoryName = a.series.getCategory_name();
        ContentRepository.seasonMap = new HashMap<>();
        ArrayList<Season> seasons = new ArrayList<>();
        for (String key : keys) {
            List<EpisodeModel> seasonEpisodes = episodes.get(key);
            if (seasonEpisodes == null || seasonEpisodes.isEmpty()) {
                continue;
            }
            String seasonName = "Season " + key.trim();
            // The answer names neither series, season nor category on its episodes; the player and
            // the episode list read them.
            for (EpisodeModel episode : seasonEpisodes) {
                episode.setSeries_name(a.seriesName);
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
        if (seasons.isEmpty()) {
            onFailure(call, null);
            return;
        }
        a.seasonList2 = seasons;
        // A saved position past the end starts at the first season or episode.
        a.currentSelectedSeason = a.series.getSeason_pos();
        if (a.currentSelectedSeason > seasons.size() - 1 || a.currentSelectedSeason < 0) {
            a.currentSelectedSeason = 0;
        }
        a.currentSeasonIndex = a.currentSelectedSeason;
        MultiTypeAdapter seasonAdapter = a.seasonAdapter;
        seasonAdapter.data = seasons;
        seasonAdapter.notifyDataSetChanged();
        Season selected = seasons.get(a.currentSelectedSeason);
        a.episodeModels = selected.getEpisodeModels();
        a.seasonName = selected.getName();
        SeasonEpisodeAdapter episodeAdapter = a.episodeAdapter;
        episodeAdapter.episodes = a.episodeModels;
        episodeAdapter.seriesId = selected.getName();
        episodeAdapter.notifyDataSetChanged();
        a.currentSelectedEpisode = a.series.getEpisode_pos();
        if (a.currentSelectedEpisode > a.episodeModels.size() - 1 || a.currentSelectedEpisode < 0) {
            a.currentSelectedEpisode = 0;
        }
        a.episodeList.scrollToPosition(a.currentSelectedEpisode);
        seasonAdapter.moveSelection(a.currentSelectedSeason);
        a.seasonList.setSelectedPosition(a.currentSelectedSeason);
        a.seasonList.requestFocus();
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable th) {
        if (th != null) {
            Log.e("SeasonActivity", "get_series_info", th);
        }
        // No seasons: the lists stay empty and the back image takes focus.
        SeasonActivity a = this.activity;
        Toast.makeText(a, a.wordModels.getNo_information(), Toast.LENGTH_SHORT).show();
        a.backImage.setFocusable(true);
        a.backImage.requestFocus();
    }
}

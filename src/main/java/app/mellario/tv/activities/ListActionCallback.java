/*
 * Routes focus and click events from a list row to the screen that owns the list, chosen by kind.
 * A setting row is handed back to SettingActivity by position. A programme row opens
 * CatchUpPlayerActivity with the whole day's list as JSON, but only when the programme is
 * archived. A season row swaps the episode adapter's data for that season and scrolls it to the
 * top.
 */
package app.mellario.tv.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

import adapters.SeasonEpisodeAdapter;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.Season;

/**
 * Focus and click on the rows of a list. kind fixes the host: 0 SettingActivity (settings list,
 * item MenuOption), 1 CatchUpActivity (programme list, item CatchUpEpg), 2
 * SeasonActivity (season list, item Season). click is false for focus.
 */
public final class ListActionCallback {
    /**
     * The screen that owns the list; it is cast to the class that kind names, so a wrong pairing
     * fails with a ClassCastException on the first event.
     */
    public final Activity host;
    public final int kind;

    public ListActionCallback(Activity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    /**
     * item is the bound row model and position is its adapter index; for kind 0 the item is never
     * read.
     */
    public final void onItemSelected(Object item, int position, boolean click) {
        switch (kind) {
            case 0:
                ((SettingActivity) host).onSettingSelected(position, click);
                return;
            case 1: {
                CatchUpActivity activity = (CatchUpActivity) host;
                CatchUpEpg program = (CatchUpEpg) item;
                // Focus only records the row, so Up on the first programme returns to the back
                // button.
                activity.selectedProgramIndex = position;
                if (!click) {
                    return;
                }
                // Only programmes kept in the server's archive can be played back.
                if (program.getHas_archive() != 1 || activity.currentPrograms == null) {
                    // Also reached when currentPrograms is still null, so a click before the day's
                    // list has loaded only shows the message.
                    Toast.makeText(activity, activity.words.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The player gets the whole day, so it can go on with the next programme.
                List<CatchUpEpg> programs = new ArrayList<>(activity.currentPrograms);
                Intent intent = new Intent(activity, CatchUpPlayerActivity.class);
                intent.putExtra("stream_id", activity.channel.getStream_id());
                intent.putExtra("channel_name", activity.channel.getName());
                intent.putExtra("programs", new Gson().toJson(programs));
                intent.putExtra("position", position);
                activity.startActivity(intent);
                return;
            }
            // Any kind other than 0 or 1 lands here, so the host must be a SeasonActivity.
            default: {
                SeasonActivity activity = (SeasonActivity) host;
                Season season = (Season) item;
                if (!click) {
                    activity.currentSeasonIndex = position;
                    return;
                }
                // A click shows the season's episodes from the first one.
                activity.currentSeasonIndex = position;
                activity.currentSelectedSeason = position;
                activity.currentSelectedEpisode = 0;
                activity.episodeModels = season.getEpisodeModels();
                SeasonEpisodeAdapter episodes = activity.episodeAdapter;
                // The adapter is pointed at the season's own list and told to redraw; seriesId is
                // set from the season name.
                episodes.episodes = activity.episodeModels;
                episodes.seriesId = season.getName();
                episodes.notifyDataSetChanged();
                activity.episodeList.scrollToPosition(0);
                return;
            }
        }
    }
}

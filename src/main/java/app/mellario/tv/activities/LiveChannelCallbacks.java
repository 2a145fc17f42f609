package app.mellario.tv.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import fragments.ChannelSelectListener;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CatchUpEpgResponse;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import data.ContentRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One object serves as channel picker, resume-category listener, activity-result callback and
 * catch-up EPG callback for the activity.
 */
public final class LiveChannelCallbacks implements ChannelSelectListener, app.mellario.tv.helper.ChannelSelectListener, ActivityResultCallback, Callback {
    public final LiveChannelActivity activity;

    public LiveChannelCallbacks(LiveChannelActivity activity) {
        this.activity  = activity;
    }

    @Override
    public void onChannelSelected(EPGChannel epgChannel) {
        LiveChannelActivity a = activity;
        int i = 0;
        a.prepareChannelSwitch();
        // With a search filter active, the full list for the category is reloaded and the search
        // cleared, so the index found below refers to the unfiltered list.
        if (!a.searchEdit.getText().toString().isEmpty()) {
            // Categories from index 5 on are the user's own groups
            if (a.categoryPos <= 4 || a.categoryPos >= a.preferences.getGroupNames().size() + 5) {
                a.channels = ContentRepository.getInstance().getChannels((CategoryModel) a.categories.get(a.categoryPos), "", a.preferences.isPlaylistMode(), 0);

            } else if (a.preferences.getGroupNames().size() > 0) {
                a.channels = ContentRepository.getInstance().getGroupChannels("", a.preferences.getGroupChannels((String) a.preferences.getGroupNames().get(a.categoryPos - 5)));

            }
            a.searchEdit.setText("");
        }
        // Finds the first channel whose name matches case-insensitively; if none matches, position
        // 0 is used.
        ArrayList channel_list = new ArrayList<>(a.channels);
        while (true) {
            if (i < channel_list.size()) {
                if (((EPGChannel) channel_list.get(i)).getName().equalsIgnoreCase(epgChannel.getName())) {
                    break;
                }
                i++;
            } else {
                i = 0;
                break;
            }

        }
        a.channelPos = i;
        a.channelGrid.setSelectedPosition(i);

        a.setCurrentChannel(epgChannel);


        // M3U sources get an empty catch-up view, and the others load EPG for streamId.
        if (a.preferences.isPlaylistMode())
            a.showCatchUpEpg(null);
        else
            a.playStream(a.streamId);
        a.updateEpg(a.channelPos);
        a.updateFavoriteIcon(a.currentChannel.is_favorite());
        a.controlLayout.setVisibility(View.VISIBLE);
        // Removing the pending hide before scheduling a new one restarts the timer instead of
        // stacking callbacks.
        a.handler.removeCallbacks(a.hideControlsTask);
        a.scheduleHideControls();
    }

    @Override
    public void onActivityResult(Object result) {
        final ActivityResult result1 = (ActivityResult) result;
        LiveChannelActivity a = activity;
        if (result1.getResultCode() == Activity.RESULT_OK) {
            final Intent data = result1.getData();
            if (data == null) {
                return;
            }
            // Only "from_search" restores the saved category and channel; every other RESULT_OK
            // result just refreshes the current channel below.
            if (data.getStringExtra("is_changed").equalsIgnoreCase("from_search")) {
                a.fullScreen = true;
                a.updateFullScreenLayout();
                a.categoryPos = a.preferences.getCategoryPosition();
                a.channelPos = a.preferences.getChannelPosition();
                a.channels = ContentRepository.getInstance().getChannels((CategoryModel) a.categories.get(a.categoryPos), "", a.preferences.isPlaylistMode(), a.preferences.getSortOrder());
                // Clamps a saved position that no longer exists, e.g. saved 10 with 8 channels
                // falls back to 0.
                if (a.channelPos > a.channels.size() - 1) {
                    a.channelPos = 0;
                }
                a.channelAdapter.setChannels(a.channelPos, a.channels);
                a.currentChannel = (EPGChannel) a.channels.get(a.channelPos);
                if (a.preferences.isPlaylistMode()) {
                    a.showCatchUpEpg(null);
                } else {
                    a.handler.removeCallbacks(a.streamLoadTask);
                    a.scheduleStream(a.currentChannel.getStream_id());
                }
                a.channelName = a.currentChannel.getName();
                a.nameText.setText(a.channelName);
                a.updateFavoriteIcon(a.currentChannel.is_favorite());
                a.updateEpg(a.channelPos);

            }
            // Runs for any RESULT_OK result that has data.
            a.setCurrentChannel(a.currentChannel);
            a.setMenuVisible(false);
            a.channelGrid.requestFocus();
            a.channelGrid.setSelectedPosition(a.channelPos);

        }
    }
    @Override
    public void execute() {
        LiveChannelActivity a = activity;
        // Only the resume category is reset, with selection moved back to the first item after
        // refreshing.
        if (((CategoryModel) a.categories.get(a.categoryPos)).getId().equalsIgnoreCase("resume_id")) {
            a.channelAdapter.notifyDataSetChanged();
            a.channelAdapter.setSelectedPosition(0);
            a.channelGrid.scrollToPosition(0);
            a.channelGrid.setSelectedPosition(0);
            a.channelPos = 0;
        }

    }
    @Override
    public void onFailure(Call call, Throwable t) {
        // A failed request clears the catch-up view, the same as an empty response.
        activity.showCatchUpEpg(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        LiveChannelActivity a = activity;
        // A missing body, missing listings or an empty list all show no catch-up entries; only a
        // non-empty list is displayed and kept.
        if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings().size() > 0) {
            List<CatchUpEpg> catchUpEpgs = ((CatchUpEpgResponse) response.body()).getEpg_listings();
            a.showCatchUpEpg(catchUpEpgs);
            a.catchUpEpgs = ((CatchUpEpgResponse) response.body()).getEpg_listings();
        } else {
            a.showCatchUpEpg(null);
        }
    }
}

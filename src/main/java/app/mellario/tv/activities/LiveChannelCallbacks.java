/*
 * Routes a live-TV activity's outside events back into that activity: a channel picked from a
 * picker, a result returned from another screen, a category refresh callback, and a Retrofit
 * response carrying EPG listings. Every handler reads and writes the activity's public fields
 * directly (channels, categoryPos, channelPos, currentChannel, epgList) and then calls the
 * activity's display methods, so those fields must be initialised before any callback fires. Both
 * channel selection and returned results end by selecting channelPos in channelGrid, which keeps
 * the grid highlight in step with the stored index.
 */
package app.mellario.tv.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import fragments.ChannelSelectListener;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CatchUpEpgResponse;
import app.mellario.tv.models.EPGChannel;
import data.ContentRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One object serves as channel picker, resume-category listener, activity-result callback and
 * short-EPG callback for the activity.
 */
public final class LiveChannelCallbacks implements ChannelSelectListener, app.mellario.tv.helper.ChannelSelectListener, ActivityResultCallback, Callback {
    /**
     * The activity whose state every callback reads and changes; it is set once in the
     * constructor.
     */
    public final LiveChannelActivity activity;

    public LiveChannelCallbacks(LiveChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelSelected(EPGChannel channel) {
        // Stays 0 when the picked channel is not found in the list below.
        int position = 0;
        activity.prepareChannelSwitch();
        // While a search filter is active, the unfiltered list for the current category is
        // reloaded and the search box is cleared, so the name lookup below runs against the full
        // list.
        if (!activity.searchEdit.getText().toString().isEmpty()) {
            // Categories from index 5 on are the user's own groups
            if (activity.categoryPos <= 4 || activity.categoryPos >= activity.preferences.getGroupNames().size() + 5) {
                // Example with 3 user groups: categoryPos 5 to 7 load group channels by group
                // index categoryPos - 5 (0 to 2), while 0 to 4 and 8 onward load the category's
                // channels with sort order 0.
                activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryPos), "", activity.preferences.isPlaylistMode(), 0);

            } else if (activity.preferences.getGroupNames().size() > 0) {
                activity.channels = ContentRepository.getInstance().getGroupChannels("", activity.preferences.getGroupChannels(activity.preferences.getGroupNames().get(activity.categoryPos - 5)));

            }
            activity.searchEdit.setText("");
        }
        // Linear, case-insensitive name search over a copy of the list, and the first match wins;
        // for list [A, b, C] and a pick named "B", position ends at 1, and with no match it falls
        // back to 0.
        ArrayList<EPGChannel> channels = new ArrayList<>(activity.channels);
        while (true) {
            if (position < channels.size()) {
                if (channels.get(position).getName().equalsIgnoreCase(channel.getName())) {
                    break;
                }
                position++;
            } else {
                position = 0;
                break;
            }

        }
        activity.channelPos = position;
        activity.channelGrid.setSelectedPosition(position);

        // Runs before the guide load below, which reads activity.streamId.
        activity.setCurrentChannel(channel);


        // M3U sources get an empty guide, and the others load the EPG for streamId.
        if (activity.preferences.isPlaylistMode())
            activity.showEpg(null);
        else
            activity.loadEpg(activity.streamId);
        activity.showChannelInfo(activity.channelPos);
        activity.updateFavoriteIcon(activity.currentChannel.is_favorite());
        activity.controlLayout.setVisibility(View.VISIBLE);
        // Dropping the pending hide task before scheduling a new one restarts the auto-hide delay,
        // so two timers are not left queued.
        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.scheduleHideControls();
    }

    @Override
    public void onActivityResult(Object result) {
        // Only RESULT_OK with a non-null Intent is handled; any other result leaves the activity
        // untouched.
        final ActivityResult activityResult = (ActivityResult) result;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            final Intent data = activityResult.getData();
            if (data == null) {
                return;
            }
            // A "from_search" result restores the saved category and channel from preferences and
            // switches to full screen.
            if (data.getStringExtra("is_changed").equalsIgnoreCase("from_search")) {
                activity.fullScreen = true;
                activity.updateFullScreenLayout();
                activity.categoryPos = activity.preferences.getCategoryPosition();
                activity.channelPos = activity.preferences.getChannelPosition();
                activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryPos), "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
                // Clamps a saved index past the end of the list: a saved 10 with 8 channels
                // becomes 0.
                if (activity.channelPos > activity.channels.size() - 1) {
                    activity.channelPos = 0;
                }
                activity.channelAdapter.setChannels(activity.channelPos, activity.channels);
                activity.currentChannel = activity.channels.get(activity.channelPos);
                if (activity.preferences.isPlaylistMode()) {
                    activity.showEpg(null);
                } else {
                    // Cancelling the queued guide load first means only the newly restored
                    // channel's guide is fetched.
                    activity.handler.removeCallbacks(activity.epgLoadTask);
                    activity.scheduleEpgLoad(activity.currentChannel.getStream_id());
                }
                activity.channelName = activity.currentChannel.getName();
                activity.nameText.setText(activity.channelName);
                activity.updateFavoriteIcon(activity.currentChannel.is_favorite());
                activity.showChannelInfo(activity.channelPos);

            }
            // Runs for every OK result with data, not only "from_search": it reapplies the current
            // channel, hides the menu and puts focus back on the grid at channelPos.
            activity.setCurrentChannel(activity.currentChannel);
            activity.setMenuVisible(false);
            activity.channelGrid.requestFocus();
            activity.channelGrid.setSelectedPosition(activity.channelPos);

        }
    }
    @Override
    public void execute() {
        // Only the category whose id is "resume_id" is refreshed; there the adapter is redrawn and
        // the selection, scroll and channelPos all reset to the first item.
        if (activity.categories.get(activity.categoryPos).getId().equalsIgnoreCase("resume_id")) {
            activity.channelAdapter.notifyDataSetChanged();
            activity.channelAdapter.setSelectedPosition(0);
            activity.channelGrid.scrollToPosition(0);
            activity.channelGrid.setSelectedPosition(0);
            activity.channelPos = 0;
        }

    }
    @Override
    public void onFailure(Call call, Throwable t) {
        // A failed request clears the guide, the same as an empty response.
        activity.showEpg(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A missing body, missing listings or an empty list all show no guide entries; only a
        // non-empty list is displayed and kept.
        if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings().size() > 0) {
            List<CatchUpEpg> listings = ((CatchUpEpgResponse) response.body()).getEpg_listings();
            activity.showEpg(listings);
            // In the else branch epgList keeps whatever value it held before.
            activity.epgList = ((CatchUpEpgResponse) response.body()).getEpg_listings();
        } else {
            activity.showEpg(null);
        }
    }
}

/*
 * Routes the live-TV mobile screen's events into LiveMobileActivity: channel taps from the list,
 * cast session changes, results from a launched activity, a listener execute hook and a Retrofit
 * EPG listing response. Each handler reads and writes the activity's public state directly
 * (categoryIndex, channelIndex, channels, currentChannel and the adapters). Within a handler,
 * indices and channel lists are set before adapters are refreshed and before selectChannel runs.
 * The cast callbacks switch local-only controls on or off and send the stored URL to the cast
 * device. The Retrofit callback fills the EPG panel, or clears it with null on failure or an empty
 * body.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

import data.ContentRepository;
import app.mellario.tv.R;
import app.mellario.tv.activities.LiveActivityCallback;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CatchUpEpgResponse;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.exoplayer.ExoPlayer;

import adapters.LiveCategoryAdapter;

import fragments.ChannelSelectListener;


import io.realm.RealmResults;
import login.AdultFilterConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import standin.cast.CastSession;
import standin.cast.SessionManagerListener;
/**
 * One instance serves several listener interfaces at once; its only field is the activity it
 * drives, so the same object can be registered for all of them.
 */
public final class LiveMobileCallbacks implements ChannelSelectListener, SessionManagerListener<CastSession>, ActivityResultCallback, Callback, app.mellario.tv.helper.ChannelSelectListener {
    public final LiveMobileActivity activity;

    public LiveMobileCallbacks(LiveMobileActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles a channel tap from the list and makes the tapped channel current, with the EPG and
     * info panel for it.
     */
    @Override
    public void onChannelSelected(EPGChannel channel) {
        activity.releasePlayer();
        // While a search filter is active, the category's full channel list is reloaded and the
        // filter is cleared first, so channelIndex below is a position in the unfiltered list.
        if (!activity.searchInput.getText().toString().isEmpty()) {
            int categoryIndex = activity.categoryIndex;
            // Custom groups follow the first five fixed categories
            if (categoryIndex <= 4 || categoryIndex >= activity.preferences.getGroupNames().size() + 5) {
                // Indices 0 to 4, and any index past the last group, read the category's own
                // channels with sort order 0. For example, with 3 groups, indices 5, 6 and 7 are
                // groups and 8 onward falls here.
                activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryIndex), "", activity.preferences.isPlaylistMode(), 0);
            } else if (activity.preferences.getGroupNames().size() > 0) {
                ContentRepository repository = ContentRepository.getInstance();
                PreferencesHelper preferencesHelper = activity.preferences;
                // A group row maps to its group name by subtracting the 5 fixed rows:
                // categoryIndex 6 reads the group name at position 1.
                activity.channels = repository.getGroupChannels("", preferencesHelper.getGroupChannels(preferencesHelper.getGroupNames().get(activity.categoryIndex - 5)));
            }
            activity.searchInput.setText("");
        }
        ArrayList channels = new ArrayList(activity.channels);
        int position = 0;
        // The first case-insensitive name match wins, so with repeated names the earlier one is
        // chosen; with no match, position stays 0.
        for (int index = 0; index < channels.size(); index++) {
            if (((EPGChannel) channels.get(index)).getName().equalsIgnoreCase(channel.getName())) {
                position = index;
                break;
            }
        }
        activity.channelIndex = position;
        activity.channelList.scrollToPosition(position);
        activity.selectChannel(channel);
        // In playlist mode the EPG list is cleared with null; otherwise the short EPG is requested
        // for currentStreamId, read after selectChannel has run.
        if (activity.preferences.isPlaylistMode()) {
            activity.updateEpgList(null);
        } else {
            LiveMobileActivity.loadShortEpg(activity, activity.currentStreamId);
        }
        activity.updateChannelInfo(activity.channelIndex);
        activity.updateFavoriteButton(activity.currentChannel.is_favorite());
        activity.controlLayout.setVisibility(View.VISIBLE);
        // Any pending controlsHider is removed, so an earlier countdown cannot hide the controls
        // shown here.
        activity.handler.removeCallbacks(activity.controlsHider);
        activity.showControls();
    }

    @Override
    public void onSessionStartFailed(CastSession session, int code) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int code) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        // A resumed session sends the stored URL to the cast device again.
        LiveMobileActivity.castStoredUrl(activity);
    }

    /**
     * Re-enables the local-only controls at full alpha and resumes the local player if one exists;
     * with no player, only the controls change.
     */
    @Override
    public void onSessionEnded(CastSession session, int code) {
        activity.playButton.setImageResource(R.drawable.ic_pause);
        activity.resolutionButton.setEnabled(true);
        activity.volumeSeekBar.setEnabled(true);
        activity.resolutionButton.setAlpha(1.0f);
        activity.volumeSeekBar.setAlpha(1.0f);
        ExoPlayer player = activity.player;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        // Resolution and volume are disabled and dimmed to 0.3 alpha while casting; onSessionEnded
        // restores both.
        activity.playButton.setImageResource(R.drawable.ic_pause);
        activity.resolutionButton.setEnabled(false);
        activity.volumeSeekBar.setEnabled(false);
        activity.resolutionButton.setAlpha(0.3f);
        activity.volumeSeekBar.setAlpha(0.3f);
        LiveMobileActivity.castStoredUrl(activity);
    }

    @Override
    public void execute() {
        // The resume category is refreshed in full and its selection is reset to index 0. Other
        // categories only redraw category row 1 (recently viewed), whose count changed.
        if (activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("resume_id")) {
            activity.channelAdapter.notifyDataSetChanged();
            activity.channelAdapter.setSelectedPosition(0);
            activity.channelList.scrollToPosition(0);
            activity.channelIndex = 0;
            return;
        }
        activity.categoryAdapter.notifyItemChanged(1);
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int code) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // Anything other than RESULT_OK, or no data intent, returns early and leaves the screen
        // unchanged.
        if (activityResult.getResultCode() != Activity.RESULT_OK || activityResult.getData() == null) {
            return;
        }
        // The "is_changed" extra picks the branch: "from_search" restores saved positions,
        // "add_group" rebuilds the category rows, and any other value skips both but still
        // reselects the current channel below.
        boolean fromSearch = activityResult.getData().getStringExtra("is_changed").equalsIgnoreCase("from_search");
        if (fromSearch) {
            // fullScreen is set to true before toggleFullScreenLayout runs, so the toggle always
            // starts from that state.
            activity.fullScreen = true;
            activity.toggleFullScreenLayout();
            // Category and channel positions come from those saved in preferences.
            activity.categoryIndex = activity.preferences.getCategoryPosition();
            activity.channelIndex = activity.preferences.getChannelPosition();
            RealmResults channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryIndex), "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
            activity.channels = channels;
            // A saved channel index past the end of the reloaded list falls back to 0; for
            // example, saved index 12 with 10 channels gives 0.
            if (activity.channelIndex > channels.size() - 1) {
                activity.channelIndex = 0;
            }
            activity.channelAdapter.setChannels(activity.channelIndex, activity.channels);
            activity.currentChannel = activity.channels.get(activity.channelIndex);
            activity.categoryList.scrollToPosition(activity.categoryIndex);
            LiveCategoryAdapter categoryAdapter = activity.categoryAdapter;
            // The previous selection is read before selectedIndex is overwritten, and both
            // positions are then passed to notifyItemChanged.
            int previousPosition = categoryAdapter.selectedIndex;
            categoryAdapter.selectedIndex = activity.categoryIndex;
            categoryAdapter.notifyItemChanged(previousPosition);
            categoryAdapter.notifyItemChanged(categoryAdapter.selectedIndex);
            if (activity.preferences.isPlaylistMode()) {
                activity.updateEpgList(null);
            } else {
                // Any pending epgLoadTask is removed, so only one delayed EPG load runs, and it is
                // for the new channel.
                activity.handler.removeCallbacks(activity.epgLoadTask);
                activity.loadEpgDelayed(activity.currentChannel.getStream_id());
            }
            String name = activity.currentChannel.getName();
            activity.currentChannelName = name;
            activity.titleText.setText(name);
            activity.updateFavoriteButton(activity.currentChannel.is_favorite());
            activity.updateChannelInfo(activity.channelIndex);
        } else if (activityResult.getData().getStringExtra("is_changed").equalsIgnoreCase("add_group")) {
            // The rows as onCreate shows them (hidden categories stay out). Groups may have come
            // or gone before the category shown, so it is found again by id and name ("all" when
            // it is gone) and its channels are read again.
            CategoryModel shown = activity.categories.get(activity.categoryIndex);
            AdultFilterConfig.applyLiveFilter(activity, activity.preferences.getHiddenLiveIds());
            List categories = LTVApp.liveCategories;
            activity.categories = categories;
            int shownIndex = LiveActivityCallback.indexOf(categories, shown);
            // indexOf returns a negative value when the shown category is gone, which selects
            // index 2.
            activity.categoryIndex = shownIndex < 0 ? 2 : shownIndex;
            PreferencesHelper preferences = activity.preferences;
            // Same group range as in onChannelSelected (indices 5 up to group count + 4), but here
            // the stored sort order is used for the other rows.
            if (activity.categoryIndex > 4 && activity.categoryIndex < preferences.getGroupNames().size() + 5) {
                activity.channels = ContentRepository.getInstance().getGroupChannels("", preferences.getGroupChannels(preferences.getGroupNames().get(activity.categoryIndex - 5)));
            } else {
                activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryIndex), "", preferences.isPlaylistMode(), preferences.getSortOrder());
            }
            // The current channel is located in the new list; a negative result (not found) is
            // clamped to 0.
            activity.channelIndex = Math.max(0, LiveActivityCallback.channelPosition(activity.channels, activity.currentChannel));
            activity.channelAdapter.setChannels(activity.channelIndex, activity.channels);
            LiveCategoryAdapter liveCategoryAdapter = activity.categoryAdapter;
            // The adapter is given the new list and selection before notifyDataSetChanged redraws
            // all rows.
            liveCategoryAdapter.categories = categories;
            liveCategoryAdapter.selectedIndex = activity.categoryIndex;
            liveCategoryAdapter.notifyDataSetChanged();
            activity.categoryList.requestFocus();
        }
        // Runs after either branch, and also for any other "is_changed" value.
        activity.selectChannel(activity.currentChannel);
        activity.channelList.requestFocus();
        activity.channelList.scrollToPosition(activity.channelIndex);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // A failed request clears the EPG panel.
        this.activity.updateEpgList(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null body, null listings or an empty list all clear the panel; otherwise the listings
        // are shown and also kept in epgItems.
        if (response.body() == null || ((CatchUpEpgResponse) response.body()).getEpg_listings() == null || ((CatchUpEpgResponse) response.body()).getEpg_listings().size() <= 0) {
            this.activity.updateEpgList(null);
            return;
        }
        List<CatchUpEpg> listings = ((CatchUpEpgResponse) response.body()).getEpg_listings();
        this.activity.updateEpgList(listings);
        this.activity.epgItems = ((CatchUpEpgResponse) response.body()).getEpg_listings();
    }
}

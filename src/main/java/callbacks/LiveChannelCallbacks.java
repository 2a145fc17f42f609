/*
 * Gathers the live-channel player screen's callbacks into one object bound to
 * LiveChannelMobileActivity: picking a channel from the list, the result of a launched activity,
 * cast session events, a refresh request, and a Retrofit response that carries EPG listings. Each
 * handler changes the activity's public fields and views directly, so it has to run on the main
 * thread while those views exist. Channel picks and activity results find a position in
 * `channelList`, store it in `channelIndex`, start playback, then load EPG unless playlist mode is
 * on. Cast events enable or disable the local resolution and volume controls and hand the stream
 * either to the cast session or back to the local player.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.exoplayer.ExoPlayer;

import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.models.CatchUpEpgResponse;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;

import fragments.ChannelSelectListener;

import data.ContentRepository;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import standin.cast.CastSession;
import standin.cast.SessionManagerListener;
public final class LiveChannelCallbacks implements ChannelSelectListener, SessionManagerListener<CastSession>, ActivityResultCallback, Callback, app.mellario.tv.helper.ChannelSelectListener {
    public final LiveChannelMobileActivity activity;

    public LiveChannelCallbacks(LiveChannelMobileActivity activity) {
        this.activity = activity;
    }

    @Override // fragments.ChannelSelectListener
    public void onChannelSelected(EPGChannel channel) {
        // Releases the running player before the list and index change and before `playChannel`
        // runs further down.
        activity.releasePlayer();
        int position = 0;
        // A non-empty search box means `channelList` holds filtered results. The full list is
        // reloaded and the box cleared first, so the position found below refers to the unfiltered
        // list.
        if (!activity.searchEditText.getText().toString().isEmpty()) {
            // Indices 0 to 4, and those from groupNames.size()+5 upward, are ordinary categories,
            // loaded with sort argument 0. Indices in between are user groups, offset by 5. E.g.
            // with 3 group names, index 6 reads group name 1, and index 8 or more is a category
            // again.
            if (activity.categoryIndex <= 4 || activity.categoryIndex >= activity.settings.getGroupNames().size() + 5) {
                activity.channelList = ContentRepository.getInstance().getChannels((CategoryModel) activity.categories.get(activity.categoryIndex), "", activity.settings.isPlaylistMode(), 0);
            } else if (!activity.settings.getGroupNames().isEmpty()) {
                activity.channelList = ContentRepository.getInstance().getGroupChannels("", activity.settings.getGroupChannels(activity.settings.getGroupNames().get(activity.categoryIndex - 5)));
            }
            activity.searchEditText.setText("");
        }
        // Scans a copy for the first case-insensitive name match. If nothing matches, position
        // ends at 0. E.g. picking "News" in the list [Sport, news] gives 1.
        ArrayList channels = new ArrayList(activity.channelList);
        while (true) {
            if (position >= channels.size()) {
                position = 0;
                break;
            } else if (((EPGChannel) channels.get(position)).getName().equalsIgnoreCase(channel.getName())) {
                break;
            } else {
                position++;
            }
        }
        activity.channelIndex = position;
        activity.channelRecycler.scrollToPosition(position);
        activity.playChannel(channel);
        // In playlist mode the EPG list is set to null instead of being loaded for `streamId`.
        if (activity.settings.isPlaylistMode()) {
            activity.setEpgList(null);
        } else {
            LiveChannelMobileActivity.loadShortEpg(activity, activity.streamId);
        }
        activity.showChannelInfo(activity.channelIndex);
        activity.updateFavoriteState(activity.currentChannel.is_favorite());
        activity.controlLayout.setVisibility(View.VISIBLE);
        // Drops the queued `hideControlsTask` before `showControls`, so an earlier countdown
        // cannot hide the controls that were just made visible.
        activity.handler.removeCallbacks(activity.hideControlsTask);
        activity.showControls();
    }

    /**
     * onSessionStartFailed, onSessionResuming, onSessionResumeFailed, onSessionStarting,
     * onSessionSuspended and onSessionEnding do nothing.
     */
    @Override // standin.cast.SessionManagerListener
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object output) {
        ActivityResult result = (ActivityResult) output;
        // Only RESULT_OK with a non-null data intent is handled.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // Requires the result intent to carry "is_changed". Without it `getStringExtra`
            // returns null and this call throws.
            boolean fromSearch = result.getData().getStringExtra("is_changed").equalsIgnoreCase("from_search");
            if (fromSearch) {
                // A pick made from search forces full-screen mode and restores the category and
                // channel positions saved in settings before the list is rebuilt.
                activity.fullScreen = true;
                activity.applyScreenMode();
                activity.categoryIndex = activity.settings.getCategoryPosition();
                activity.channelIndex = activity.settings.getChannelPosition();
                activity.channelList = ContentRepository.getInstance().getChannels((CategoryModel) activity.categories.get(activity.categoryIndex), "", activity.settings.isPlaylistMode(), activity.settings.getSortOrder());
                // A saved position past the end of the rebuilt list falls back to 0. E.g. saved
                // position 12 with 10 channels becomes 0.
                if (activity.channelIndex > activity.channelList.size() - 1) {
                    activity.channelIndex = 0;
                }
                activity.channelAdapter.setChannels(activity.channelIndex, activity.channelList);
                activity.currentChannel = (EPGChannel) activity.channelList.get(activity.channelIndex);
                if (activity.settings.isPlaylistMode()) {
                    activity.setEpgList(null);
                } else {
                    // Clears any queued `epgLoadTask` before starting the new load.
                    activity.handler.removeCallbacks(activity.epgLoadTask);
                    activity.loadEpg(activity.currentChannel.getStream_id());
                }
                activity.channelName = activity.currentChannel.getName();
                activity.nameText.setText(activity.channelName);
                activity.updateFavoriteState(activity.currentChannel.is_favorite());
                activity.showChannelInfo(activity.channelIndex);
            }
            // Runs for every OK result that has data, whether or not it came from search: it
            // replays `currentChannel`, then restores focus and scroll to `channelIndex`.
            activity.playChannel(activity.currentChannel);
            activity.channelRecycler.requestFocus();
            activity.channelRecycler.scrollToPosition(activity.channelIndex);
        }
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    /**
     * onSessionResumed casts the stream again. onSessionEnded enables resolution and volume at
     * full alpha and resumes the local player; onSessionStarted disables them at 0.3 alpha and
     * casts the stream. onSessionEnded and onSessionStarted set the pause icon.
     */
    @Override // standin.cast.SessionManagerListener
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        LiveChannelMobileActivity.castCurrentStream(activity);
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionEnded(CastSession session, int error) {
        activity.playButton.setImageResource(R.drawable.ic_pause);
        activity.resolutionButton.setEnabled(true);
        activity.volumeBar.setEnabled(true);
        activity.resolutionButton.setAlpha(1.0f);
        activity.volumeBar.setAlpha(1.0f);
        // Local playback resumes only when a player instance still exists.
        ExoPlayer player = activity.player;
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionStarted(CastSession session, String sessionId) {
        activity.playButton.setImageResource(R.drawable.ic_pause);
        activity.resolutionButton.setEnabled(false);
        activity.volumeBar.setEnabled(false);
        activity.resolutionButton.setAlpha(0.3f);
        activity.volumeBar.setAlpha(0.3f);
        LiveChannelMobileActivity.castCurrentStream(activity);
    }

    @Override // app.mellario.tv.helper.ChannelSelectListener
    public void execute() {
        // Acts only in the "resume_id" category: the whole adapter is redrawn, and the selection,
        // scroll and `channelIndex` are reset to the top row. In every other category nothing
        // happens.
        if (((CategoryModel) activity.categories.get(activity.categoryIndex)).getId().equalsIgnoreCase("resume_id")) {
            activity.channelAdapter.notifyDataSetChanged();
            activity.channelAdapter.setSelectedPosition(0);
            activity.channelRecycler.scrollToPosition(0);
            activity.channelIndex = 0;
        }
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionStarting(CastSession session) {
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionSuspended(CastSession session, int reason) {
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionEnding(CastSession session) {
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable t) {
        // A failed EPG request clears the display just as an empty response does, and leaves
        // `epgList` unchanged.
        activity.setEpgList(null);
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        // A null body, null listings or an empty list all clear the display and return before
        // `epgList` is assigned, so it keeps its previous value.
        if (response.body() == null || ((CatchUpEpgResponse) response.body()).getEpg_listings() == null || ((CatchUpEpgResponse) response.body()).getEpg_listings().size() <= 0) {
            activity.setEpgList(null);
            return;
        }
        activity.setEpgList(((CatchUpEpgResponse) response.body()).getEpg_listings());
        // Besides being shown, the listings are also stored in `epgList`.
        activity.epgList = ((CatchUpEpgResponse) response.body()).getEpg_listings();
    }
}

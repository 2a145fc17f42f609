package callbacks;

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
/**
 * One listener for channel picks, cast session events, activity results, catch-up EPG requests and
 * refresh.
 */
public final class LiveChannelCallbacks implements ChannelSelectListener, SessionManagerListener<CastSession>, ActivityResultCallback, Callback, app.mellario.tv.helper.ChannelSelectListener {
    public final LiveChannelMobileActivity activity;

    public LiveChannelCallbacks(LiveChannelMobileActivity liveMobilePlayer) {
        this.activity = liveMobilePlayer;
    }

    @Override // fragments.ChannelSelectListener
    public void onChannelSelected(EPGChannel channelModel) {
        LiveChannelMobileActivity liveMobilePlayer = activity;
        liveMobilePlayer.releasePlayer();
        int i = 0;
        // A non-empty search means `channelList` holds filtered results. It is rebuilt for the
        // current category and the field cleared, so the name search below runs on the full list.
        if (!liveMobilePlayer.searchEditText.getText().toString().isEmpty()) {
            // Indices 5 up to customGroups.size()+4 map to custom group categoryIndex-5. Others
            // load through `getChannels` with sort order 0. With 3 custom groups, indices 5, 6 and
            // 7 are groups 0, 1 and 2, while index 8 uses `getChannels`.
            if (liveMobilePlayer.categoryIndex <= 4 || liveMobilePlayer.categoryIndex >= liveMobilePlayer.settings.getGroupNames().size() + 5) {
                liveMobilePlayer.channelList = ContentRepository.getInstance().getChannels((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex), "", liveMobilePlayer.settings.isPlaylistMode(), 0);
            } else if (!liveMobilePlayer.settings.getGroupNames().isEmpty()) {
                liveMobilePlayer.channelList = ContentRepository.getInstance().getGroupChannels("", liveMobilePlayer.settings.getGroupChannels((String) liveMobilePlayer.settings.getGroupNames().get(liveMobilePlayer.categoryIndex - 5)));
            }
            liveMobilePlayer.searchEditText.setText("");
        }
        // Linear search by name, ignoring case. The first match wins, and no match falls back to
        // index 0.
        ArrayList arrayList = new ArrayList(liveMobilePlayer.channelList);
        while (true) {
            if (i >= arrayList.size()) {
                i = 0;
                break;
            } else if (((EPGChannel) arrayList.get(i)).getName().equalsIgnoreCase(channelModel.getName())) {
                break;
            } else {
                i++;
            }
        }
        liveMobilePlayer.channelIndex = i;
        liveMobilePlayer.channelRecycler.scrollToPosition(i);
        liveMobilePlayer.playChannel(channelModel);
        if (liveMobilePlayer.settings.isPlaylistMode()) {
            liveMobilePlayer.setEpgList(null);
        } else {
            LiveChannelMobileActivity.loadShortEpg(liveMobilePlayer, liveMobilePlayer.streamId);
        }
        liveMobilePlayer.showChannelInfo(liveMobilePlayer.channelIndex);
        liveMobilePlayer.updateFavoriteState(liveMobilePlayer.currentChannel.is_favorite());
        liveMobilePlayer.controlLayout.setVisibility(0);
        // `hideControlsTask` reposts itself every second. Removing all queued copies first keeps
        // the countdown from ticking faster when it is queued again.
        liveMobilePlayer.handler.removeCallbacks(liveMobilePlayer.hideControlsTask);
        liveMobilePlayer.showControls();
    }

    /**
     * onSessionStartFailed, onSessionResuming, onSessionResumeFailed, onSessionStarting,
     * onSessionSuspended and onSessionEnding do nothing.
     */
    @Override // standin.cast.SessionManagerListener
    public void onSessionStartFailed(CastSession session, int i) {
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        // Only a result code of -1 (RESULT_OK) with a non-null `p` is handled.
        if (result.getResultCode() == -1 && result.getData() != null) {
            // The returned intent must carry "is_changed". `getStringExtra` returns null without
            // it, and `equalsIgnoreCase` would then throw.
            boolean equalsIgnoreCase = result.getData().getStringExtra("is_changed").equalsIgnoreCase("from_search");
            LiveChannelMobileActivity liveMobilePlayer = activity;
            if (equalsIgnoreCase) {
                liveMobilePlayer.fullScreen = true;
                liveMobilePlayer.applyScreenMode();
                // The saved channel index is reset to 0 when it is past the end of the reloaded
                // list, so saved index 12 with 10 channels becomes 0. The list must hold at least
                // one channel, because `get(channelIndex)` follows.
                liveMobilePlayer.categoryIndex = liveMobilePlayer.settings.getCategoryPosition();
                liveMobilePlayer.channelIndex = liveMobilePlayer.settings.getChannelPosition();
                liveMobilePlayer.channelList = ContentRepository.getInstance().getChannels((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex), "", liveMobilePlayer.settings.isPlaylistMode(), liveMobilePlayer.settings.getSortOrder());
                if (liveMobilePlayer.channelIndex > liveMobilePlayer.channelList.size() - 1) {
                    liveMobilePlayer.channelIndex = 0;
                }
                liveMobilePlayer.channelAdapter.setChannels(liveMobilePlayer.channelIndex, liveMobilePlayer.channelList);
                liveMobilePlayer.currentChannel = (EPGChannel) liveMobilePlayer.channelList.get(liveMobilePlayer.channelIndex);
                if (liveMobilePlayer.settings.isPlaylistMode()) {
                    liveMobilePlayer.setEpgList(null);
                } else {
                    // Clears any queued `streamLoadTask` before starting the new load.
                    liveMobilePlayer.handler.removeCallbacks(liveMobilePlayer.epgLoadTask);
                    liveMobilePlayer.loadEpg(liveMobilePlayer.currentChannel.getStream_id());
                }
                liveMobilePlayer.channelName = liveMobilePlayer.currentChannel.getName();
                liveMobilePlayer.nameText.setText(liveMobilePlayer.channelName);
                liveMobilePlayer.updateFavoriteState(liveMobilePlayer.currentChannel.is_favorite());
                liveMobilePlayer.showChannelInfo(liveMobilePlayer.channelIndex);
            }
            // Runs for every OK result, not only "from_search": the current channel is reselected
            // and scrolled to.
            liveMobilePlayer.playChannel(liveMobilePlayer.currentChannel);
            liveMobilePlayer.channelRecycler.requestFocus();
            liveMobilePlayer.channelRecycler.scrollToPosition(liveMobilePlayer.channelIndex);
        }
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionResuming(CastSession session, String p) {
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionResumeFailed(CastSession session, int i) {
    }

    /**
     * onSessionResumed casts the stream again. onSessionEnded enables resolution and volume at
     * full alpha and resumes the local player; onSessionStarted disables them at 0.3 alpha and
     * casts the stream. onSessionEnded and onSessionStarted set the pause icon.
     */
    @Override // standin.cast.SessionManagerListener
    public void onSessionResumed(CastSession session, boolean z) {
        LiveChannelMobileActivity liveMobilePlayer = activity;
        LiveChannelMobileActivity.castCurrentStream(liveMobilePlayer);
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionEnded(CastSession session, int i) {
        int i2 = LiveChannelMobileActivity.ZERO_CONSTANT;
        LiveChannelMobileActivity liveMobilePlayer = activity;
        liveMobilePlayer.playButton.setImageResource(R.drawable.ic_pause);
        liveMobilePlayer.resolutionButton.setEnabled(true);
        liveMobilePlayer.volumeBar.setEnabled(true);
        liveMobilePlayer.resolutionButton.setAlpha(1.0f);
        liveMobilePlayer.volumeBar.setAlpha(1.0f);
        ExoPlayer player = activity.player;
        // The player may be null, in which case nothing happens.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionStarted(CastSession session, String p) {
        LiveChannelMobileActivity liveMobilePlayer = activity;
        liveMobilePlayer.playButton.setImageResource(R.drawable.ic_pause);
        liveMobilePlayer.resolutionButton.setEnabled(false);
        liveMobilePlayer.volumeBar.setEnabled(false);
        liveMobilePlayer.resolutionButton.setAlpha(0.3f);
        liveMobilePlayer.volumeBar.setAlpha(0.3f);
        LiveChannelMobileActivity.castCurrentStream(liveMobilePlayer);
    }

    @Override // app.mellario.tv.helper.RefreshListener
    public void execute() {
        LiveChannelMobileActivity liveMobilePlayer = activity;
        // Only the resume category is refreshed; the list is reset to position 0.
        if (((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex)).getId().equalsIgnoreCase("resume_id")) {
            liveMobilePlayer.channelAdapter.notifyDataSetChanged();
            liveMobilePlayer.channelAdapter.setSelectedPosition(0);
            liveMobilePlayer.channelRecycler.scrollToPosition(0);
            liveMobilePlayer.channelIndex = 0;
        }
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionStarting(CastSession session) {
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionSuspended(CastSession session, int i) {
    }

    @Override // standin.cast.SessionManagerListener
    public void onSessionEnding(CastSession session) {
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable t) {
        int i = LiveChannelMobileActivity.ZERO_CONSTANT;
        // A failed request clears the catch-up EPG with null, the same as an empty response.
        activity.setEpgList(null);
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        // A null body, null listings or an empty list all count as no EPG. `epgList` is assigned
        // only for a non-empty list, so it keeps its old value otherwise.
        if (response.body() == null || ((CatchUpEpgResponse) response.body()).getEpg_listings() == null || ((CatchUpEpgResponse) response.body()).getEpg_listings().size() <= 0) {
            int i = LiveChannelMobileActivity.ZERO_CONSTANT;
            activity.setEpgList(null);
            return;
        }
        LiveChannelMobileActivity liveMobilePlayer = activity;
        int i2 = LiveChannelMobileActivity.ZERO_CONSTANT;
        liveMobilePlayer.setEpgList(((CatchUpEpgResponse) response.body()).getEpg_listings());
        liveMobilePlayer.epgList = ((CatchUpEpgResponse) response.body()).getEpg_listings();
    }
}

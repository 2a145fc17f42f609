package c5;

import android.os.Handler;

import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;

import callbacks.ChannelActionCallback;

/**
 * Called with channel, position, clicked flag and favourite flag; it always returns null. Both
 * flags are unboxed, so neither may be null.
 */
public final class LiveChannelSelectionHandler implements ChannelActionCallback {
    public final LiveMobileActivity activity;

    public LiveChannelSelectionHandler(LiveMobileActivity liveMobilePlayer) {
        this.activity = liveMobilePlayer;
    }

    @Override // ya.r_2
    public final Object onChannelAction(Object obj, Object obj2, Object obj3, Object obj4) {
        EPGChannel channelModel = (EPGChannel) obj;
        Integer index = (Integer) obj2;
        Boolean clicked = (Boolean) obj3;
        Boolean favoriteAction = (Boolean) obj4;
        LiveMobileActivity liveMobilePlayer = activity;
        Handler handler = liveMobilePlayer.handler;
        // Set on every call, including calls that change nothing else.
        liveMobilePlayer.pendingIndex = index;
        // Not clicked: the favourite flag toggles the favourite. Otherwise, outside full screen,
        // the channel loads while `channelIndex` stays unchanged.
        if (!clicked) {
            if (favoriteAction) {
                liveMobilePlayer.toggleFavorite(channelModel, index);
                liveMobilePlayer.updateFavoriteButton(channelModel.is_favorite());
            } else if (!liveMobilePlayer.fullScreen) {
                if (liveMobilePlayer.preferences.isPlaylistMode()) {
                    liveMobilePlayer.updateEpgList(null);
                } else {
                    // Dropping the queued loader leaves only the latest channel's load pending.
                    handler.removeCallbacks(liveMobilePlayer.epgLoadTask);
                    liveMobilePlayer.loadEpgDelayed(channelModel.getStream_id());
                }
                liveMobilePlayer.currentChannelName = channelModel.getName();
                liveMobilePlayer.titleText.setText(liveMobilePlayer.currentChannelName);
                liveMobilePlayer.updateFavoriteButton(channelModel.is_favorite());
                liveMobilePlayer.updateChannelInfo(liveMobilePlayer.pendingIndex);
            }
        } else if (!liveMobilePlayer.fullScreen) {
            // Clicking the channel already playing enters full screen instead of reloading. In the
            // resume category `channelIndex` is reset to 0.
            if (liveMobilePlayer.currentStreamId.equalsIgnoreCase(channelModel.getStream_id())) {
                if (((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex)).getId().equalsIgnoreCase("resume_id")) {
                    liveMobilePlayer.channelIndex = 0;
                }
                liveMobilePlayer.fullScreen = true;
                liveMobilePlayer.toggleFullScreenLayout();
            } else if (((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex)).getId().equalsIgnoreCase("all_id") && liveMobilePlayer.isCategoryHidden(channelModel.getCategory_id(), channelModel.getCategory_name())) {
                liveMobilePlayer.showChannelLockPrompt(channelModel, index, 0);
            } else if (!liveMobilePlayer.isCategoryHidden(channelModel.getCategory_id(), channelModel.getCategory_name()) && !((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex)).getId().equalsIgnoreCase("lock_id") && channelModel.is_locked()) {
                liveMobilePlayer.showChannelLockPrompt(channelModel, index, 0);
            } else {
                // Only here does a click commit `channelIndex`.
                liveMobilePlayer.channelIndex = index;
                liveMobilePlayer.selectChannel(channelModel);
                if (liveMobilePlayer.preferences.isPlaylistMode()) {
                    liveMobilePlayer.updateEpgList(null);
                } else {
                    handler.removeCallbacks(liveMobilePlayer.epgLoadTask);
                    liveMobilePlayer.loadEpgDelayed(channelModel.getStream_id());
                }
                liveMobilePlayer.currentChannelName = channelModel.getName();
                liveMobilePlayer.titleText.setText(liveMobilePlayer.currentChannelName);
                liveMobilePlayer.updateFavoriteButton(channelModel.is_favorite());
                liveMobilePlayer.updateChannelInfo(liveMobilePlayer.channelIndex);
            }
        }
        return null;
    }
}

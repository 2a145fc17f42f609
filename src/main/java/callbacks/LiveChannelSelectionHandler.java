/*
 * Handles an action on a channel row of LiveMobileActivity. The four untyped arguments are cast to
 * EPGChannel, Integer, Boolean and Boolean. A non-click either toggles the favourite or, outside
 * full screen, previews the channel's title, favourite state, info and EPG. A click outside full
 * screen enters full screen for the channel already playing, asks for the lock PIN, or switches
 * playback and updates the same details. The method always returns null.
 */
package callbacks;

import android.os.Handler;

import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.models.EPGChannel;

public final class LiveChannelSelectionHandler implements ChannelActionCallback {
    public final LiveMobileActivity activity;

    public LiveChannelSelectionHandler(LiveMobileActivity activity) {
        this.activity = activity;
    }

    @Override // callbacks.ChannelActionCallback
    public final Object onChannelAction(Object channelArg, Object indexArg, Object clickedArg, Object favoriteArg) {
        EPGChannel channel = (EPGChannel) channelArg;
        Integer index = (Integer) indexArg;
        // Unboxing `clicked` and `favoriteAction` throws if either argument is null, so callers
        // must pass all four.
        Boolean clicked = (Boolean) clickedArg;
        Boolean favoriteAction = (Boolean) favoriteArg;
        Handler handler = activity.handler;
        // `pendingIndex` is set on every call, even in full screen where nothing else changes. The
        // preview path reports info for it, while a real switch uses `channelIndex`.
        activity.pendingIndex = index;
        if (!clicked) {
            if (favoriteAction) {
                activity.toggleFavorite(channel, index);
                activity.updateFavoriteButton(channel.is_favorite());
            } else if (!activity.fullScreen) {
                if (activity.preferences.isPlaylistMode()) {
                    activity.updateEpgList(null);
                } else {
                    handler.removeCallbacks(activity.epgLoadTask);
                    activity.loadEpgDelayed(channel.getStream_id());
                }
                activity.currentChannelName = channel.getName();
                activity.titleText.setText(activity.currentChannelName);
                activity.updateFavoriteButton(channel.is_favorite());
                activity.updateChannelInfo(activity.pendingIndex);
            }
        } else if (!activity.fullScreen) {
            // Clicking the channel whose stream is already playing goes to full screen instead of
            // restarting it. In the "resume_id" category `channelIndex` is reset to 0 first.
            if (activity.currentStreamId.equalsIgnoreCase(channel.getStream_id())) {
                if (activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("resume_id")) {
                    activity.channelIndex = 0;
                }
                activity.fullScreen = true;
                activity.toggleFullScreenLayout();
            } else if (activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("all_id") && activity.isCategoryHidden(channel.getCategory_id(), channel.getCategory_name())) {
                activity.showChannelLockPrompt(channel, index, 0);
            } else if (!activity.isCategoryHidden(channel.getCategory_id(), channel.getCategory_name()) && !activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("lock_id") && channel.is_locked()) {
                activity.showChannelLockPrompt(channel, index, 0);
            } else {
                activity.channelIndex = index;
                activity.selectChannel(channel);
                if (activity.preferences.isPlaylistMode()) {
                    activity.updateEpgList(null);
                } else {
                    // Clears any queued `epgLoadTask` before asking for the new channel's EPG.
                    handler.removeCallbacks(activity.epgLoadTask);
                    activity.loadEpgDelayed(channel.getStream_id());
                }
                activity.currentChannelName = channel.getName();
                activity.titleText.setText(activity.currentChannelName);
                activity.updateFavoriteButton(channel.is_favorite());
                activity.updateChannelInfo(activity.channelIndex);
            }
        }
        return null;
    }
}

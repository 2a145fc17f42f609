package app.mellario.tv.activities;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.mellario.tv.models.EPGChannel;

/**
 * Runs the live screen's one-second timers: kind 0 hides the info panel, and any other kind
 * handles typed channel numbers.
 */
public final class LiveTimerRunnable implements Runnable {
    public final int kindByte;
    public final LiveActivity activity;

    public LiveTimerRunnable(LiveActivity liveActivity, int i) {
        this.kindByte = i;
        this.activity = liveActivity;
    }

    @Override
    public final void run() {
        switch (kindByte) {
            case 0:
                // Hides the info panel when the countdown reaches exactly zero. The countdown then
                // goes negative and keeps reposting each second, so the panel hides only once per
                // reset. A countdown of 5 hides it after about 5 s.
                if (activity.infoHideCountdown == 0 && activity.infoLayout.getVisibility() == View.VISIBLE) {
                    activity.infoLayout.setVisibility(View.GONE);
                    activity.displayMode = 2;
                    activity.updateDisplayMode(false);
                }
                activity.infoHideCountdown--;
                activity.handler.postAtTime(activity.infoHideTask, SystemClock.uptimeMillis() + 1000L);
                break;
            default:
                Handler handler = activity.handler;
                LiveActivity liveActivity = activity;
                // Removes any pending run first so only one repost stays scheduled.
                handler.removeCallbacks(liveActivity.channelNumberTask);
                if (activity.channelNumberCountdown == 0) {
                    // The last channel whose number matches wins. A non-numeric channel number
                    // throws NumberFormatException.
                    for (int j = 0; j < activity.channels.size(); j++) {
                        if (Integer.parseInt(((EPGChannel) activity.channels.get(j)).getNum()) == activity.typedChannelNumber) {
                            activity.selectedChannel = activity.channels.get(j);
                            activity.selectedChannelPosition = j;
                        }
                    }
                    // A failed search does not reset selectedChannel, so this branch runs only if
                    // it was null before.
                    if (activity.selectedChannel == null) {
                        activity.typedNumber = "";
                        activity.typedNumberView.setText(activity.typedNumber);
                        activity.typedNumberView.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.languageStrings.getNo_channels(), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.typedNumber = "";
                        activity.typedNumberView.setText(activity.typedNumber);
                        activity.typedNumberView.setVisibility(View.GONE);
                        // In the "all_id" category with a known category the channel opens in its
                        // category. Otherwise it plays directly in the current list.
                        if (activity.categories.get(activity.categoryPosition).getId().equalsIgnoreCase("all_id")
                                && activity.isCategoryAvailable(activity.selectedChannel.getCategory_id(), activity.selectedChannel.getCategory_name())) {
                            activity.openChannelInCategory(activity.selectedChannel, activity.selectedChannelPosition, 2);
                        } else {
                            activity.showChannelInfo(activity.selectedChannel);
                            activity.channelListView.setSelectedPosition(activity.selectedChannelPosition);
                            // A pending delayed start is dropped so the stream is not started
                            // twice.
                            handler.removeCallbacks(activity.playStreamTask);
                            activity.playStream(activity.streamUrl);
                            activity.updateChannelPosition(activity.selectedChannelPosition);
                            if (activity.infoLayout.getVisibility() == View.GONE && activity.infoEnabled) {
                                activity.infoLayout.setVisibility(View.VISIBLE);
                            }
                            handler.removeCallbacks(activity.infoHideTask);
                            activity.startInfoHideTimer();
                        }
                    }
                }
                // Keeps counting below zero, so the search runs only once per reset of the
                // countdown.
                activity.channelNumberCountdown--;
                handler.postAtTime(activity.channelNumberTask, SystemClock.uptimeMillis() + 1000L);
                break;
        }
    }
}

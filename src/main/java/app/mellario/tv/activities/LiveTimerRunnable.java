/*
 * Drives two once-per-second timers of LiveActivity, chosen by kind. Kind 0 counts down
 * infoHideCountdown and hides the control layout at zero. Any other kind counts down
 * channelNumberCountdown and, at zero, tunes to the channel whose number was typed. Both paths
 * read and write LiveActivity's fields directly, share its handler, and repost their task one
 * second later on every run.
 */
package app.mellario.tv.activities;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

public final class LiveTimerRunnable implements Runnable {
    /**
     * 0 selects the control-hiding timer, and every other value selects the typed-channel timer.
     */
    public final int kind;
    public final LiveActivity activity;

    public LiveTimerRunnable(LiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Hiding happens only on the run that sees exactly zero. With infoHideCountdown at
                // 3 the fourth run hides the controls and applies displayMode 2 through
                // updateDisplayMode(false).
                if (activity.infoHideCountdown == 0 && activity.controlLayout.getVisibility() == View.VISIBLE) {
                    activity.controlLayout.setVisibility(View.GONE);
                    activity.displayMode = 2;
                    activity.updateDisplayMode(false);
                }
                // After zero the counter goes negative, so the controls are not hidden again
                // unless the counter is set back to a non-negative value.
                activity.infoHideCountdown--;
                activity.handler.postAtTime(activity.hideControlsTask, SystemClock.uptimeMillis() + 1000L);
                break;
            default:
                Handler handler = activity.handler;
                // Removing any pending channelNumberTask first keeps at most one queued, since
                // this run posts it again at the end.
                handler.removeCallbacks(activity.channelNumberTask);
                if (activity.channelNumberCountdown == 0) {
                    // There is no break, so if two channels share a number the last one in the
                    // list is chosen. Each getNum must parse as a decimal int, or parseInt throws
                    // NumberFormatException.
                    for (int j = 0; j < activity.channels.size(); j++) {
                        if (Integer.parseInt(activity.channels.get(j).getNum()) == activity.typedChannelNumber) {
                            activity.selectedChannel = activity.channels.get(j);
                            activity.selectedChannelPosition = j;
                        }
                    }
                    // LiveActivity clears selectedChannel for each new number, so a number without
                    // a match always shows the toast.
                    if (activity.selectedChannel == null) {
                        activity.typedNumber = "";
                        activity.typedNumberView.setText(activity.typedNumber);
                        activity.typedNumberView.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.labels.getNo_channels(), Toast.LENGTH_SHORT).show();
                    } else {
                        activity.typedNumber = "";
                        activity.typedNumberView.setText(activity.typedNumber);
                        activity.typedNumberView.setVisibility(View.GONE);
                        // In the "all_id" category a channel of a locked category asks for the PIN
                        // first (action 2 plays it). Otherwise it plays directly in the current list.
                        if (activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("all_id")
                                && activity.isLockedCategory(activity.selectedChannel.getCategory_id(), activity.selectedChannel.getCategory_name())) {
                            activity.showLockDialog(activity.selectedChannel, activity.selectedChannelPosition, 2);
                        } else {
                            activity.setCurrentChannel(activity.selectedChannel);
                            activity.channelGrid.setSelectedPosition(activity.selectedChannelPosition);
                            // A pending delayed guide load is dropped so the guide is not loaded
                            // twice.
                            handler.removeCallbacks(activity.epgLoadTask);
                            activity.loadEpg(activity.streamId);
                            activity.updateChannelPosition(activity.selectedChannelPosition);
                            // In full screen the controls are shown after the switch, and their
                            // hide timer is started again.
                            if (activity.controlLayout.getVisibility() == View.GONE && activity.fullScreen) {
                                activity.controlLayout.setVisibility(View.VISIBLE);
                            }
                            handler.removeCallbacks(activity.hideControlsTask);
                            activity.scheduleHideControls();
                        }
                    }
                }
                // Once zero has passed the counter is negative, so the lookup runs once per
                // countdown.
                activity.channelNumberCountdown--;
                handler.postAtTime(activity.channelNumberTask, SystemClock.uptimeMillis() + 1000L);
                break;
        }
    }
}

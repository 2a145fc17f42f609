/*
 * Runs one of two once-per-second countdowns on the live screen, picked by mode: mode 0 hides the
 * resolution label and any other mode hides the control bar. Each run reads the activity's
 * counter, decrements it and posts the activity's stored runnable (resolutionHider or
 * controlsHider) one second later through handler.postAtTime. The counters live in the activity,
 * so they are set there before the first post.
 */
package callbacks;

import android.os.SystemClock;
import android.view.View;

import app.mellario.tv.activities.mobile.LiveMobileActivity;

public final class LiveMobileTicker implements Runnable {
    public final int mode;
    public final LiveMobileActivity activity;

    public LiveMobileTicker(LiveMobileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Ticks once per second. A value of 3 hides the label (GONE) three seconds after
                // the first run.
                int resolutionRemaining = activity.resolutionHideDelay;
                if (resolutionRemaining < 1) {
                    activity.resolutionText.setVisibility(View.GONE);
                    return;
                } else {
                    activity.resolutionHideDelay = resolutionRemaining - 1;
                    activity.handler.postAtTime(activity.resolutionHider, SystemClock.uptimeMillis() + 1000);
                    return;
                }
            default:
                // This countdown does not end by itself: the bar is hidden only when the counter
                // is exactly 0 and the bar is visible, and then the counter keeps going below zero
                // with a repost every second. It stops only through removeCallbacks, as
                // onChannelSelected does.
                int controlsDelay = activity.controlsHideDelay;
                if (controlsDelay == 0 && activity.controlLayout.getVisibility() == View.VISIBLE) {
                    activity.controlLayout.setVisibility(View.GONE);
                }
                activity.controlsHideDelay = controlsDelay - 1;
                activity.handler.postAtTime(activity.controlsHider, SystemClock.uptimeMillis() + 1000);
                return;
        }
    }
}

/*
 * Runs one of two once-per-second countdowns on the live-channel player. Each run decrements a
 * counter field on the activity and posts the activity's matching task again at uptime plus 1000
 * ms. Kind 0 hides the resolution label, and any other kind hides the control layout.
 */
package callbacks;

import android.os.SystemClock;
import android.view.View;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;

public final class LiveChannelTimerTask implements Runnable {
    public final int kind;
    public final LiveChannelMobileActivity activity;

    public LiveChannelTimerTask(LiveChannelMobileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                // counts down once per second before hiding the resolution label
                int resolutionDelay = activity.resolutionHideDelay;
                // Stops when the counter falls below 1. E.g. a delay of 3 hides the label on the
                // fourth run and posts nothing further.
                if (resolutionDelay < 1) {
                    activity.resolutionText.setVisibility(View.GONE);
                    return;
                }
                activity.resolutionHideDelay = resolutionDelay - 1;
                activity.handler.postAtTime(activity.hideResolutionTask, SystemClock.uptimeMillis() + 1000);
                return;
            default:
                // counts down once per second and hides the controls when it reaches zero
                int controlsTimeout = activity.controlsTimeout;
                // Unlike kind 0, this countdown never stops. After hiding the controls at 0 it
                // keeps decrementing below zero and reposting, so a later hide happens only once
                // the counter has been reset to zero or above.
                if (controlsTimeout == 0) {
                    if (activity.controlLayout.getVisibility() == View.VISIBLE) {
                        activity.controlLayout.setVisibility(View.GONE);
                    }
                }
                activity.controlsTimeout = controlsTimeout - 1;
                activity.handler.postAtTime(activity.hideControlsTask, SystemClock.uptimeMillis() + 1000);
                return;
        }
    }
}

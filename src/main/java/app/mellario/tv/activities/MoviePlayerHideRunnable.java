package app.mellario.tv.activities;

import android.os.SystemClock;
import android.view.View;

/**
 * Mode 0 drives modeCountdown and modeLabel. Any other mode drives infoCountdown and infoOverlay.
 */
public final class MoviePlayerHideRunnable implements Runnable {
    public final int mode;
    public final MoviePlayerActivity activity;

    public MoviePlayerHideRunnable(MoviePlayerActivity moviePlayerActivity, int mode) {
        this.mode = mode;
        this.activity = moviePlayerActivity;
    }

    // Counts down once per second, then hides the view.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                int countdown = activity.modeCountdown;
                // A countdown of N keeps the view for N more ticks. With 3, the runs go 3→2, 2→1
                // and 1→0, and the fourth run hides the view, about 3 s after the first.
                if (countdown < 1) {
                    // GONE, so the hidden view also stops taking layout space.
                    activity.modeLabel.setVisibility(View.GONE);
                    return;
                } else {
                    activity.modeCountdown = countdown - 1;
                    // This reposts modeCountdownTask, not this instance, so ticking continues
                    // only while that field holds a runnable that comes back here. The
                    // uptimeMillis base matches what postAtTime expects.
                    activity.handler.postAtTime(activity.modeCountdownTask, SystemClock.uptimeMillis() + 1000);
                    return;
                }
            default:
                int secondsLeft = activity.infoCountdown;
                if (secondsLeft < 1) {
                    activity.infoOverlay.setVisibility(View.GONE);
                    return;
                } else {
                    activity.infoCountdown = secondsLeft - 1;
                    activity.handler.postAtTime(activity.infoCountdownTask, SystemClock.uptimeMillis() + 1000);
                    return;
                }
        }
    }
}

package app.mellario.tv.activities;

import android.os.SystemClock;

/**
 * Mode 0 drives firstCountdown and firstCountdownView. Any other mode drives the second pair.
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
                MoviePlayerActivity moviePlayerActivity = this.activity;
                int countdown = moviePlayerActivity.firstCountdown;
                // A countdown of N keeps the view for N more ticks. With 3, the runs go 3→2, 2→1
                // and 1→0, and the fourth run hides the view, about 3 s after the first.
                if (countdown < 1) {
                    // 8 is View.GONE, so the hidden view also stops taking layout space.
                    moviePlayerActivity.firstCountdownView.setVisibility(8);
                    return;
                } else {
                    moviePlayerActivity.firstCountdown = countdown - 1;
                    // This reposts firstCountdownTask, not this instance, so ticking continues
                    // only while that field holds a runnable that comes back here. The
                    // uptimeMillis base matches what postAtTime expects.
                    moviePlayerActivity.handler.postAtTime(moviePlayerActivity.firstCountdownTask, SystemClock.uptimeMillis() + 1000);
                    return;
                }
            default:
                MoviePlayerActivity playerActivity = this.activity;
                int secondsLeft = playerActivity.secondCountdown;
                if (secondsLeft < 1) {
                    playerActivity.secondCountdownView.setVisibility(8);
                    return;
                } else {
                    playerActivity.secondCountdown = secondsLeft - 1;
                    playerActivity.handler.postAtTime(playerActivity.secondCountdownTask, SystemClock.uptimeMillis() + 1000);
                    return;
                }
        }
    }
}

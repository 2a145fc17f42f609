package app.mellario.tv.activities;

import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Counts down once per second and hides the player controls when the count
 * runs out. {@code kind} picks which player activity's fields the body uses.
 */
public final class ControlsHideRunnable implements Runnable {

    /** Discriminator for which host activity/fields the {@link #run()} body uses. */
    public final int kind;

    /** The player activity this runnable works on. */
    public final AppCompatActivity host;

    public ControlsHideRunnable(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        // Each run hides once the count is below 1, otherwise it counts down and reposts itself a
        // second later. A count of 3 hides on the fourth run, about three seconds after the first.
        switch (kind) {
            case 0: {
                CatchUpPlayerActivity act = (CatchUpPlayerActivity) host;
                if (act.hideCountdown < 1) {
                    act.controlsLayout.setVisibility(View.GONE);
                } else {
                    --act.hideCountdown;
                    // Reposting the stored hideControlsRunnable keeps
                    // removeCallbacks(hideControlsRunnable) able to cancel the countdown.
                    act.handler.postAtTime(act.hideControlsRunnable, SystemClock.uptimeMillis() + 1000);
                }
                break;
            }
            default: {
                SeriesPlayerActivity act = (SeriesPlayerActivity) host;
                if (act.hideCountdown < 1) {
                    act.showControls(false);
                    act.controlsLayout.setVisibility(View.GONE);
                } else {
                    --act.hideCountdown;
                    act.handler.postAtTime(act.hideControlsTask, SystemClock.uptimeMillis() + 1000);
                }
                break;
            }
        }

    }

}

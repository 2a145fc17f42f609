/*
 * Drives three self-rescheduling timers on the series player's main handler, chosen by kind. The
 * progress redraw reposts itself every second. The two countdowns decrement a counter on the
 * player and repost the player's runnable until the counter runs out, then hide their view. All
 * state lives on the player, so these runs and the player's own code share controlsTimeout,
 * resolutionTimeout and mainHandler.
 */
package callbacks;

import android.os.SystemClock;
import android.view.View;

import app.mellario.tv.activities.mobile.SeriesMobilePlayer;

import theme.ActivityTheme;

/**
 * The phone series player's timers (the counterpart of the movie player's MoviePlayerTicker):
 * kind 0 redraws the position, length and seek bar (percent) every second, kind 1 counts the
 * controls down (controlsTimeout seconds) and hides them, kind 2 counts the resolution label down
 * (resolutionTimeout seconds) and hides it.
 */
public final class PlaybackRunnable implements Runnable {
    public final SeriesMobilePlayer player;
    public final int kind;

    public PlaybackRunnable(SeriesMobilePlayer player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void run() {
        SeriesMobilePlayer activity = this.player;
        switch (kind) {
            case 0:
                try {
                    long duration = activity.getDuration();
                    // The same position as seekBy reads: the cast device while casting, else the
                    // local player.
                    long position = activity.isCasting() ? activity.castHelper.getPosition() : (activity.player != null ? activity.player.getCurrentPosition() : 0L);
                    // With no known length (0 or less) nothing is drawn, but the ticker still
                    // reposts, so it keeps polling until a length appears.
                    if (duration > 0) {
                        activity.startTimeText.setText(ActivityTheme.formatDuration(position));
                        activity.endTimeText.setText(ActivityTheme.formatDuration(duration));
                        int progress = ActivityTheme.getProgressPercent(position, duration);
                        activity.progressSeekBar.setProgress(progress);
                        // Near the end the ticker stops until a seek or a new episode posts it.
                        if (progress > 98) {
                            activity.mainHandler.removeCallbacks(this);
                            return;
                        }
                    }
                } catch (RuntimeException e) {
                    activity.progressSeekBar.setProgress(0);
                }
                activity.mainHandler.postDelayed(this, 1000L);
                return;
            case 1:
                // With controlsTimeout 3, the runs count it down to 2, 1 and 0. The fourth run,
                // about three seconds after the first, hides the controls and stops reposting.
                if (activity.controlsTimeout < 1) {
                    activity.controlsLayout.setVisibility(View.GONE);
                    return;
                }
                activity.controlsTimeout--;
                // uptimeMillis plus 1000 gives a one-second delay on the same clock the handler's
                // delayed posts use.
                activity.mainHandler.postAtTime(activity.hideControlsRunnable, SystemClock.uptimeMillis() + 1000);
                return;
            case 2:
                // Same countdown as case 1, applied to resolutionTimeout and the resolution label.
                if (activity.resolutionTimeout < 1) {
                    activity.resolutionText.setVisibility(View.GONE);
                    return;
                }
                activity.resolutionTimeout--;
                activity.mainHandler.postAtTime(activity.hideResolutionRunnable, SystemClock.uptimeMillis() + 1000);
                return;
            default:
                throw new IllegalStateException("No timer of kind " + kind);
        }
    }
}

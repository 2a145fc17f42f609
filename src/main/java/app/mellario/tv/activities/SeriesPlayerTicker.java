/*
 * Runs one of two timed updates for SeriesPlayerActivity on its handler, chosen by mode. Mode 0
 * refreshes the time labels and progress bar once a second from the ExoPlayer. Any other mode
 * steps a countdown down once a second and hides countdownView when it runs out. Neither path
 * loops: each run decides whether to post again, so updates stop simply when nothing is posted.
 */
package app.mellario.tv.activities;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import theme.ActivityTheme;

public final class SeriesPlayerTicker implements Runnable {
    public final int mode;
    public final SeriesPlayerActivity activity;

    public SeriesPlayerTicker(SeriesPlayerActivity seriesPlayerActivity, int mode) {
        this.mode = mode;
        this.activity = seriesPlayerActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // If player is null, nothing is drawn, but the task still reposts below, so it keeps
            // polling until a player is set.
            case 0:
                Handler handler = activity.handler;
                try {
                    ExoPlayer player = activity.player;
                    if (player != null) {
                        long duration = player.getDuration();
                        long position = activity.player.getCurrentPosition();
                        activity.currentTimeText.setText(ActivityTheme.formatDuration(position));
                        activity.totalTimeText.setText(ActivityTheme.formatDuration(duration));
                        int progress = ActivityTheme.getProgressPercent(position, duration);
                        activity.progressBar.setProgress(progress);
                        // Above 98 percent the loop ends: queued progressRunnable posts are
                        // removed and this run returns before reposting. For example, 99000 ms of
                        // 100000 ms stops updates if getProgressPercent yields 99.
                        if (progress > 98) {
                            handler.removeCallbacks(activity.progressRunnable);
                            return;
                        }
                    }
                } catch (Exception e) {
                    // An exception only resets the bar to 0. The task still reposts, so one failed
                    // read does not end the updates.
                    activity.progressBar.setProgress(0);
                }
                // This posts this instance, so the removeCallbacks above cancels it only when
                // progressRunnable is this same object.
                handler.postDelayed(this, 1000L);
                return;
            default:
                // Counts down one step per second. With countdown 3, three runs decrement it to 0
                // and the fourth hides the view (GONE). It keeps going only while
                // countdownRunnable is this runnable.
                int remaining = activity.countdown;
                if (remaining < 1) {
                    activity.countdownView.setVisibility(View.GONE);
                    return;
                } else {
                    activity.countdown = remaining - 1;
                    // postAtTime expects a time on the uptimeMillis clock, so the one-second delay
                    // is added to SystemClock.uptimeMillis() and not to the wall clock.
                    activity.handler.postAtTime(activity.countdownRunnable, SystemClock.uptimeMillis() + 1000);
                    return;
                }
        }
    }
}

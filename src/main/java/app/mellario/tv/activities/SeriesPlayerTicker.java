package app.mellario.tv.activities;

import android.os.Handler;
import android.os.SystemClock;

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
            case 0:
                SeriesPlayerActivity seriesPlayerActivity = this.activity;
                Handler handler = seriesPlayerActivity.handler;
                try {
                    ExoPlayer player = seriesPlayerActivity.player;
                    if (player != null) {
                        long duration = player.getDuration();
                        long position = seriesPlayerActivity.player.getCurrentPosition();
                        seriesPlayerActivity.currentTimeText.setText(ActivityTheme.formatDuration(position));
                        seriesPlayerActivity.totalTimeText.setText(ActivityTheme.formatDuration(duration));
                        int progress = ActivityTheme.getProgressPercent(position, duration);
                        seriesPlayerActivity.progressBar.setProgress(progress);
                        // At 99 or more the tick returns without reposting, which is the only way
                        // this loop ends.
                        if (progress > 98) {
                            handler.removeCallbacks(seriesPlayerActivity.progressRunnable);
                            return;
                        }
                    }
                } catch (Exception e) {
                    seriesPlayerActivity.progressBar.setProgress(0);
                }
                // Reposts every 1000 ms even when player is null or a read failed.
                handler.postDelayed(this, 1000L);
                return;
            default:
                SeriesPlayerActivity seriesPlayerActivity2 = this.activity;
                // Counts down one step per second. With countdown 3, three runs decrement it to 0
                // and the fourth hides the view (8 is View.GONE). It keeps going only while
                // countdownRunnable is this runnable.
                int remaining = seriesPlayerActivity2.countdown;
                if (remaining < 1) {
                    seriesPlayerActivity2.countdownView.setVisibility(8);
                    return;
                } else {
                    seriesPlayerActivity2.countdown = remaining - 1;
                    // uptimeMillis plus 1000 behaves like postDelayed with 1000 ms.
                    seriesPlayerActivity2.handler.postAtTime(seriesPlayerActivity2.countdownRunnable, SystemClock.uptimeMillis() + 1000);
                    return;
                }
        }
    }
}

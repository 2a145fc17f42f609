/*
 * Runs one of three repeating tasks for the movie player, picked by mode: mode 0 updates the seek
 * bar and time labels each second, mode 1 counts down to hiding the control bar, and any other
 * mode counts down to hiding the resolution overlay. Mode 0 reposts itself with postDelayed. The
 * other modes post the runnables stored on the activity with postAtTime. MovieSeekListener stops
 * and restarts the mode 0 instance held in progressRunnable around a drag.
 */
package callbacks;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.mellario.tv.activities.mobile.MovieMobilePlayer;

import theme.ActivityTheme;
import utils.CastHelper;

public final class MoviePlayerTicker implements Runnable {
    public final int mode;
    public final MovieMobilePlayer player;

    public MoviePlayerTicker(MovieMobilePlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        MovieMobilePlayer movieMobilePlayer = this.player;
        switch (mode) {
            case 0:
                Handler handler = movieMobilePlayer.handler;
                try {
                    long duration = movieMobilePlayer.getDuration();
                    CastHelper castHelper = movieMobilePlayer.castHelper;
                    // The position comes from castHelper while casting, otherwise from the local
                    // player, and is 0 when there is no player.
                    long position = (castHelper == null || !castHelper.isCasting()) ? movieMobilePlayer.player != null ? movieMobilePlayer.player.getCurrentPosition() : 0L : movieMobilePlayer.castHelper.getPosition();
                    if (duration > 0 && movieMobilePlayer.seekBar != null) {
                        TextView startTimeText = movieMobilePlayer.startTimeText;
                        if (startTimeText != null) {
                            startTimeText.setText(ActivityTheme.formatDuration(position));
                        }
                        TextView endTimeText = movieMobilePlayer.endTimeText;
                        if (endTimeText != null) {
                            endTimeText.setText(ActivityTheme.formatDuration(duration));
                        }
                        // The bar is fixed at 1000 steps so progress is a per-mille fraction, the
                        // same scale MovieSeekListener converts back to milliseconds.
                        if (movieMobilePlayer.seekBar.getMax() != 1000) {
                            movieMobilePlayer.seekBar.setMax(1000);
                        }
                        // Computed in long before the int cast. For example, position 90,000 ms of
                        // a 3,600,000 ms duration gives 90,000,000 / 3,600,000 = 25.
                        int progress = (int) ((position * 1000) / duration);
                        movieMobilePlayer.seekBar.setProgress(progress);
                        // Stop updating once playback is near the end
                        if (progress >= 980) {
                            // From 980 onward the loop ends; onStopTrackingTouch starts it again
                            // after a seek.
                            handler.removeCallbacks(this);
                            return;
                        }
                    }
                    // This also reposts when duration is 0 or the bar is null, so the ticker keeps
                    // polling until a duration is known.
                    handler.postDelayed(this, 1000L);
                    return;
                } catch (Exception e) {
                    // Any exception resets the bar to 0 and retries one second later.
                    ProgressBar progressBar = movieMobilePlayer.seekBar;
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }
                    handler.postDelayed(this, 1000L);
                    return;
                }
            case 1:
                int controlsRemaining = movieMobilePlayer.controlsTimeout;
                // Below 1 the bar is hidden and the loop ends; from 2, two decrementing reposts
                // run before the hide.
                if (controlsRemaining < 1) {
                    movieMobilePlayer.controlLayout.setVisibility(View.GONE);
                    return;
                } else {
                    movieMobilePlayer.controlsTimeout = controlsRemaining - 1;
                    movieMobilePlayer.handler.postAtTime(movieMobilePlayer.hideControlsRunnable, SystemClock.uptimeMillis() + 1000);
                    return;
                }
            default:
                int overlayRemaining = movieMobilePlayer.resolutionOverlayTimeout;
                if (overlayRemaining < 1) {
                    movieMobilePlayer.resolutionText.setVisibility(View.GONE);
                    return;
                } else {
                    movieMobilePlayer.resolutionOverlayTimeout = overlayRemaining - 1;
                    movieMobilePlayer.handler.postAtTime(movieMobilePlayer.hideResolutionRunnable, SystemClock.uptimeMillis() + 1000);
                    return;
                }
        }
    }
}

/*
 * Turns seek bar drags into player seeks. When a touch starts, the progress ticker is stopped so
 * it cannot move the thumb under the finger. On release, the bar's 0–1000 progress is scaled to
 * milliseconds and sent to the cast device while casting, otherwise to the local player, and the
 * ticker is restarted at once.
 */
package callbacks;

import android.os.Handler;
import android.widget.SeekBar;

import androidx.media3.exoplayer.ExoPlayer;

import app.mellario.tv.activities.mobile.MovieMobilePlayer;

import utils.CastHelper;

public final class MovieSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MovieMobilePlayer player;

    public MovieSeekListener(MovieMobilePlayer player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        MovieMobilePlayer movieMobilePlayer = this.player;
        movieMobilePlayer.handler.removeCallbacks(movieMobilePlayer.progressRunnable);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        MovieMobilePlayer movieMobilePlayer = this.player;
        long duration = movieMobilePlayer.getDuration();
        // With a duration of 0 no seek happens, but the ticker is still restarted below.
        if (duration > 0) {
            // The seek bar runs from 0 to 1000
            long position = (duration * seekBar.getProgress()) / 1000;
            CastHelper castHelper = movieMobilePlayer.castHelper;
            if (castHelper != null && castHelper.isCasting()) {
                movieMobilePlayer.castHelper.seekTo(position);
            } else {
                ExoPlayer localPlayer = movieMobilePlayer.player;
                if (localPlayer != null) {
                    localPlayer.seekTo(position);
                }
            }
        }
        Handler handler = movieMobilePlayer.handler;
        MoviePlayerTicker progressRunnable = movieMobilePlayer.progressRunnable;
        // The ticker is removed before it is posted, so only one copy is queued.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }
}

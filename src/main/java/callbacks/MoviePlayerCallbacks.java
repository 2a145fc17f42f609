/*
 * Serves as cast session listener, dialog confirm listener and exit callback for the movie player,
 * with mode choosing the dialog behaviour. In mode 1, onExit dismisses the exit dialog, saves cast
 * progress, stops casting or the local player and finishes, and onPlayNext brings the controls
 * back. In other modes, onExit only finishes and onPlayNext does nothing. The cast callbacks
 * ignore mode: a start or resume pushes playback to the cast device, and an end re-enables the
 * controls and continues locally from the cast position.
 */
package callbacks;

import android.util.Log;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;

import fragments.ConfirmListener;
import fragments.ExitCallback;

import standin.cast.CastSession;
import standin.cast.SessionManagerListener;
import utils.CastHelper;

public final class MoviePlayerCallbacks implements SessionManagerListener<CastSession>, ConfirmListener, ExitCallback {
    public final int mode;
    public final MovieMobilePlayer player;

    public MoviePlayerCallbacks(MovieMobilePlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    private final void reset() {
    }

    @Override
    public void onExit() {
        switch (this.mode) {
            case 1:
                MovieMobilePlayer movieMobilePlayer = this.player;
                movieMobilePlayer.exitDialog.dismiss();
                CastHelper castHelper = movieMobilePlayer.castHelper;
                if (castHelper != null && castHelper.isCasting()) {
                    // Position and duration are read from castHelper and saved before
                    // castHelper.stop() runs, so the saved progress is the cast device's.
                    movieMobilePlayer.saveProgress(movieMobilePlayer.castHelper.getPosition(), movieMobilePlayer.castHelper.getDuration());
                    movieMobilePlayer.castHelper.stop();
                    ExoPlayer localPlayer = movieMobilePlayer.player;
                    // While casting, the local player is stopped, released, nulled and detached
                    // from playerView here; otherwise releasePlayer does the teardown.
                    if (localPlayer != null) {
                        localPlayer.stop();
                        localPlayer.release();
                        movieMobilePlayer.player = null;
                        movieMobilePlayer.playerView.setPlayer(null);
                    }
                } else {
                    movieMobilePlayer.releasePlayer();
                }
                movieMobilePlayer.finish();
                return;
            default:
                this.player.finish();
                return;
        }
    }

    @Override
    public void onPlayNext() {
        switch (this.mode) {
            case 1:
                MovieMobilePlayer movieMobilePlayer = this.player;
                // The pending hideControlsRunnable is removed before the bar is shown, so an
                // earlier countdown cannot hide it.
                movieMobilePlayer.handler.removeCallbacks(movieMobilePlayer.hideControlsRunnable);
                movieMobilePlayer.controlLayout.setVisibility(View.VISIBLE);
                movieMobilePlayer.playButton.requestFocus();
                movieMobilePlayer.showControls();
                return;
            default:
                return;
        }
    }

    @Override
    public void onSessionStartFailed(CastSession session, int code) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int code) {
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        MovieMobilePlayer.startCasting(this.player);
    }

    @Override
    public void onSessionEnded(CastSession session, int code) {
        MovieMobilePlayer movieMobilePlayer = this.player;
        movieMobilePlayer.playButton.setImageResource(R.drawable.ic_pause);
        movieMobilePlayer.resolutionButton.setEnabled(true);
        movieMobilePlayer.audioButton.setEnabled(true);
        movieMobilePlayer.subButton.setEnabled(true);
        movieMobilePlayer.volumeSeekBar.setEnabled(true);
        movieMobilePlayer.resolutionButton.setAlpha(1.0f);
        movieMobilePlayer.audioButton.setAlpha(1.0f);
        movieMobilePlayer.subButton.setAlpha(1.0f);
        movieMobilePlayer.volumeSeekBar.setAlpha(1.0f);
        CastHelper castHelper = movieMobilePlayer.castHelper;
        // Without castHelper, the position falls back to 0.
        long position = castHelper != null ? castHelper.getPosition() : 0L;
        ExoPlayer localPlayer = movieMobilePlayer.player;
        if (localPlayer != null) {
            try {
                // When the timeline has no windows, playback starts anew from the cast position.
                // Otherwise the existing player is seeked between setPlayWhenReady(false) and
                // setPlayWhenReady(true), and the seek is skipped at position 0.
                if (localPlayer.getCurrentTimeline().getWindowCount() == 0) {
                    movieMobilePlayer.startPlayback(position, movieMobilePlayer.streamUrl);
                    return;
                }
                localPlayer.setPlayWhenReady(false);
                if (position > 0) {
                    localPlayer.seekTo(position);
                }
                localPlayer.setPlayWhenReady(true);
                return;
            } catch (Exception e) {
                // Errors are logged and swallowed; on this path resumePosition is left unchanged.
                Log.e("MovieMobilePlayer", "Error restoring playback from cast: " + e.getMessage());
                return;
            }
        }
        // With no local player, the cast position is kept in resumePosition for later local
        // playback.
        movieMobilePlayer.resumePosition = position;
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        // Controls that only work locally are disabled and dimmed to 0.3 alpha before casting
        // starts. onSessionEnded restores them to full alpha.
        MovieMobilePlayer movieMobilePlayer = this.player;
        movieMobilePlayer.playButton.setImageResource(R.drawable.ic_pause);
        movieMobilePlayer.resolutionButton.setEnabled(false);
        movieMobilePlayer.audioButton.setEnabled(false);
        movieMobilePlayer.subButton.setEnabled(false);
        movieMobilePlayer.volumeSeekBar.setEnabled(false);
        movieMobilePlayer.resolutionButton.setAlpha(0.3f);
        movieMobilePlayer.audioButton.setAlpha(0.3f);
        movieMobilePlayer.subButton.setAlpha(0.3f);
        movieMobilePlayer.volumeSeekBar.setAlpha(0.3f);
        MovieMobilePlayer.startCasting(movieMobilePlayer);
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int code) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }
}

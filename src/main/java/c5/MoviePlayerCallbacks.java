package c5;

import android.util.Log;
import android.view.View;

import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;

import c2.LicenseManager;

import fragments.ConfirmListener;
import fragments.ExitCallback;

import h7.h_2;
import h7.j_2;

import s1.a0_2;

/**
 * Mode 1 saves progress and tears playback down on exit, and shows the controls again on
 * play-next. Other modes only finish, or do nothing.
 */
public final class MoviePlayerCallbacks implements j_2, ConfirmListener, ExitCallback {
    public final int mode;
    public final MovieMobilePlayer player;

    public MoviePlayerCallbacks(MovieMobilePlayer movieMobilePlayer, int mode) {
        this.mode = mode;
        this.player = movieMobilePlayer;
    }

    private final void reset() {
    }

    @Override
    public void onExit() {
        switch (this.mode) {
            case 1:
                MovieMobilePlayer movieMobilePlayer = this.player;
                movieMobilePlayer.exitDialog.dismiss();
                LicenseManager licenseManager = movieMobilePlayer.castPlayer;
                // While casting, progress is read from the cast player before stop() is called.
                if (licenseManager != null && licenseManager.g()) {
                    movieMobilePlayer.saveProgress(movieMobilePlayer.castPlayer.getPosition(), movieMobilePlayer.castPlayer.getDuration());
                    movieMobilePlayer.castPlayer.stop();
                    // The local player is released and detached from its view here. Without
                    // casting, releasePlayer is used instead.
                    a0_2 castPlayer = movieMobilePlayer.player;
                    if (castPlayer != null) {
                        castPlayer.Z();
                        castPlayer.O();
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
                // The pending hide is cancelled before the controls are shown, so an older
                // countdown cannot hide them at once.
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
    public void b(h_2 session, int code) {
    }

    @Override
    public void d(h_2 session, String sessionId) {
    }

    @Override
    public void f(h_2 session, int code) {
    }

    @Override
    public void g(h_2 session, boolean flag) {
        MovieMobilePlayer.startCasting(this.player);
    }

    @Override
    public void h(h_2 session, int code) {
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
        LicenseManager licenseManager = movieMobilePlayer.castPlayer;
        // The cast position is read before local playback resumes. It is 0 when there is no cast
        // player.
        long position = licenseManager != null ? licenseManager.getPosition() : 0L;
        a0_2 castPlayer = movieMobilePlayer.player;
        if (castPlayer != null) {
            try {
                // When A().o() is 0, playback starts anew from the cast position. Otherwise the
                // existing player is seeked between U(false) and U(true), and the seek is skipped
                // at position 0.
                if (castPlayer.A().o() == 0) {
                    movieMobilePlayer.startPlayback(position, movieMobilePlayer.streamUrl);
                    return;
                }
                castPlayer.U(false);
                if (position > 0) {
                    castPlayer.l(5, position);
                }
                castPlayer.U(true);
                return;
            } catch (Exception e) {
                // Errors are logged and swallowed, so this callback never throws.
                Log.e("MovieMobilePlayer", "Error restoring playback from cast: " + e.getMessage());
                return;
            }
        }
        // With no local player, the position is kept in resumePosition instead.
        movieMobilePlayer.resumePosition = position;
    }

    @Override
    public void i(h_2 session, String sessionId) {
        // Controls that only work locally are disabled and dimmed to 0.3 alpha before casting
        // starts. h restores them to full alpha.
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
    public void k(h_2 session) {
    }

    @Override
    public void m(h_2 session, int code) {
    }

    @Override
    public void n(h_2 session) {
    }
}

/*
 * Serves as dialog confirm listener, exit callback and cast session listener for the series
 * player, with mode choosing the dialog behaviour. Mode 0 is the resume dialog: onExit continues
 * from resumePosition and onPlayNext restarts from 0. Mode 2 is the exit dialog: onExit saves the
 * position, stops casting and finishes, and onPlayNext brings the controls back. Mode 1 and any
 * other value finish on onExit and advance to the next episode on onPlayNext. The cast callbacks
 * ignore mode: a start or resume pushes playback to the cast device, and an end resumes locally.
 */
package callbacks;

import android.view.View;

import androidx.media3.common.util.Log;

import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.SeriesMobilePlayer;

import fragments.ConfirmListener;
import fragments.ExitCallback;

import java.util.List;

import standin.cast.CastSession;
import standin.cast.SessionManagerListener;

import utils.CastHelper;

public final class SeriesPlayerCallbacks implements ConfirmListener, SessionManagerListener<CastSession>, ExitCallback {
    public final int mode;
    public final SeriesMobilePlayer player;

    public SeriesPlayerCallbacks(SeriesMobilePlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public void onExit() {
        switch (this.mode) {
            case 0:
                SeriesMobilePlayer resumePlayer = this.player;
                resumePlayer.resumeDialog.dismiss();
                resumePlayer.controlsLayout.setVisibility(View.VISIBLE);
                resumePlayer.playButton.requestFocus();
                // The saved position goes to the cast device while casting, otherwise to the local
                // player, with the same streamUrl in both cases.
                if (resumePlayer.isCasting()) {
                    resumePlayer.loadCastMedia(resumePlayer.resumePosition, resumePlayer.streamUrl);
                } else {
                    resumePlayer.playVideo(resumePlayer.resumePosition, resumePlayer.streamUrl);
                }
                // The pending hideControlsRunnable is removed before showControls, so the newly
                // shown bar is not hidden by an earlier countdown.
                resumePlayer.mainHandler.removeCallbacks(resumePlayer.hideControlsRunnable);
                resumePlayer.showControls();
                return;
            case 1:
            default:
                this.player.finish();
                return;
            case 2:
                SeriesMobilePlayer exitPlayer = this.player;
                exitPlayer.exitDialog.dismiss();
                exitPlayer.saveResumePosition();
                CastHelper castHelper = exitPlayer.castHelper;
                if (castHelper != null) {
                    castHelper.stop();
                }
                exitPlayer.finish();
                return;
        }
    }

    @Override
    public void onPlayNext() {
        switch (this.mode) {
            case 0:
                SeriesMobilePlayer restartPlayer = this.player;
                restartPlayer.controlsLayout.setVisibility(View.VISIBLE);
                restartPlayer.playButton.requestFocus();
                if (restartPlayer.isCasting()) {
                    restartPlayer.loadCastMedia(0L, restartPlayer.streamUrl);
                } else {
                    restartPlayer.playVideo(0L, restartPlayer.streamUrl);
                }
                restartPlayer.mainHandler.removeCallbacks(restartPlayer.hideControlsRunnable);
                restartPlayer.showControls();
                return;
            default:
                SeriesMobilePlayer episodePlayer = this.player;
                List episodes = episodePlayer.episodes;
                // Advances only while a later episode exists; with a null list or at the last
                // index nothing happens. For example, with 10 episodes, index 9 stays put.
                if (episodes != null && episodePlayer.episodeIndex < episodes.size() - 1) {
                    episodePlayer.episodeIndex++;
                    // saveResumePosition runs after episodeIndex is incremented and before
                    // playEpisode loads that episode.
                    episodePlayer.saveResumePosition();
                    episodePlayer.playEpisode(episodePlayer.episodeIndex);
                    return;
                }
                return;
            case 2:
                SeriesMobilePlayer controlsPlayer = this.player;
                controlsPlayer.mainHandler.removeCallbacks(controlsPlayer.hideControlsRunnable);
                controlsPlayer.controlsLayout.setVisibility(View.VISIBLE);
                controlsPlayer.showControls();
                controlsPlayer.playButton.requestFocus();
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
        SeriesMobilePlayer.startCasting(this.player);
    }

    @Override
    public void onSessionEnded(CastSession session, int code) {
        SeriesMobilePlayer seriesMobilePlayer = this.player;
        seriesMobilePlayer.playButton.setImageResource(R.drawable.ic_pause);
        seriesMobilePlayer.resolutionButton.setEnabled(true);
        seriesMobilePlayer.audioButton.setEnabled(true);
        seriesMobilePlayer.subtitleButton.setEnabled(true);
        seriesMobilePlayer.volumeSeekBar.setEnabled(true);
        seriesMobilePlayer.resolutionButton.setAlpha(1.0f);
        seriesMobilePlayer.audioButton.setAlpha(1.0f);
        seriesMobilePlayer.subtitleButton.setAlpha(1.0f);
        seriesMobilePlayer.volumeSeekBar.setAlpha(1.0f);
        // A positive castPosition is used first, then castHelper's position, then 0. castPosition
        // is reset to 0 below, so the value is not reused at the next session end.
        long position = seriesMobilePlayer.castPosition;
        if (position <= 0) {
            CastHelper castHelper = seriesMobilePlayer.castHelper;
            position = castHelper != null ? castHelper.getPosition() : 0L;
        }
        seriesMobilePlayer.castPosition = 0L;
        // A finishing or destroyed activity does not restart local playback.
        if (seriesMobilePlayer.isFinishing() || seriesMobilePlayer.isDestroyed()) {
            return;
        }
        try {
            String url = seriesMobilePlayer.streamUrl;
            // A null or blank URL leaves local playback stopped.
            if (url == null || url.trim().isEmpty()) {
                return;
            }
            if (position <= 0) {
                position = 0;
            }
            seriesMobilePlayer.playVideo(position, seriesMobilePlayer.streamUrl);
        } catch (Exception e) {
            // Errors are logged and not rethrown.
            Log.e("CAST_BACK_ERROR", "فشل الرجوع للجوال: " + e.getMessage());
        }
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        // Same order as onSessionEnded in reverse: the controls are disabled and dimmed first,
        // then startCasting hands playback to the device.
        SeriesMobilePlayer seriesMobilePlayer = this.player;
        // Controls that only work locally are disabled and dimmed to 0.3 alpha before casting
        // starts. onSessionEnded restores them to full alpha.
        seriesMobilePlayer.playButton.setImageResource(R.drawable.ic_pause);
        seriesMobilePlayer.resolutionButton.setEnabled(false);
        seriesMobilePlayer.audioButton.setEnabled(false);
        seriesMobilePlayer.subtitleButton.setEnabled(false);
        seriesMobilePlayer.volumeSeekBar.setEnabled(false);
        seriesMobilePlayer.resolutionButton.setAlpha(0.3f);
        seriesMobilePlayer.audioButton.setAlpha(0.3f);
        seriesMobilePlayer.subtitleButton.setAlpha(0.3f);
        seriesMobilePlayer.volumeSeekBar.setAlpha(0.3f);
        SeriesMobilePlayer.startCasting(seriesMobilePlayer);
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

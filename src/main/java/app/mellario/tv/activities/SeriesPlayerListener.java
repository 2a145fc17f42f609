/*
 * Answers the player screen's dialogs with one object per kind, acting directly on the
 * SeriesPlayerActivity it holds. Kind 0 closes the player from onExit and brings the controls back
 * from onPlayNext. Kind 1 finishes, or moves on to the next episode. Any other kind restarts
 * streamUrl: onExit dismisses the resume dialog and starts at resumePosition, and onPlayNext
 * starts from 0.
 */
package app.mellario.tv.activities;

import android.view.View;

import fragments.ConfirmListener;
import fragments.ExitCallback;

public final class SeriesPlayerListener implements ConfirmListener, ExitCallback {
    public final SeriesPlayerActivity activity;
    /**
     * 0, 1 or any other value selects the branch in both callbacks.
     */
    public final int kind;

    public SeriesPlayerListener(SeriesPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onExit() {
        switch (this.kind) {
            case 0:
                activity.exitDialog.dismiss();
                activity.releasePlayer();
                activity.finish();
                return;
            case 1:
                activity.finish();
                return;
            default:
                activity.resumeDialog.dismiss();
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.progressBar.setFocusable(false);
                activity.playButton.requestFocus();
                activity.startPlayback(activity.resumePosition, activity.streamUrl);
                activity.handler.removeCallbacks(activity.hideControlsTask);
                activity.scheduleHideControls();
                return;
        }
    }

    @Override
    public final void onPlayNext() {
        switch (this.kind) {
            case 0:
                activity.handler.removeCallbacks(activity.hideControlsTask);
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.scheduleHideControls();
                activity.playButton.requestFocus();
                return;
            case 1:
                // Does nothing on the last episode. With 5 episodes, index 4 is not below 4, so
                // nothing is played.
                if (activity.episodeIndex < activity.episodes.size() - 1) {
                    activity.episodeIndex++;
                    activity.releasePlayer();
                    activity.playEpisode(activity.episodeIndex);
                    return;
                }
                return;
            default:
                activity.controlsLayout.setVisibility(View.VISIBLE);
                activity.startPlayback(0L, activity.streamUrl);
                activity.handler.removeCallbacks(activity.hideControlsTask);
                activity.scheduleHideControls();
                activity.progressBar.setFocusable(false);
                activity.playButton.requestFocus();
                return;
        }
    }
}

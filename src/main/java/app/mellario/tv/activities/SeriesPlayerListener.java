package app.mellario.tv.activities;

import fragments.ConfirmListener;
import fragments.ExitCallback;

/**
 * kind selects the exit and play-next behavior. Values above 1 take the default branches.
 */
public final class SeriesPlayerListener implements ConfirmListener, ExitCallback {
    public final SeriesPlayerActivity activity;
    public final int kind;

    public SeriesPlayerListener(SeriesPlayerActivity seriesPlayerActivity, int kind) {
        this.kind = kind;
        this.activity = seriesPlayerActivity;
    }

    @Override
    public final void onExit() {
        // Kind 0 releases the player before finishing. Kind 1 finishes without releasing here.
        // Other kinds resume at resumePosition.
        int type = this.kind;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        switch (type) {
            case 0:
                seriesPlayerActivity.exitDialog.dismiss();
                seriesPlayerActivity.releasePlayer();
                seriesPlayerActivity.finish();
                return;
            case 1:
                seriesPlayerActivity.finish();
                return;
            default:
                seriesPlayerActivity.resumeDialog.dismiss();
                seriesPlayerActivity.controlsLayout.setVisibility(0);
                // The seek bar is made unfocusable so focus lands on the play button.
                seriesPlayerActivity.progressBar.setFocusable(false);
                seriesPlayerActivity.playButton.requestFocus();
                String url = seriesPlayerActivity.streamUrl;
                seriesPlayerActivity.startPlayback(seriesPlayerActivity.resumePosition, url);
                seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideControlsTask);
                seriesPlayerActivity.scheduleHideControls();
                return;
        }
    }

    @Override
    public final void onPlayNext() {
        int type = this.kind;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        switch (type) {
            case 0:
                seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideControlsTask);
                seriesPlayerActivity.controlsLayout.setVisibility(0);
                seriesPlayerActivity.scheduleHideControls();
                seriesPlayerActivity.playButton.requestFocus();
                return;
            case 1:
                // Advances only when a later episode exists; on the last episode nothing happens.
                // The player is released before the next episode starts.
                if (seriesPlayerActivity.episodeIndex < seriesPlayerActivity.episodes.size() - 1) {
                    seriesPlayerActivity.episodeIndex++;
                    seriesPlayerActivity.releasePlayer();
                    seriesPlayerActivity.playEpisode(seriesPlayerActivity.episodeIndex);
                    return;
                }
                return;
            default:
                seriesPlayerActivity.controlsLayout.setVisibility(0);
                // Restarts the stream from position 0 instead of the saved resume position.
                seriesPlayerActivity.startPlayback(0L, seriesPlayerActivity.streamUrl);
                seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideControlsTask);
                seriesPlayerActivity.scheduleHideControls();
                seriesPlayerActivity.progressBar.setFocusable(false);
                seriesPlayerActivity.playButton.requestFocus();
                return;
        }
    }
}

package app.mellario.tv.activities;

import android.view.View;

/**
 * kind 0 serves the player's exit dialog and kind 2 its resume question (yes resumes, no starts
 * over). Any other kind finishes the activity on exit and ignores onPlayNext.
 */
public final class MoviePlayerCallback implements fragments.ConfirmListener, fragments.ExitCallback {
    public final int kind;
    public final MoviePlayerActivity activity;

    public MoviePlayerCallback(MoviePlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private final void release() {
    }

    @Override // fragments.ConfirmListener
    public final void onExit() {
        // kind 0 dismisses the dialog and releases the player before finish(), so playback is torn
        // down before the activity closes.
        switch (this.kind) {
            case 0:
                this.activity.exitDialog.dismiss();
                this.activity.releasePlayer();
                this.activity.finish();
                return;
            case 2:
                // Resume: playback starts where the movie was left.
                this.activity.resumeDialog.dismiss();
                this.activity.startPlayback(this.activity.resumePosition, this.activity.streamUrl);
                this.activity.showControls();
                return;
            default:
                this.activity.finish();
                return;
        }
    }

    @Override // fragments.ConfirmListener
    public final void onPlayNext() {
        switch (this.kind) {
            case 0:
                // Cancel any pending hide first, so an old timer cannot hide the controls being
                // shown.
                this.activity.handler.removeCallbacks(this.activity.hideControlsRunnable);
                this.activity.controlsLayout.setVisibility(View.VISIBLE);
                this.activity.focusView.requestFocus();
                this.activity.scheduleHideControls();
                return;
            case 2:
                // Start over from the beginning (the dialog closes itself after this).
                this.activity.startPlayback(0L, this.activity.streamUrl);
                this.activity.showControls();
                return;
            default:
                return;
        }
    }
}

package app.mellario.tv.activities;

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
                MoviePlayerActivity activity = this.activity;
                activity.exitDialog.dismiss();
                activity.releasePlayer();
                activity.finish();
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
                MoviePlayerActivity activity = this.activity;
                // Cancel any pending hide first, so an old timer cannot hide the controls being
                // shown. setVisibility(0) is View.VISIBLE.
                activity.handler.removeCallbacks(activity.hideControlsRunnable);
                activity.controlsLayout.setVisibility(0);
                activity.focusView.requestFocus();
                activity.scheduleHideControls();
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

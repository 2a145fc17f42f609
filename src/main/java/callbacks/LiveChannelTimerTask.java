package callbacks;

import android.os.SystemClock;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;

/**
 * Kind 0 counts down the resolution label; any other kind counts down the control layout. Each
 * tick reposts one second later.
 */
public final class LiveChannelTimerTask implements Runnable {
    public final int kind;
    public final LiveChannelMobileActivity activity;

    public LiveChannelTimerTask(LiveChannelMobileActivity liveMobilePlayer, int i) {
        this.kind = i;
        this.activity = liveMobilePlayer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        LiveChannelMobileActivity liveMobilePlayer = activity;
        switch (i) {
            case 0:
                // counts down once per second before hiding the resolution label
                int i2 = liveMobilePlayer.resolutionHideDelay;
                // Reposting stops once the delay is below 1. A delay of 3 hides the label on the
                // fourth run, about 3 s after the first.
                if (i2 < 1) {
                    liveMobilePlayer.resolutionText.setVisibility(8);
                    return;
                }
                liveMobilePlayer.resolutionHideDelay = i2 - 1;
                liveMobilePlayer.handler.postAtTime(liveMobilePlayer.hideResolutionTask, SystemClock.uptimeMillis() + 1000);
                return;
            default:
                // counts down once per second and hides the controls when it reaches zero
                int i3 = liveMobilePlayer.controlsTimeout;
                // Hides only at exactly 0, yet keeps reposting, so the counter goes negative.
                // Nothing is hidden again until `controlsTimeout` is reset. A timeout of 5 hides
                // on the sixth run.
                if (i3 == 0) {
                    int visibility = liveMobilePlayer.controlLayout.getVisibility();
                    if (visibility == 0) {
                        liveMobilePlayer.controlLayout.setVisibility(8);
                    }
                }
                liveMobilePlayer.controlsTimeout = i3 - 1;
                liveMobilePlayer.handler.postAtTime(liveMobilePlayer.hideControlsTask, SystemClock.uptimeMillis() + 1000);
                return;
        }
    }
}

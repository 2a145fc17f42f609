package c5;

import android.os.SystemClock;

import app.mellario.tv.activities.mobile.LiveMobileActivity;

/**
 * One runnable serves two countdowns. Mode 0 hides the resolution label, and any other mode hides
 * the control layout.
 */
public final class LiveMobileTicker implements Runnable {
    public final int mode;
    public final LiveMobileActivity activity;

    public LiveMobileTicker(LiveMobileActivity liveMobileActivity, int mode) {
        this.mode = mode;
        this.activity = liveMobileActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LiveMobileActivity liveMobileActivity = this.activity;
        switch (mode) {
            case 0:
                // Ticks once per second. A value of 3 hides the label (GONE, 8) three seconds
                // after the first run.
                int resolutionRemaining = liveMobileActivity.resolutionHideDelay;
                if (resolutionRemaining < 1) {
                    liveMobileActivity.resolutionText.setVisibility(8);
                    return;
                } else {
                    liveMobileActivity.resolutionHideDelay = resolutionRemaining - 1;
                    liveMobileActivity.handler.postAtTime(liveMobileActivity.resolutionHider, SystemClock.uptimeMillis() + 1000);
                    return;
                }
            default:
                int controlsDelay = liveMobileActivity.controlsHideDelay;
                // This branch always reposts itself. It hides only when the counter is exactly 0,
                // and the counter keeps falling after that.
                if (controlsDelay == 0 && liveMobileActivity.controlLayout.getVisibility() == 0) {
                    liveMobileActivity.controlLayout.setVisibility(8);
                }
                liveMobileActivity.controlsHideDelay = controlsDelay - 1;
                liveMobileActivity.handler.postAtTime(liveMobileActivity.controlsHider, SystemClock.uptimeMillis() + 1000);
                return;
        }
    }
}

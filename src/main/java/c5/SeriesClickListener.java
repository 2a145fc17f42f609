package c5;

import android.view.View;

import app.mellario.tv.activities.mobile.SeriesMobilePlayer;

import utils.CastHelper;

/**
 * Mode 0 hides visible controls, except while casting, when it forces them visible. Any other mode
 * only shows hidden controls.
 */
public final class SeriesClickListener implements View.OnClickListener {
    public final int mode;
    public final SeriesMobilePlayer player;

    public SeriesClickListener(SeriesMobilePlayer seriesMobilePlayer, int mode) {
        this.mode = mode;
        this.player = seriesMobilePlayer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SeriesMobilePlayer seriesMobilePlayer = this.player;
                CastHelper castHelper = seriesMobilePlayer.castHelper;
                if (castHelper != null && castHelper.isCasting()) {
                    seriesMobilePlayer.controlsLayout.setVisibility(0);
                    return;
                }
                if (seriesMobilePlayer.controlsLayout.getVisibility() == 0) {
                    // The pending hide is cancelled together with the immediate hide, so no
                    // countdown is left queued.
                    seriesMobilePlayer.mainHandler.removeCallbacks(seriesMobilePlayer.hideControlsRunnable);
                    seriesMobilePlayer.controlsLayout.setVisibility(8);
                    return;
                }
                return;
            default:
                SeriesMobilePlayer target = this.player;
                if (target.controlsLayout.getVisibility() == 8) {
                    target.controlsLayout.setVisibility(0);
                    target.showControls();
                    return;
                }
                return;
        }
    }
}

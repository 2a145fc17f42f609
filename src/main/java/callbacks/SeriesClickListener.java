/*
 * Toggles the series player's control bar on click, picked by mode. Mode 0 hides a visible bar,
 * except while casting, when it only shows it. Any other mode shows a hidden bar and calls
 * showControls.
 */
package callbacks;

import android.view.View;

import app.mellario.tv.activities.mobile.SeriesMobilePlayer;

import utils.CastHelper;

public final class SeriesClickListener implements View.OnClickListener {
    public final int mode;
    public final SeriesMobilePlayer player;

    public SeriesClickListener(SeriesMobilePlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SeriesMobilePlayer seriesMobilePlayer = this.player;
                CastHelper castHelper = seriesMobilePlayer.castHelper;
                // While casting, a click always shows the controls and never hides them.
                if (castHelper != null && castHelper.isCasting()) {
                    seriesMobilePlayer.controlsLayout.setVisibility(View.VISIBLE);
                    return;
                }
                if (seriesMobilePlayer.controlsLayout.getVisibility() == View.VISIBLE) {
                    // The pending hideControlsRunnable is removed so it does not fire against the
                    // hidden layout.
                    seriesMobilePlayer.mainHandler.removeCallbacks(seriesMobilePlayer.hideControlsRunnable);
                    seriesMobilePlayer.controlsLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            default:
                // Acts only on GONE; a VISIBLE or INVISIBLE bar is left as is.
                if (player.controlsLayout.getVisibility() == View.GONE) {
                    player.controlsLayout.setVisibility(View.VISIBLE);
                    player.showControls();
                    return;
                }
                return;
        }
    }
}

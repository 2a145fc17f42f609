/*
 * Handles a dialog button press by opening the store page of an external video player. A player
 * value of 1 or 2 picks one of two store links, and any other value opens nothing. The mode picks
 * which activity the held AppCompatActivity is cast to before startActivity: 0 is MovieActivity, 1
 * is MovieInfoActivity, 2 is MovieSecondActivity and any other value is SeasonActivity. Only mode
 * 0 looks at which button was pressed and acts on the positive one alone. The other modes act on
 * every press this listener receives.
 */
package app.mellario.tv.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public final class PlayerInstallClickListener implements DialogInterface.OnClickListener {

    /**
     * Must match the activity's real class; a mismatch throws ClassCastException when a button is
     * clicked.
     */
    public final int mode;

    public final AppCompatActivity activity;
    /**
     * 1 or 2 choose a store page; any other value starts nothing in every mode.
     */
    public final int player;

    public PlayerInstallClickListener(AppCompatActivity activity, int player, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.player = player;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent;
        switch (this.mode) {
            case 0:
                intent = null;
                // Any button other than OK leaves intent null.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (this.player == 1) {
                        // ACTION_VIEW on an https link lets the system choose an app that can open
                        // it. startActivity throws ActivityNotFoundException if no app can.
                        intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                    } else if (this.player == 2) {
                        intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                    }
                }
                if (intent != null) {
                    ((MovieActivity) this.activity).startActivity(intent);
                }
                break;
            case 1:
                // The cast runs before the player is checked, so even a player with no store page
                // fails here if the activity is of the wrong class.
                MovieInfoActivity movieInfoActivity = (MovieInfoActivity) this.activity;
                intent = null;
                if (this.player == 1) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                } else if (this.player == 2) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                }
                // A player other than 1 or 2 has no store page, so nothing is started.
                if (intent == null) {
                    break;
                }
                movieInfoActivity.startActivity(intent);
                break;
            case 2:
                MovieSecondActivity movieSecondActivity = (MovieSecondActivity) this.activity;
                intent = null;
                if (this.player == 1) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                } else if (this.player == 2) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                }
                // A player other than 1 or 2 has no store page, so nothing is started.
                if (intent == null) {
                    break;
                }
                movieSecondActivity.startActivity(intent);
                break;
            // Every mode other than 0, 1 or 2, including negative values, lands here and expects a
            // SeasonActivity.
            default:
                SeasonActivity seasonActivity = (SeasonActivity) this.activity;
                intent = null;
                if (this.player == 1) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                } else if (this.player == 2) {
                    intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                }
                // A player other than 1 or 2 has no store page, so nothing is started.
                if (intent == null) {
                    break;
                }
                seasonActivity.startActivity(intent);
                break;
        }
    }
}

package app.mellario.tv.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Dialog button handler that opens a store page for player 1 or 2. mode picks the type the
 * activity is cast to: 0 MovieActivity, 1 MovieInfoActivity, 2 MovieSecondActivity, any other
 * value SeasonActivity. A mode that doesn't match the real activity throws ClassCastException.
 */
public final class PlayerInstallClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final AppCompatActivity activity;
    public final int player;

    public PlayerInstallClickListener(AppCompatActivity activityContext, int i, int i2) {
        this.mode = i2;
        this.activity = activityContext;
        this.player = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent;
        switch (this.mode) {
            case 0:
                intent = null;
                // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves intent null.
                if (i == -1) {
                    int i2 = this.player;
                    if (i2 == 1) {
                        intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                    } else if (i2 == 2) {
                        intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                    }
                }
                // A player value other than 1 or 2 also leaves intent null, so nothing is started.
                if (intent != null) {
                    ((MovieActivity) this.activity).startActivity(intent);
                }
                break;
            // Unlike case 0, this case and the ones below start the intent whichever button was
            // pressed.
            case 1:
                MovieInfoActivity movieInfoActivity = (MovieInfoActivity) this.activity;
                int i3 = this.player;
                intent = null;
                if (i3 == 1) {
                    intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                } else if (i3 == 2) {
                    intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                }
                // A player other than 1 or 2 has no store page, so nothing is started.
                if (intent == null) {
                    break;
                }
                movieInfoActivity.startActivity(intent);
                break;
            case 2:
                MovieSecondActivity movieSecondActivity = (MovieSecondActivity) this.activity;
                int i4 = this.player;
                intent = null;
                if (i4 == 1) {
                    intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                } else if (i4 == 2) {
                    intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                }
                // A player other than 1 or 2 has no store page, so nothing is started.
                if (intent == null) {
                    break;
                }
                movieSecondActivity.startActivity(intent);
                break;
            default:
                SeasonActivity seasonActivity = (SeasonActivity) this.activity;
                int i5 = this.player;
                intent = null;
                if (i5 == 1) {
                    intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                } else if (i5 == 2) {
                    intent = new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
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

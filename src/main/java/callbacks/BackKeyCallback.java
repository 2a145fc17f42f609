/*
 * Turns any system Back, such as the back gesture, into a synthetic Back key-down. That event goes
 * to the screen's dispatchKeyEvent, so one key handler serves both the gesture and the key, for
 * kinds 3 to 6 only.
 */
package callbacks;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.activity.OnBackPressedCallback;

/**
 * The Back callback that the phone screens register (kind 3 LiveChannelMobileActivity, 4
 * LiveMobileActivity, 5 MovieMobilePlayer, 6 SeriesMobilePlayer). A Back that does not come as a
 * key (the back gesture) is handed to the screen's own Back key handling in dispatchKeyEvent, so
 * it leaves full screen, asks before leaving the player or closes the screen just as the Back
 * key does there.
 */
public final class BackKeyCallback extends OnBackPressedCallback {
    public final Activity activity;
    public final int kind;

    public BackKeyCallback(Activity activity, int kind) {
        // Passing true enables the callback from construction, so it intercepts Back as soon as it
        // is registered.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 3:
            case 4:
            case 5:
            case 6:
                // Only a key-down is sent and no key-up follows, so the screen's Back handling
                // must act on the down event.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                return;
            default:
                // Any other kind throws at the first Back instead of leaving it unhandled.
                throw new IllegalStateException("No Back handling for kind " + kind);
        }
    }
}

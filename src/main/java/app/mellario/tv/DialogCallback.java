/*
 * Routes the main menu dialogs' answers into MainActivity. Confirming exit calls exitApp,
 * declining resets the exit icon to its plain drawable, and a retry calls requestAppInfo again.
 */
package app.mellario.tv;

import fragments.ConfirmListener;
import fragments.RetryListener;

/**
 * The main menu's dialogs report here: the exit dialog (Yes leaves the app, No closes it), the
 * account dialog (which reaches the menu through homeActivity) and the no-connection dialog (Retry
 * asks the portal again).
 */
public final class DialogCallback implements ConfirmListener, RetryListener {
    /**
     * Kept for as long as the dialogs live; each answer calls straight into this activity.
     */
    public final MainActivity homeActivity;

    public DialogCallback(MainActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /** Yes in the exit dialog. */
    @Override
    public void onExit() {
        homeActivity.exitApp();
    }

    /** No in the exit dialog, which then closes: the exit icon is no longer the selected one. */
    @Override
    public void onPlayNext() {
        homeActivity.imExit.setImageResource(R.drawable.icon_exit);
    }

    @Override
    public void onRetry() {
        homeActivity.requestAppInfo();
    }
}

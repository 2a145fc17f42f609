/*
 * Dismisses the dialog it is attached to, whatever button index arrives. One listener class serves
 * the four dialogs listed by kind, and the dismissal is its only effect on any of them.
 */
package app.mellario.tv.activities;

import android.content.DialogInterface;

/**
 * The Cancel button of the "install an external player" dialog. kind follows the
 * PlayerInstallClickListener mode of the same dialog: 0 MovieActivity, 1 MovieInfoActivity,
 * 2 MovieSecondActivity, 3 SeasonActivity. Every kind closes the dialog and opens nothing.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialogs are not cancelable, so this button is the only way out besides OK.
        dialogInterface.dismiss();
    }
}

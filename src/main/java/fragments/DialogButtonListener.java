/*
 * Handles clicks on the ExternalPlayerFragment buttons, reading the owner's listener and
 * selectedPosition when the click happens rather than when the handler is built.
 */
package fragments;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final ExternalPlayerFragment owner;

    public DialogButtonListener(ExternalPlayerFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // 0: pass the chosen position on and close, otherwise just close
        switch (mode) {
            case 0:
                // The listener must be non-null by now; dismiss runs afterwards, so the dialog
                // closes only after the callback has returned.
                this.owner.listener.onIndexSelected(this.owner.selectedPosition);
                this.owner.dismiss();
                break;
            default:
                this.owner.dismiss();
                break;
        }
    }
}

/*
 * Passes a confirmation-dialog button press to the fragment's ConfirmListener. Action 0 calls
 * onPlayNext and closes the dialog; any other action calls onExit and does not dismiss the dialog
 * here.
 */
package fragments;

import android.view.View;

/**
 * Click handler shared by both buttons of the confirmation dialog.
 */
public final class ConfirmButtonListener implements View.OnClickListener
{
    /**
     * Read only when a button is pressed, so its callback field must be set by then.
     */
    public final ConfirmFragment fragment;
    public final int action;

    public ConfirmButtonListener(final ConfirmFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        // ConfirmFragment gives action 0 to its cancel button and 1 to its confirm button.
        switch (this.action) {
            case 0: {
                this.fragment.callback.onPlayNext();
                this.fragment.dismiss();
                break;
            }
            default: {
                // The dialog stays open here; only action 0 dismisses it.
                this.fragment.callback.onExit();
            }
        }
    }
}

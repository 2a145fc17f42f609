/*
 * Click handler for AccountFragment that closes a dialog when the overlay or the pay button is
 * pressed.
 */
package fragments;

import android.view.View;

/**
 * Mode 0 dismisses this fragment. Any other mode dismisses the home activity's currentDialog
 * instead.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final AccountFragment fragment;

    public DismissClickListener(AccountFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                // Any mode other than 0 reaches through the fragment's callback, so that field
                // must be non-null at click time.
                this.fragment.callback.homeActivity.currentDialog.dismiss();
                return;
        }
    }
}

package fragments;

import android.view.View;

/**
 * Mode 0 calls J on this fragment. Any other mode calls J on the home activity's currentDialog
 * instead.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final AccountFragment fragment;

    public DismissClickListener(AccountFragment accountFragment, int mode) {
        this.mode = mode;
        this.fragment = accountFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.dismiss();
                return;
            default:
                this.fragment.activity.homeActivity.currentDialog.dismiss();
                return;
        }
    }
}

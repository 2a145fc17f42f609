package fragments;

import android.view.View;

/**
 * Mode 0 reports the fragment's selectedIndex to its listener and then calls J. Other modes only
 * call J. listener must be non-null for mode 0.
 */
public final class SortDialogClickListener implements View.OnClickListener {
    public final int mode;

    public final SortFragment fragment;

    public SortDialogClickListener(SortFragment sortFragment, int mode) {
        this.mode = mode;
        this.fragment = sortFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                SortFragment sortFragment = this.fragment;
                sortFragment.listener.onIndexSelected(sortFragment.selectedIndex);
                sortFragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}

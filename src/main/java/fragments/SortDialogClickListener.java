package fragments;

import android.view.View;

/**
 * Mode 0 reports the fragment's selectedIndex to its listener and then dismisses it. Other modes
 * only dismiss it. listener must be non-null for mode 0.
 */
public final class SortDialogClickListener implements View.OnClickListener {
    public final int mode;

    public final SortFragment fragment;

    public SortDialogClickListener(SortFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.fragment.listener.onIndexSelected(this.fragment.selectedIndex);
                this.fragment.dismiss();
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }
}

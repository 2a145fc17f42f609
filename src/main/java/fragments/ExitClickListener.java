/*
 * Routes ExitFragment's clicks: index 0 calls onPlayNext and closes the dialog, and any other
 * index calls onExit and leaves the dialog open.
 */
package fragments;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
    public final int index;
    public final ExitFragment fragment;

    public ExitClickListener(ExitFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // callback is used without a null check, so it must be set before any click.
                fragment.callback.onPlayNext();
                fragment.dismiss();
                break;
            default:
                fragment.callback.onExit();
                break;
        }
    }
}

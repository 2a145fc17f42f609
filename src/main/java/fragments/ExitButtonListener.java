package fragments;

import android.view.View;

/**
 * Click handler shared by both buttons of the exit dialog.
 */
public final class ExitButtonListener implements View.OnClickListener
{
    public final ExitFragment2 exitFragment;
    public final int action;

    public ExitButtonListener(final ExitFragment2 exitFragment, final int action) {
        this.action = action;
        this.exitFragment = exitFragment;
    }

    @Override
    public final void onClick(final View view) {
        // ExitFragment2 gives action 0 to its cancel button and 1 to its confirm button.
        switch (this.action) {
            case 0: {
                final ExitFragment2 exitFragment = this.exitFragment;
                exitFragment.callback.onPlayNext();
                exitFragment.dismiss();
                break;
            }
            default: {
                this.exitFragment.callback.onExit();
            }
        }
    }
}

/*
 * Sends every click to one action, chosen by the kind number fixed at construction, and casts the
 * target to the screen or dialog that kind expects. Each case returns after its action. Kinds 9,
 * 10, 12 and 14 share a plain dismiss. A kind with no case throws on the first click, not when the
 * listener is built.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.mellario.tv.activities.SearchActivity;
import app.mellario.tv.activities.SeasonActivity;
import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;

import fragments.LockDialogFragment;
import fragments.NoConnectionFragment;

/**
 * The app's button and tap listeners in one class; kind picks the button: 3 SearchActivity back,
 * 4 SeasonActivity back, 5 LiveChannelMobileActivity and 6 LiveMobileActivity video tap (brings
 * back hidden controls), 9 ConnectFragment back, 10 GroupFragment back, 11 LockDialogFragment OK
 * (checks the PIN), 12 MovieInfoDialogFragment close, 13 NoConnectionFragment Retry, 14
 * RenameFragment back.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as Object, so a target that does not match its kind's class throws ClassCastException
     * on the click, not earlier.
     */
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                // Same as Back on the search screen: nothing changed for the caller.
                SearchActivity activity = (SearchActivity) target;
                Intent intent = new Intent();
                // This exit returns RESULT_OK with an empty is_changed extra, so a caller must
                // read the extra, not the result code, to tell this exit from a change.
                intent.putExtra("is_changed", "");
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            case 4:
                ((SeasonActivity) target).finish();
                return;
            case 5: {
                LiveChannelMobileActivity activity = (LiveChannelMobileActivity) target;
                // Only a GONE control layer is restored. A tap while the controls are showing does
                // nothing, so repeated taps do not call showControls again.
                if (activity.controlLayout.getVisibility() == View.GONE) {
                    activity.controlLayout.setVisibility(View.VISIBLE);
                    activity.showControls();
                }
                return;
            }
            case 6: {
                LiveMobileActivity activity = (LiveMobileActivity) target;
                if (activity.controlLayout.getVisibility() == View.GONE) {
                    activity.controlLayout.setVisibility(View.VISIBLE);
                    activity.showControls();
                }
                return;
            }
            case 11: {
                // An empty entry asks for the PIN, a wrong one is refused (and cleared for the
                // next try), the right one closes the dialog and lets the action go on.
                LockDialogFragment dialog = (LockDialogFragment) target;
                // The entry is compared exactly with password, with no trimming, so a PIN typed
                // with a trailing space counts as wrong.
                String entered = dialog.passwordField.getText().toString();
                if (entered.isEmpty()) {
                    dialog.listener.onConfirm();
                } else if (entered.equals(dialog.password)) {
                    // The dialog is dismissed before onDismiss runs, so the listener acts with the
                    // PIN dialog already closing.
                    dialog.dismiss();
                    dialog.listener.onDismiss();
                } else {
                    dialog.passwordField.setText("");
                    dialog.listener.onCancel();
                }
                return;
            }
            case 13: {
                NoConnectionFragment dialog = (NoConnectionFragment) target;
                // The dialog is dismissed before the retry starts. With no retryListener, the
                // button only closes the dialog.
                dialog.dismiss();
                if (dialog.retryListener != null) {
                    dialog.retryListener.onRetry();
                }
                return;
            }
            // These four kinds need only a DialogFragment target; any DialogFragment works
            // whatever the kind, while a kind such as 7 falls to the default and throws.
            case 9:
            case 10:
            case 12:
            case 14:
                ((DialogFragment) target).dismiss();
                return;
            default:
                throw new IllegalStateException("No click action for kind " + kind);
        }
    }
}

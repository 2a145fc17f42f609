package compat;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The AppCompat AlertDialog.Builder with its parameters as a public object (params), as the
 * screens fill them in; create() builds the dialog from them.
 */
public class DialogBuilder extends AlertDialog.Builder {
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        if (params.message != null) {
            setMessage(params.message);
        }
        setCancelable(params.cancelable);
        if (params.positiveText != null) {
            setPositiveButton(params.positiveText, params.positiveListener);
        }
        if (params.negativeText != null) {
            setNegativeButton(params.negativeText, params.negativeListener);
        }
        return super.create();
    }
}

/*
 * Checks a password field after every edit, with mode choosing which field's rule applies; the
 * before and during callbacks do nothing.
 */
package fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the parent-control dialog's fields. Mode 0 is the current password: once it matches the
 * stored one, the focus goes on to the new password. Mode 1 is the confirmation: while it equals
 * the new password, that is the password the dialog will send.
 */
public final class ParentTextWatcher implements TextWatcher {
    public final ParentControlFragment fragment;
    public final int mode;

    public ParentTextWatcher(ParentControlFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (mode == 0) {
            String stored = fragment.preferencesHelper.getLockPassword();
            // Only an exact match with a non-null stored password moves the focus; any other text
            // leaves it.
            if (stored != null && stored.equals(text.toString())) {
                fragment.newPasswordInput.requestFocus();
            }
        } else {
            String newPassword = fragment.newPasswordInput.getText().toString();
            // An empty new password never becomes pending, and later text that no longer matches
            // does not clear a value set earlier.
            if (!newPassword.isEmpty() && newPassword.equals(text.toString())) {
                fragment.pendingPassword = newPassword;
            }
        }
    }
}

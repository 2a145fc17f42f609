package compat;

import android.content.DialogInterface;

/**
 * What a DialogBuilder's dialog shows besides its title: the message, whether Back or a tap
 * outside closes it, and the two buttons with their listeners.
 */
public final class DialogParams {
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
}

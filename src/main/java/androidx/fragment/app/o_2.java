package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mellario.tv.R;

/**
 * DialogFragment under its minified name, with the short members the app's dialogs override or
 * call: u = onCreate, v = onCreateView (without the saved state), t(Context) = onAttach,
 * L() = setStyle with the app's dialog theme, M = show, J = dismiss, i() = getContext,
 * E() = requireContext, h() = getParentFragmentManager, l() = getResources. The fields s0 (the
 * dialog) and t (the arguments) are filled before v and u run.
 */
public class o_2 extends DialogFragment {
    /** The dialog (getDialog()), set before v() is called. */
    public Dialog s0;
    /** The arguments (getArguments()), set before u() is called. */
    public Bundle t;

    @Override
    public void onAttach(Context context) {
        t(context);
    }

    /** onAttach(Context). */
    public void t(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.t = getArguments();
        u(savedInstanceState);
    }

    /** onCreate(Bundle). */
    public void u(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.s0 = getDialog();
        return v(inflater, container);
    }

    /** onCreateView(inflater, container, savedInstanceState). */
    public View v(LayoutInflater inflater, ViewGroup container) {
        return super.onCreateView(inflater, container, null);
    }

    /** setStyle: a plain dialog with the app's dialog theme (full screen, no title). */
    public final void L() {
        setStyle(STYLE_NORMAL, R.style.BridgesDialogTheme);
    }

    /** show(FragmentManager, String). */
    public final void M(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** dismissInternal(allowStateLoss, fromOnDismiss): dismiss(), or dismissAllowingStateLoss(). */
    public final void J(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** getContext(). */
    public final Context i() {
        return getContext();
    }

    /** requireContext(). */
    public final Context E() {
        return requireContext();
    }

    /** getParentFragmentManager(). */
    public final FragmentManager h() {
        return getParentFragmentManager();
    }

    /** getResources(). */
    public final Resources l() {
        return getResources();
    }
}

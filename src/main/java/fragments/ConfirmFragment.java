/*
 * Builds a two-button dialog from fields that newInstance fills and reports the button pressed to
 * callback through ConfirmButtonListener. onCreateView copies title, description and both button
 * labels into the views, so these must be set before the view is built. callback is read only when
 * a button is pressed. Key events on the dialog go to FragmentKeyListener with mode 3.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mellario.tv.R;

/**
 * Two-button confirmation dialog whose texts and callback are assigned before it is shown.
 */
public class ConfirmFragment extends DialogFragment
{
    /**
     * Assigned by the caller after newInstance. Both buttons call it through
     * ConfirmButtonListener, so it must be set before either button is pressed.
     */
    public ConfirmListener callback;
    public String cancelText;
    public String confirmText;
    public String description;
    public String title;

    public Button cancelButton;
    public Button confirmButton;
    public TextView descriptionText;
    public TextView titleText;

    /**
     * Values go straight into fields; nothing is put into the fragment arguments.
     */
    public static ConfirmFragment newInstance(final String title, final String description, final String confirmText, final String cancelText) {
        // The constructor is empty, so every value the dialog shows comes from the four fields set
        // here.
        final ConfirmFragment fragment = new ConfirmFragment();
        fragment.title = title;
        fragment.description = description;
        fragment.confirmText = confirmText;
        fragment.cancelText = cancelText;
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Called in onCreate so the theme is in place before DialogFragment creates the dialog.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_exit, container, false);
        this.titleText = view.findViewById(R.id.txt_quit);
        this.descriptionText = view.findViewById(R.id.txt_description);
        this.titleText.setText(this.title);
        this.descriptionText.setText(this.description);
        this.confirmButton = view.findViewById(R.id.btn_ok);
        this.cancelButton = view.findViewById(R.id.btn_cancel);
        // Cancel maps to action 0, which calls onPlayNext; confirm maps to action 1, which calls
        // onExit.
        this.cancelButton.setOnClickListener(new ConfirmButtonListener(this, 0));
        this.confirmButton.setOnClickListener(new ConfirmButtonListener(this, 1));
        this.confirmButton.setText(this.confirmText);
        this.cancelButton.setText(this.cancelText);
        // getDialog() returns the dialog this fragment shows, so key presses made while it is open
        // go to FragmentKeyListener with mode 3.
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 3));
        // Cancel gets initial focus, so the first key press acts on it.
        this.cancelButton.requestFocus();
        return view;
    }
}

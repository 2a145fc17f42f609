/*
 * Dialog that asks for a password of up to four characters. newInstance keeps the given password
 * on the fragment, and building the view caps the input length and hands the OK button to
 * ButtonClickListener with code 11 and this fragment. The listener field holds the
 * PasswordListener callbacks for the outcome.
 */
package fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.mellario.tv.R;

import listeners.ButtonClickListener;

public class LockDialogFragment extends DialogFragment {
    /**
     * Not set in this class; whoever shows the dialog assigns it.
     */
    public PasswordListener listener;
    public EditText passwordField;
    public Button okButton;
    /**
     * Set only by newInstance, as a plain field rather than a fragment argument.
     */
    public String password;

    public static LockDialogFragment newInstance(String password) {
        LockDialogFragment fragment = new LockDialogFragment();
        fragment.password = password;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_lock, container, false);

        passwordField = view.findViewById(R.id.et_pass);
        okButton = view.findViewById(R.id.btn_ok);

        // LengthFilter(4) stops typed or pasted text at four characters.
        passwordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        okButton.setOnClickListener(new ButtonClickListener(11, this));

        return view;
    }

}

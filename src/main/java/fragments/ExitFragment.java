/*
 * Confirmation dialog with a title, a message, and Exit and Play Next buttons. newInstance fills
 * the texts and hidePlayNext, the caller sets callback, and ExitClickListener passes each click on
 * to that callback.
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

public class ExitFragment extends DialogFragment {
    public Button exitButton, playNextButton;
    public TextView titleText, descriptionText;

    /**
     * Kept only in fields, not in the arguments bundle, and read once when the view is created.
     */
    public String title, message;
    /**
     * Default false: Play Next stays visible and takes focus.
     */
    public boolean hidePlayNext = false;

    public ExitCallback callback;

    public ExitFragment() {

    }

    public static ExitFragment newInstance(String title, String message, boolean hidePlayNext) {
        ExitFragment fragment = new ExitFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.hidePlayNext = hidePlayNext;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exit, container, false);
        titleText = view.findViewById(R.id.txt_quit);
        descriptionText = view.findViewById(R.id.txt_description);
        titleText.setText(title);
        descriptionText.setText(message);

        exitButton = view.findViewById(R.id.btn_ok);
        // Play Next reuses the btn_cancel view and Exit the btn_ok view.
        playNextButton = view.findViewById(R.id.btn_cancel);

        // Fixed English labels, not taken from the localized words.
        exitButton.setText("Exit");
        playNextButton.setText("Play Next");

        titleText.setAllCaps(true);
        // When hidePlayNext is true, the play-next button is hidden and focus goes to Exit.
        // Otherwise Play Next is the default focus.
        if (hidePlayNext) {
            playNextButton.setVisibility(View.GONE);
            exitButton.requestFocus();
        } else {
            playNextButton.requestFocus();
        }

        // Index 0 makes the listener play next and dismiss; 1 makes it exit.
        playNextButton.setOnClickListener(new ExitClickListener(this, 0));
        exitButton.setOnClickListener(new ExitClickListener(this, 1));

        return view;
    }

}

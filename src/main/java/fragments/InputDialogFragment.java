/*
 * Shows an editable field prefilled with text, plus keys that insert their own label, a clear key,
 * OK and Cancel. onCreateView copies title and text into the views and wires every button.
 * listener is read only when OK is pressed, and OK hands it the trimmed field text and then
 * dismisses the dialog.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;

/**
 * A text entry dialog (the playlist screen's edit of a playlist address): the field, keys that put
 * common parts of an address in at the cursor (first and second row, left and right), a clear key
 * (centerButton), and OK (leftButton) and Cancel (rightButton). FragmentKeyListener mode 1 moves
 * the D-pad focus between the field and the buttons. title, text and listener are set before it is
 * shown.
 */
public class InputDialogFragment extends DialogFragment {

    /** Hears the text when OK is pressed. */
    public interface InputListener {
        void onInput(String text);
    }

    /**
     * The defaults are empty, so a dialog shown without a title or text shows blank views rather
     * than null.
     */
    public String title = "";
    public String text = "";
    /**
     * May stay null; OK then only closes the dialog.
     */
    public InputListener listener;
    /** Down from the field goes to the right button (Cancel) instead of OK. */
    public boolean preferRightButton = false;

    public EditText inputField;
    public View firstLeftKey, secondLeftKey, firstRightKey, secondRightKey;
    public Button leftButton, rightButton, centerButton;
    public WordModels words;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input, container, false);
        // Uses getContext() for the texts that label the clear, OK and Cancel buttons.
        words = AppHelper.getWordModels(getContext());
        ((TextView) view.findViewById(R.id.input_title)).setText(title);
        inputField = view.findViewById(R.id.input_field);
        inputField.setText(text);
        firstLeftKey = view.findViewById(R.id.input_key_first_left);
        firstRightKey = view.findViewById(R.id.input_key_first_right);
        secondLeftKey = view.findViewById(R.id.input_key_second_left);
        secondRightKey = view.findViewById(R.id.input_key_second_right);
        centerButton = view.findViewById(R.id.input_clear);
        leftButton = view.findViewById(R.id.input_ok);
        rightButton = view.findViewById(R.id.input_cancel);
        centerButton.setText(words.getClear_all());
        leftButton.setText(words.getOk());
        rightButton.setText(words.getCancel());

        // The four keys are held as View but cast to Button in the click handler, so each one must
        // be a Button in the layout.
        for (View key : new View[]{firstLeftKey, firstRightKey, secondLeftKey, secondRightKey}) {
            // Inserts whatever label the key shows, read at the moment of the click.
            key.setOnClickListener(v -> insert(((Button) v).getText().toString()));
        }
        // Empties the whole field, not only the selection.
        centerButton.setOnClickListener(v -> inputField.setText(""));
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                // Trimmed, so leading and trailing spaces never reach the listener. dismiss
                // follows whether or not a listener is set.
                listener.onInput(inputField.getText().toString().trim());
            }
            dismiss();
        });
        rightButton.setOnClickListener(v -> dismiss());
        // The field takes initial focus, so typing and the inserting keys act on it first.
        inputField.requestFocus();
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 1));
        return view;
    }

    /** Puts a key's text in at the cursor (over the selection). */
    public final void insert(String part) {
        // The selection start and end are -1 when the field has no cursor; clamping them to 0 then
        // inserts at the beginning.
        int start = Math.max(inputField.getSelectionStart(), 0);
        int end = Math.max(inputField.getSelectionEnd(), 0);
        // A selection made from right to left gives start after end, so min and max put them in
        // order. For example, start 5 and end 2 replace the text from 2 to 5 with part.
        inputField.getText().replace(Math.min(start, end), Math.max(start, end), part);
    }
}

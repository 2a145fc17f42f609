/*
 * Dialog for changing the parental-control password, with fields for the current, new and
 * confirmed password. onCreateView wires OK and cancel to ParentControlListener (0 and 1), text
 * watchers to the current and confirm fields, and a dialog key listener. It also loads the stored
 * lock password into pendingPassword. As a JsonResultCallback, a result with status true stores
 * pendingPassword under parent_control, shows a toast, clears the fields and closes the dialog.
 */
package fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.network.JsonResultCallback;
import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.WordModels;

import org.json.JSONObject;

public class ParentControlFragment extends DialogFragment implements JsonResultCallback {
    public Button okButton;
    public Button cancelButton;

    public TextView nameText;
    public TextView passwordLabel, newPasswordLabel, confirmPasswordLabel;

    public EditText passwordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;

    public PreferencesHelper preferencesHelper;
    /**
     * Starts as the stored lock password; onResult saves whatever value it holds when the result
     * arrives.
     */
    public String pendingPassword = "";
    public WordModels wordModels = new WordModels();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_parent, viewGroup, false);
        nameText = view.findViewById(R.id.txt_name);
        passwordLabel = view.findViewById(R.id.str_password);
        newPasswordLabel = view.findViewById(R.id.str_new_password);
        confirmPasswordLabel = view.findViewById(R.id.str_confirm_password);

        passwordInput = view.findViewById(R.id.et_password);
        newPasswordInput = view.findViewById(R.id.et_new_password);
        confirmPasswordInput = view.findViewById(R.id.et_confirm_password);

        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton.setOnClickListener(new ParentControlListener(this, 0));
        cancelButton.setOnClickListener(new ParentControlListener(this, 1));

        // The helper is initialised before the stored password is read from it.
        preferencesHelper = new PreferencesHelper(getContext());
        preferencesHelper.init();
        pendingPassword = preferencesHelper.getLockPassword();

        wordModels = AppHelper.getWordModels(getContext());
        nameText.setText(wordModels.getParent_control());
        passwordLabel.setText(wordModels.getPassword());
        newPasswordLabel.setText(wordModels.getNet_pass());
        confirmPasswordLabel.setText(wordModels.getConfirm_password());

        okButton.setText(wordModels.getOk());
        cancelButton.setText(wordModels.getCancel());

        passwordInput.addTextChangedListener(new ParentTextWatcher(this, 0));
        confirmPasswordInput.addTextChangedListener(new ParentTextWatcher(this, 1));
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 8));

        return view;
    }

    @Override
    public void onResult(JSONObject result, int requestType) {
        try {
            // A null result or false status leaves the stored password and the dialog unchanged. A
            // missing or non-boolean status throws JSONException, which the empty catch swallows.
            if (result != null && result.getBoolean("status")) {
                SharedPreferences.Editor editor = preferencesHelper.preferences.edit();
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.putString("parent_control", pendingPassword);
                editor.apply();
                Toast.makeText(getContext(), wordModels.getParent_pass_changed(), Toast.LENGTH_SHORT).show();
                // The fields are cleared before dismiss, so no typed password stays in the views.
                passwordInput.setText("");
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
                dismiss();
            }
        } catch (Exception e) {

        }
    }
}

/*
 * Dialog that asks for a group name, for both adding and renaming a group. Building the view loads
 * the translated labels and the stored group names, prefills the input when editMode is set, and
 * hands OK and back to AddGroupClickListener. That listener reads nameInput, groups, words,
 * storageHelper and editTarget straight from this fragment.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.WordModels;
import holders.ActivityHolder;

import java.util.ArrayList;
import java.util.List;

public class AddGroupFragment extends DialogFragment {
    public List<String> groups = new ArrayList<>();
    public WordModels words;
    public PreferencesHelper storageHelper;
    public ImageButton backButton;
    public TextView titleView;
    public TextView nameLabel;
    public EditText nameInput;
    public Button okButton;
    /**
     * editMode and groupName only prefill the input and must be set before the view is built;
     * whether OK renames or adds is decided by editTarget.editing.
     */
    public boolean editMode = false;
    /**
     * Must be set before OK is pressed; the listener reads its activity and editing flag with no
     * null check.
     */
    public ActivityHolder editTarget;
    public String groupName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_add_group, container);

        storageHelper = new PreferencesHelper(getContext());
        words = AppHelper.getWordModels(getContext());

        backButton = view.findViewById(R.id.btn_back);
        titleView = view.findViewById(R.id.txt_add);
        nameLabel = view.findViewById(R.id.txt_pick_name);
        nameInput = view.findViewById(R.id.txt_name);
        okButton = view.findViewById(R.id.btn_ok);

        titleView.setText(words.getStr_my_group());
        nameLabel.setText(words.getStr_group_name());
        okButton.setText(words.getOk());
        if (editMode) {
            nameInput.setText(groupName);
        }

        // Reloaded every time the view is built, replacing the empty list, so the duplicate check
        // sees the stored names.
        groups = storageHelper.getGroupNames();

        okButton.setOnClickListener(new AddGroupClickListener(this, 0));
        backButton.setOnClickListener(new AddGroupClickListener(this, 1));

        nameInput.requestFocus();
        return view;
    }
}

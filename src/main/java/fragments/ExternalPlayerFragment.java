/*
 * Dialog that shows a vertical list of options with the current selectedPosition preselected, plus
 * OK and cancel buttons. onCreateView labels the buttons from the WordModels loaded for the stored
 * context. It hands the items to an OptionAdapter together with a DialogOptionListener in mode 2.
 * OK is wired to DialogButtonListener mode 0, which forwards selectedPosition to the listener and
 * closes. Cancel uses mode 1, which only closes.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.OptionAdapter;

import app.mellario.tv.R;
import app.mellario.tv.activities.SettingChangeListener;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;

import java.util.ArrayList;

/**
 * Option list with OK and cancel buttons. header, items, context and listener must be set before
 * the view is created, because it reads them. selectedPosition starts at 0.
 */
public class ExternalPlayerFragment extends DialogFragment {
    public OptionAdapter adapter;
    public Button cancelButton;
    public Context context;
    public String header;
    public TextView headerText;
    public Button okButton;
    public RecyclerView recyclerView;
    public SettingChangeListener listener;
    /**
     * Passed to the adapter as its starting choice and used as the scroll target; the OK handler
     * reads this field again when it is pressed.
     */
    public int selectedPosition = 0;
    public WordModels words = new WordModels();
    public ArrayList items;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run here, before the dialog is built, for DialogTheme to take effect.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_external_player, viewGroup, false);
        // Uses the context field rather than getContext(), so it replaces the default WordModels
        // only when that field was set.
        this.words = AppHelper.getWordModels(this.context);
        this.okButton = view.findViewById(R.id.btn_ok);
        this.cancelButton = view.findViewById(R.id.btn_cancel);
        this.headerText = view.findViewById(R.id.txt_header);
        this.recyclerView = view.findViewById(R.id.recyclerGroups);
        this.okButton.setText(this.words.getOk());
        this.cancelButton.setText(this.words.getCancel());
        this.headerText.setText(this.header);
        this.adapter = new OptionAdapter(this.items, this.selectedPosition, new DialogOptionListener(this, 2));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);
        // Scrolls so the preselected option is visible when the list first shows.
        this.recyclerView.smoothScrollToPosition(this.selectedPosition);
        this.recyclerView.requestFocus();
        this.okButton.setOnClickListener(new DialogButtonListener(this, 0));
        this.cancelButton.setOnClickListener(new DialogButtonListener(this, 1));
        return view;
    }
}

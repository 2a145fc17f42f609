/*
 * A dialog for choosing the app language. Header and button labels come from the word models for
 * context, and items fill a vertical OptionAdapter with selectedIndex highlighted and scrolled
 * into view. Option picks go to DialogOptionListener mode 4, OK and Cancel go to
 * LanguageClickListener modes 0 and 1, and keys go to FragmentKeyListener mode 5, which moves
 * focus from the list to the buttons. With no factory method, context, items and selectedIndex
 * must be assigned before the view is created.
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
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;
import holders.LanguageHolder;

import java.util.List;

public class LanguageFragment extends DialogFragment {
    public RecyclerView languageList;
    public Button okButton, cancelButton;
    public TextView headerText;
    public OptionAdapter adapter;
    public List items;
    public Context context;
    /**
     * Index into items of the starting choice; it is both highlighted and scrolled to.
     */
    public int selectedIndex = 0;
    public LanguageHolder languageHolder;
    public WordModels words = new WordModels();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_language, container, false);
        words = AppHelper.getWordModels(context);
        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        headerText = rootView.findViewById(R.id.txt_header);
        languageList = rootView.findViewById(R.id.recyclerGroups);
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        headerText.setText(words.getChange_language());
        DialogOptionListener selectionListener = new DialogOptionListener(this, 4);
        OptionAdapter optionAdapter = new OptionAdapter(0);
        optionAdapter.items = items;
        optionAdapter.selected = selectedIndex;
        optionAdapter.extra = selectionListener;
        adapter = optionAdapter;
        languageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout.
        languageList.setHasFixedSize(true);
        languageList.setAdapter(adapter);
        languageList.scrollToPosition(selectedIndex);
        // Focus starts in the list because key mode 5 moves focus to the buttons only from there.
        languageList.requestFocus();
        okButton.setOnClickListener(new LanguageClickListener(this, 0));
        cancelButton.setOnClickListener(new LanguageClickListener(this, 1));
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 5));
        return rootView;
    }
}

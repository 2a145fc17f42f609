/*
 * A dialog listing sort options under a caller-supplied title. newInstance stores context, items,
 * the starting index, the title and the listener; onCreateView shows the items in an OptionAdapter
 * with that index highlighted, and option picks go to DialogOptionListener mode 5. OK reports
 * selectedIndex through the IndexListener and then dismisses; Cancel only dismisses.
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

import java.util.ArrayList;

public class SortFragment extends DialogFragment {
    public ArrayList items;
    public Context context;
    /**
     * The value OK reports; it starts at the index passed to newInstance.
     */
    public int selectedIndex = 0;
    public IndexListener listener;
    public String title = "";
    public TextView headerText;
    public RecyclerView sortList;
    public Button okButton, cancelButton;
    public OptionAdapter adapter;
    public WordModels words = new WordModels();

    /**
     * context must be non-null for the word models, and listener must be non-null before OK is
     * pressed.
     */
    public static SortFragment newInstance(Context context, ArrayList items, int selectedIndex, String title, IndexListener listener) {
        SortFragment fragment = new SortFragment();
        fragment.context = context;
        fragment.items = items;
        fragment.selectedIndex = selectedIndex;
        fragment.listener = listener;
        fragment.title = title;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_sort, container, false);
        words = AppHelper.getWordModels(context);
        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        headerText = rootView.findViewById(R.id.txt_header);
        sortList = rootView.findViewById(R.id.recyclerGroups);
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());
        // The header takes the caller's title as given rather than a word-model string, so the
        // caller supplies it already localized.
        headerText.setText(title);
        adapter = new OptionAdapter(items, selectedIndex, new DialogOptionListener(this,5));
        sortList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sortList.setAdapter(adapter);
        // Scrolls with animation to the starting option, whereas LanguageFragment jumps there.
        sortList.smoothScrollToPosition(selectedIndex);
        sortList.requestFocus();
        okButton.setOnClickListener(new SortDialogClickListener(this, 0));
        cancelButton.setOnClickListener(new SortDialogClickListener(this, 1));
        return rootView;
    }
}

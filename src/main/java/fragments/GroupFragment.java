/*
 * Dialog that lists the groups, laid out one of two ways depending on whether the device is a TV.
 * onCreateView loads WordModels from getContext(), wires the back button through
 * ButtonClickListener mode 10, and builds a TextListAdapter over the groups with a
 * SelectionCallback in mode 8. On a TV the LiveVerticalGridView becomes a single non-looping
 * column that starts at selectedPosition and keeps focus across layouts. Other devices get a plain
 * vertical LinearLayoutManager. The adapter is attached after either branch.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.TextListAdapter;

import app.mellario.tv.R;
import app.mellario.tv.activities.ItemSelectionListener;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import listeners.ButtonClickListener;

import java.util.ArrayList;

/**
 * Shows the group list. groups and selectedPosition are read when the view is created, so they
 * must be set before.
 */
public class GroupFragment extends DialogFragment {
    public TextListAdapter groupAdapter;
    public FragmentRef picker;
    public ArrayList groups;
    public LiveVerticalGridView gridView;
    public int selectedPosition = 0;
    public TextView addText;
    public WordModels words;
    public ImageButton backButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_group, viewGroup, false);
        this.words = AppHelper.getWordModels(getContext());
        this.backButton = view.findViewById(R.id.btn_back);
        this.addText = view.findViewById(R.id.txt_add);
        backButton.setOnClickListener(new ButtonClickListener(10, this));
        this.gridView = view.findViewById(R.id.category_list);
        this.addText.setText(this.words.getStr_my_group());
        SelectionCallback selectionCallback = new SelectionCallback(8, this);
        TextListAdapter adapter = new TextListAdapter();
        // The adapter gets a reference to the same groups list, not a copy, so changes made to
        // that list later are seen through the adapter.
        adapter.items = this.groups;
        adapter.callback = selectionCallback;
        this.groupAdapter = adapter;
        if (AppHelper.isTv(getContext())) {
            // Only the TV branch applies selectedPosition; on other devices the list opens at its
            // top.
            this.gridView.setSelectedPosition(this.selectedPosition);
            this.gridView.setNumColumns(1);
            this.gridView.setLoop(false);
            this.gridView.setPreserveFocusAfterLayout(true);
            // One-element array passed to ItemSelectionListener with mode 24; this method keeps no
            // other use of it.
            View[] selectedView = new View[1];
            this.gridView.setOnChildViewHolderSelectedListener(new ItemSelectionListener(24, selectedView));
        } else {
            this.gridView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        this.gridView.setAdapter(this.groupAdapter);
        return view;
    }
}

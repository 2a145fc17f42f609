/*
 * Shows a small dialog for one of the user's groups, with its title and a vertical list of two
 * options, rename and delete. A pick in the list is routed through a SelectionCallback bound to
 * this fragment. The back button is routed through a ButtonClickListener, also bound to this
 * fragment.
 */
package fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextListAdapter;

import app.mellario.tv.R;
import app.mellario.tv.activities.GroupListCallback;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;

import com.google.gson.Gson;

import listeners.ButtonClickListener;

import java.util.ArrayList;

import login.MenuOption;

public class RenameFragment extends DialogFragment
{
    public ImageButton backButton;
    public RecyclerView recyclerView;
    public TextView titleText;
    public ArrayList items;
    public GroupListCallback callback;
    public WordModels words;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle must run before the dialog is created, so the dialog theme is set here rather
        // than when the view is built.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rename, container);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        backButton = view.findViewById(R.id.image_back);
        titleText = view.findViewById(R.id.txt_name);
        // the preferences are opened here but not read
        new Gson();
        getContext().getSharedPreferences("PREF", Context.MODE_PRIVATE);
        words = AppHelper.getWordModels(getContext());
        titleText.setText(words.getChange_my_group());
        items = new ArrayList();
        // Order matters: rename is at position 0 and delete at position 1, and each option's two
        // numeric arguments equal its position.
        items.add(new MenuOption(words.getRename(), 0, 0));
        items.add(new MenuOption(words.getStr_delete(), 1, 1));
        recyclerView.setAdapter(new TextListAdapter(items, new SelectionCallback(9, this)));
        // The result is discarded. requireContext throws IllegalStateException when the fragment
        // is not attached, so setup stops here instead of going on without a context.
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Back is handed to ButtonClickListener; this fragment does not dismiss itself here.
        backButton.setOnClickListener(new ButtonClickListener(14, this));
        return view;
    }
}

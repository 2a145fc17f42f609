/*
 * A dialog that searches channels and shows the matches in a grid. newInstance stores the host
 * activity, category, search mode and adult filter, and onCreateView builds the views, runs an
 * initial search with an empty keyword and hands later typing to SearchTextWatcher mode 10. search
 * picks the source from searchMode: either one of the user's saved groups or the category. Key
 * listener mode 6 moves focus between the field and the grid using selectedPosition.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.MultiTypeAdapter;
import app.mellario.tv.R;
import app.mellario.tv.activities.ChannelClickHandler;
import app.mellario.tv.activities.ItemSelectionListener;
import app.mellario.tv.activities.SearchTextWatcher;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;
import data.ContentRepository;
import io.realm.RealmResults;

public class SearchFragment extends DialogFragment {
    public EditText searchField;
    public LiveVerticalGridView channelGrid;
    public AppCompatActivity hostActivity;
    public boolean adultFilter;
    public RealmResults results;
    public CategoryModel category;
    /**
     * Modes 0 to 4 search the category; 5 and up index the saved group names with an offset of 5,
     * so 7 selects the group at index 2. selectedPosition starts at -1, meaning no item; mode 6
     * lets Up leave the grid only at 0.
     */
    public int searchMode = 0, selectedPosition = -1;
    public ChannelSelectListener channelListener;
    public PreferencesHelper sessionHelper;
    public WordModels words = new WordModels();

    /**
     * The only place shown that sets hostActivity, which onCreateView needs as its context.
     */
    public static SearchFragment newInstance(AppCompatActivity activity, CategoryModel category, int searchMode, boolean adultFilter) {
        SearchFragment fragment = new SearchFragment();
        fragment.hostActivity = activity;
        fragment.category = category;
        fragment.adultFilter = adultFilter;
        fragment.searchMode = searchMode;
        return fragment;
    }

    // Modes from 5 upwards search inside one of the user's saved groups
    public final void search(String keyword) {
        // With 3 saved groups, modes 5, 6 and 7 search a group; mode 8 and above fall back to the
        // category search.
        if (searchMode > 4 && searchMode < sessionHelper.getGroupNames().size() + 5) {
            if (sessionHelper.getGroupNames().size() > 0) {
                // The group's channel names are read from preferences and filtered by keyword in
                // the repository, replacing results.
                results = ContentRepository.getInstance().getGroupChannels(keyword, sessionHelper.getGroupChannels((String) sessionHelper.getGroupNames().get(searchMode - 5)));
            }
        } else {results = ContentRepository.getInstance().getChannels(category, keyword, adultFilter, 0);}
        // Each call installs a new adapter, so the grid always shows only the latest results.
        channelGrid.setAdapter(new MultiTypeAdapter(hostActivity, results, -1, new ChannelClickHandler(3,this)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        sessionHelper = new PreferencesHelper(hostActivity);
        words = AppHelper.getWordModels(hostActivity);
        searchField = rootView.findViewById(R.id.et_search);
        channelGrid = rootView.findViewById(R.id.recycler_channels);
        // Phones get a plain vertical list. TV gets a single-column grid that does not loop and
        // keeps focus after relayout, with a one-element array handed to ItemSelectionListener as
        // a holder it can update.
        if (!AppHelper.isTv(hostActivity)) {channelGrid.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));}
        else {
            channelGrid.setNumColumns(1);
            channelGrid.setLoop(false);
            channelGrid.setPreserveFocusAfterLayout(true);
            View[] currentItemView = new View[1];
            channelGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(25, currentItemView));
        }
        searchField.addTextChangedListener(new SearchTextWatcher(10, this));
        // Must come after channelGrid and sessionHelper are assigned, since search uses both.
        search("");
        // On TV the field starts unfocusable so that initial focus lands in the grid; Up from
        // position 0 turns it back on.
        if (AppHelper.isTv(hostActivity)) searchField.setFocusable(false);
        channelGrid.requestFocus();
        getDialog().setOnKeyListener(new FragmentKeyListener(this,6));
        return rootView;
    }
}

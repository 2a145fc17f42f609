/*
 * Lets the user search channels and mark them for a named group, then hands the result back to the
 * channel picker that holds it. Typing in the search box goes to a SearchTextWatcher and list
 * picks go to a SelectionCallback, both bound to this fragment. The all and clear buttons add or
 * remove every channel in allChannels to or from selectedNames, keeping the selected flags in
 * step. Back and confirm both write selectedNames into the picker reached through host, save it,
 * rebuild the picker's flags and close the dialog.
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.AddChannelAdapter;

import app.mellario.tv.R;
import app.mellario.tv.activities.ItemSelectionListener;
import app.mellario.tv.activities.ScreenTaskRunnable;
import app.mellario.tv.activities.SearchTextWatcher;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import com.google.gson.Gson;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class SearchChannelFragment extends DialogFragment implements View.OnClickListener
{
    public ArrayList channels;
    /**
     * Names of the channels chosen so far, starting empty. On back or confirm this same list
     * object becomes the picker's group list; it is not copied.
     */
    public List selectedNames;
    /**
     * The pending search (ScreenTaskRunnable 18); it runs again a second later while
     * searchCountdown is above zero.
     */
    public ScreenTaskRunnable searchTask;
    /**
     * Must be set before back or confirm is pressed, because onClick reads the picker through it.
     */
    public FragmentRef host;
    /** The categories searched in and the one the search covers (set by the channel picker). */
    public List categories;
    public int selectedCategory;
    /**
     * Per-row flags parallel to allChannels with inverted sense: false means the name is in
     * selectedNames and true means it is not, the same sense as the picker's checkedStates. The
     * array must have an entry for every item of allChannels before all or clear is pressed.
     */
    public boolean[] selected;

    public AddChannelAdapter channelAdapter;
    public int columnCount;
    public LinearLayout allButton;
    public LinearLayout clearButton;
    public ImageButton backButton;
    public boolean isM3u;
    public TextView addText;
    public TextView categoryText;
    public TextView clearText;
    public TextView completeText;
    public LiveVerticalGridView channelList;
    public LinearLayout completeButton;
    public EditText searchBox;
    public WordModels words;
    /**
     * The list that the all and clear buttons walk and hand to the adapter together with selected,
     * so it and selected must stay the same length.
     */
    public AbstractList allChannels;
    public int searchCountdown;
    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread.
     */
    public final Handler handler;

    public SearchChannelFragment() {
        this.allChannels = new ArrayList();
        this.selectedNames = new ArrayList();
        this.handler = new Handler(Looper.getMainLooper());
        this.isM3u = false;
        this.columnCount = 2;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Back and confirm share this branch, so leaving with back still keeps the selection.
        if (id == R.id.btn_back || id == R.id.ly_complete) {
            // hand the chosen names back to the channel selection screen
            ChannelPickerFragment fragment = this.host.fragment;
            fragment.groupChannels = this.selectedNames;
            // The counter shows the group size followed by "/300"; for example, 12 names give
            // "12/300".
            fragment.countText.setText(fragment.groupChannels.size() + "/300");
            fragment.groupChannelAdapter.setItems(fragment.groupChannels);
            // Persists the new group list under the picker's groupName.
            fragment.preferences.saveGroupChannels(fragment.groupName, fragment.groupChannels);
            // The picker's flags are rebuilt from scratch, one per picker channel, true when the
            // name is absent from the new group. For example, channels A, B and C with group [B]
            // give true, false, true.
            fragment.checkedStates = new boolean[fragment.channels.size()];
            for (int index = 0; index < fragment.channels.size(); index++) {
                fragment.checkedStates[index] = !fragment.groupChannels.contains(((EPGChannel) fragment.channels.get(index)).getName());
            }
            fragment.channelAdapter.setChannels(fragment.channels, fragment.checkedStates);
            dismiss();
            return;
        }
        if (id == R.id.ly_all) {
            // With no listed channels nothing changes and the adapter is not refreshed.
            if (allChannels.size() > 0) {
                for (int index = 0; index < allChannels.size(); index++) {
                    selected[index] = false;
                    // The contains check keeps selectedNames free of duplicates when some listed
                    // channels were already chosen.
                    if (!selectedNames.contains(((EPGChannel) allChannels.get(index)).getName())) {
                        selectedNames.add(((EPGChannel) allChannels.get(index)).getName());
                    }
                }
                channelAdapter.setChannels(allChannels, selected);
                return;
            }
            return;
        }
        if (id == R.id.ly_clear) {
            if (allChannels.size() > 0) {
                for (int index = 0; index < allChannels.size(); index++) {
                    selected[index] = true;
                    // remove(Object) drops the first equal name and ignores names that were not
                    // chosen.
                    selectedNames.remove(((EPGChannel) allChannels.get(index)).getName());
                }
                channelAdapter.setChannels(allChannels, selected);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme must be set before the dialog is created, which is why it is applied in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_channel, container, false);
        this.words = AppHelper.getWordModels(getContext());
        Context context = getContext();
        new Gson();
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        boolean isM3u = false;
        try {
            // getBoolean throws ClassCastException if "is_m3u" was stored as another type; the
            // catch then leaves the default of false.
            isM3u = sharedPreferences.getBoolean("is_m3u", false);
        }
        catch (Exception unused) {
        }
        this.isM3u = isM3u;
        this.allButton = view.findViewById(R.id.ly_all);
        this.clearButton = view.findViewById(R.id.ly_clear);
        this.completeButton = view.findViewById(R.id.ly_complete);
        this.backButton = view.findViewById(R.id.btn_back);
        this.allButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.searchBox = view.findViewById(R.id.et_search);
        this.channelList = view.findViewById(R.id.channel_list);
        this.addText = view.findViewById(R.id.txt_add);
        this.categoryText = view.findViewById(R.id.txt_category);
        this.clearText = view.findViewById(R.id.str_clear);
        this.completeText = view.findViewById(R.id.str_complete);
        this.addText.setText(this.words.getSearch());
        this.categoryText.setText(this.words.getSelect_all());
        this.clearText.setText(this.words.getClear_all());
        this.completeText.setText(this.words.getStr_confirm());
        // Starts with an empty list and a zero-length selected array. Assigning selected inside
        // the call makes the field and the argument the same array object.
        this.channelAdapter = new AddChannelAdapter(getContext(), new ArrayList(), selected = new boolean[0], new SelectionCallback(10, this));
        this.channelList.setAdapter(this.channelAdapter);
        // On TV the custom grid shows a single column and keeps focus across relayouts; on other
        // devices a vertical LinearLayoutManager is used instead.
        if (AppHelper.isTv(getContext())) {
            this.channelList.setSelectedPosition(0);
            this.channelList.setNumColumns(1);
            this.channelList.setPreserveFocusAfterLayout(true);
            this.channelList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(26, new View[] { null }));
        }
        else {
            this.channelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        this.searchBox.addTextChangedListener(new SearchTextWatcher(11, this));
        // Focus starts in the search box, so typing can begin at once.
        this.searchBox.requestFocus();
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 9));
        return view;
    }
}

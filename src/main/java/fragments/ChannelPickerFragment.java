/*
 * Edits one group's channel list in a dialog. groupChannels is the working list: it is copied from
 * preferences on creation, and the group list, the category ticks and search all read or change
 * it. Choosing a category rebuilds channels and checkedStates together. A click on the group list
 * removes a name and redraws that list. Done hands the list to resultListener, and onDismiss
 * writes it back under groupName on every close, so groupName must be set before the view is
 * created.
 */
package fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AddChannelAdapter;
import adapters.ChannelAddAdapter;

import app.mellario.tv.R;
import app.mellario.tv.activities.ItemSelectionListener;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import data.ContentRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel picker of a user group. The middle list shows the channels of one source category
 * (chosen in GroupFragment), each ticked when it is in the group; the right list holds the group's
 * channel names (groupChannels, at most 300 shown as "n/300"), where a click takes a channel out
 * again. Search (SearchChannelFragment) adds channels from all categories. The group's names are
 * saved under groupName whenever the picker closes, and resultListener hears
 * them on Back.
 */
public class ChannelPickerFragment extends DialogFragment {

    /** Hears the group's channel names when the picker is left with Back. */
    public interface ResultListener {
        void onResult(List names);
    }

    public String groupName;
    /**
     * The no-op default lets Done work when no listener is set, and the null check there also
     * tolerates clearing it.
     */
    public ResultListener resultListener = names -> {
    };

    public PreferencesHelper preferences;
    public WordModels words;
    public List<String> groupChannels = new ArrayList<>();
    /** The source categories: "all" first, then the server's. */
    public List categories = new ArrayList();
    public int categoryIndex = 0;
    public boolean isM3u;
    public List channels = new ArrayList();
    /**
     * Starts empty and is replaced in showCategory, always with exactly one flag per entry of
     * channels.
     */
    public boolean[] checkedStates = new boolean[0];

    public View categoryButton, searchButton, doneButton, groupChannelList, emptyIcon, emptyText;
    public LiveVerticalGridView channelList;
    public TextView categoryTitle, categorySubtitle, countText;
    public AddChannelAdapter channelAdapter;
    public ChannelAddAdapter groupChannelAdapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The style must be set here, before the dialog is built, for the dialog theme to apply.
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_picker, container, false);
        preferences = new PreferencesHelper(getContext());
        words = AppHelper.getWordModels(getContext());
        isM3u = preferences.isPlaylistMode();
        // The channels come from "all" and the server's categories, not from the app's own rows
        // (add group, resume, favourites, locked) or the user's groups.
        categories = new ArrayList();
        List<String> groups = preferences.getGroupNames();
        for (CategoryModel category : preferences.getLiveCategories()) {
            String id = category.getId();
            // These ids are compared exactly, case included, unlike ContentRepository's
            // case-insensitive id checks.
            boolean own = "add_group".equals(id) || "resume_id".equals(id) || "fav_id".equals(id) || "lock_id".equals(id);
            if (!own && !groups.contains(category.getName())) {
                categories.add(category);
            }
        }
        // A copy, so edits stay out of preferences until onDismiss saves them.
        groupChannels = new ArrayList<>(preferences.getGroupChannels(groupName));

        ((TextView) view.findViewById(R.id.picker_group_name)).setText(groupName);
        categoryButton = view.findViewById(R.id.picker_category);
        searchButton = view.findViewById(R.id.picker_search);
        doneButton = view.findViewById(R.id.picker_done);
        categoryTitle = view.findViewById(R.id.picker_category_title);
        categorySubtitle = view.findViewById(R.id.picker_category_subtitle);
        channelList = view.findViewById(R.id.picker_channels);
        groupChannelList = view.findViewById(R.id.picker_group_channels);
        emptyIcon = view.findViewById(R.id.picker_empty_icon);
        emptyText = view.findViewById(R.id.picker_empty_text);
        countText = view.findViewById(R.id.picker_count);
        ((Button) searchButton).setText(words.getSearch());
        ((Button) doneButton).setText(words.getOk());
        ((TextView) emptyText).setText(words.getAdd_group());

        // The adapter starts with no rows; they arrive when showCategory runs.
        channelAdapter = new AddChannelAdapter(getContext(), new ArrayList<EPGChannel>(), checkedStates, new ChannelSelectionHandler(this, 0));
        // On TV the grid is a single non-looping column that keeps focus across relayouts; on
        // phones a plain vertical list is used.
        if (AppHelper.isTv(getContext())) {
            channelList.setNumColumns(1);
            channelList.setLoop(false);
            channelList.setPreserveFocusAfterLayout(true);
            channelList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(26, new View[]{null}));
        } else {
            channelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
        channelList.setAdapter(channelAdapter);

        // A click on a name of the group list takes it out of the group (focus only marks it).
        groupChannelAdapter = new ChannelAddAdapter(getContext(), groupChannels, false, (name, position, clicked) -> {
            if (Boolean.TRUE.equals(clicked)) {
                // Focus alone does nothing. A click hands the name with FALSE to
                // ChannelSelectionHandler kind 1, then the group list and count are redrawn.
                new ChannelSelectionHandler(this, 1).onItemSelected(name, position, Boolean.FALSE);
                showGroupChannels();
            }
            return null;
        });
        ((RecyclerView) groupChannelList).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        ((RecyclerView) groupChannelList).setAdapter(groupChannelAdapter);
        showGroupChannels();

        categoryButton.setOnClickListener(v -> showCategories());
        searchButton.setOnClickListener(v -> showSearch());
        doneButton.setOnClickListener(v -> {
            if (resultListener != null) {
                resultListener.onResult(groupChannels);
            }
            dismiss();
        });
        // With no source categories showCategory(0) would index an empty list, so the middle list
        // stays empty.
        if (!categories.isEmpty()) {
            showCategory(0);
        }
        categoryButton.requestFocus();
        getDialog().setOnKeyListener(new FragmentKeyListener(this, 0));
        return view;
    }

    /** Lists the channels of the category at index, ticked when they are in the group. */
    public final void showCategory(int index) {
        categoryIndex = index;
        CategoryModel category = (CategoryModel) categories.get(index);
        categoryTitle.setText(category.getName());
        categorySubtitle.setText(category.getName());
        // Empty search and sort 0 list the category's channels in stored order, matched by name in
        // M3U mode and by id otherwise.
        channels = ContentRepository.getInstance().getChannels(category, "", isM3u, 0);
        checkedStates = new boolean[channels.size()];
        for (int i = 0; i < channels.size(); i++) {
            // Each flag is computed from whether that channel's name is already in groupChannels,
            // row for row with channels.
            checkedStates[i] = !groupChannels.contains(((EPGChannel) channels.get(i)).getName());
        }
        channelAdapter.setChannels(channels, checkedStates);
    }

    /** The group's names on the right, or the empty note when there are none. */
    public final void showGroupChannels() {
        boolean empty = groupChannels.isEmpty();
        groupChannelList.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Only the size is shown: 12 names give "12/300", and nothing here caps the list at 300.
        countText.setText(groupChannels.size() + "/300");
        groupChannelAdapter.setItems(groupChannels);
    }

    /** The source categories in GroupFragment; its choice comes back through SelectionCallback 8. */
    public final void showCategories() {
        FragmentManager manager = getParentFragmentManager();
        // The tag check stops repeated clicks from stacking a second category chooser.
        if (manager.findFragmentByTag("fragment_group") != null) {
            return;
        }
        GroupFragment fragment = new GroupFragment();
        // GroupFragment gets its own copy of the list, so changes it makes do not alter
        // categories.
        fragment.groups = new ArrayList(categories);
        fragment.selectedPosition = categoryIndex;
        fragment.picker = new FragmentRef(this);
        fragment.show(manager, "fragment_group");
    }

    /** Search over all channels; the names it keeps come back when it closes. */
    public final void showSearch() {
        FragmentManager manager = getParentFragmentManager();
        // Search needs at least one category, since it is opened on index 0.
        if (manager.findFragmentByTag("fragment_search_channel") != null || categories.isEmpty()) {
            return;
        }
        SearchChannelFragment fragment = new SearchChannelFragment();
        fragment.host = new FragmentRef(this);
        fragment.categories = categories;
        fragment.selectedCategory = 0;
        // The same list object is handed over, not a copy, so any edits the search makes through
        // selectedNames change groupChannels directly.
        fragment.selectedNames = groupChannels;
        fragment.show(manager, "fragment_search_channel");
    }

    /** However the picker closes, the group keeps the names it shows. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // preferences is null if the view was never created, and groupName may be unset; either
        // skips the save.
        if (preferences != null && groupName != null) {
            preferences.saveGroupChannels(groupName, groupChannels);
        }
        // Saving comes before super.onDismiss, so the names are written before the fragment is
        // torn down.
        super.onDismiss(dialog);
    }
}

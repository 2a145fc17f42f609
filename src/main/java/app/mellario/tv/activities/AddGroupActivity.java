/*
 * Manages the user's channel groups held in PreferencesHelper. The group list is rebuilt from the
 * saved names with two fixed rows in front, and choosing a row goes through showGroup, which
 * reloads the right-hand channel list from preferences. Every edit (removing a channel, picking
 * channels, naming a group) writes to preferences first and then calls showGroup again, so the
 * panel is always redrawn from stored data rather than patched in place. selectedIndex is static,
 * so the chosen row carries over to the next time the screen opens, and onCreate checks that it is
 * still in range.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.ChannelAddAdapter;
import adapters.MultiTypeAdapter;
import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import fragments.AddGroupFragment;
import fragments.ChannelPickerFragment;
import holders.ActivityHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * "My groups": the user's own channel groups. The left list holds "add group", the favourites and
 * the groups (a long press renames or deletes one); the right panel shows the channels of the row
 * in focus, a click there takes one out, and "add channels" opens the group's channel picker. It
 * is started for a result and always answers is_changed="add_group", so the live screens reload
 * their category list.
 */
public class AddGroupActivity extends AppCompatActivity implements listeners.CategoryListener, View.OnClickListener {
    /** Row of the group list in focus: 0 add group, 1 favourites, 2 on the groups. */
    public static int selectedIndex = 1;

    /** GroupListCallback stores a list as the favourites in mode 1, else as groupKey's channels. */
    public int mode;
    /** Name of the group whose channels the right panel shows ("" for the favourites). */
    public String groupKey = "";

    /**
     * Holds all group and favourite data; showGroup and the edit paths read it again each time
     * instead of caching it.
     */
    public PreferencesHelper prefs;
    /**
     * onCreate replaces this with the localized word set; the default instance only matters before
     * onCreate runs.
     */
    public WordModels strings = new WordModels();
    /** The rows of the group list: add group, favourites, then the group names. */
    public List<String> categories = new ArrayList<>();
    public List<CategoryModel> categoryModels = new ArrayList<>();

    public MultiTypeAdapter groupAdapter;
    public LiveVerticalGridView groupList;
    public ChannelAddAdapter channelAdapter;
    public LiveVerticalGridView channelList;
    /**
     * showGroup builds a new list here on every call and hands it to the channel adapter.
     */
    public List<String> channelNames = new ArrayList<>();

    public View channelsPanel, emptyView, emptyIcon;
    public TextView titleText, emptyText, groupTitle, emptyChannelsText, addChannelsButton;
    /** The open name dialog (create or rename); AddGroupClickListener closes it. */
    public AddGroupFragment nameDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        prefs = new PreferencesHelper(this);
        strings = AppHelper.getWordModels(this);

        titleText = findViewById(R.id.tvlive_group_title);
        groupList = findViewById(R.id.tvlive_group_list);
        emptyIcon = findViewById(R.id.tvlive_group_empty_icon);
        emptyText = findViewById(R.id.tvlive_group_empty_text);
        channelsPanel = findViewById(R.id.tvlive_group_channels_panel);
        groupTitle = findViewById(R.id.tvlive_group_name);
        addChannelsButton = findViewById(R.id.tvlive_group_add_channels);
        channelList = findViewById(R.id.tvlive_group_channel_list);
        emptyView = findViewById(R.id.tvlive_group_channels_empty);
        emptyChannelsText = findViewById(R.id.tvlive_group_channels_empty_text);

        titleText.setText(strings.getStr_my_group());
        emptyText.setText(strings.getAdd_group());
        emptyChannelsText.setText(strings.getNo_channels());
        addChannelsButton.setText(getString(R.string.tvlive_add_channels));
        addChannelsButton.setOnClickListener(this);

        // Copies the saved names, so the two inserts below change only this list.
        categories = new ArrayList<>(prefs.getGroupNames());
        // The insert order fixes the row layout: "add group" at 0, favourites at 1 and group names
        // from 2. The index checks elsewhere (position < 2, selectedIndex > 1) depend on this
        // layout.
        categories.add(0, strings.getAdd_group());
        categories.add(1, strings.getFavorite());
        categoryModels = prefs.getLiveCategories();
        // The stored index can be stale after a group is deleted. Any value outside 1 to the last
        // row falls back to favourites, and row 0 is never restored; with 3 groups the rows are 0
        // to 4, so a saved 6 becomes 1.
        if (selectedIndex < 1 || selectedIndex > categories.size() - 1) {
            selectedIndex = 1;
        }

        // The adapter shares the categories list by reference, so changes to that list appear
        // after a notify.
        MultiTypeAdapter adapter = new MultiTypeAdapter(0);
        adapter.host = this;
        adapter.data = categories;
        adapter.listener = new GroupNameCallback(this);
        adapter.selectedPosition = selectedIndex;
        groupAdapter = adapter;
        // Starts with the empty channelNames and the flag true (no delete mark); the showGroup
        // call below loads the real rows and replaces this adapter if a group row is selected.
        channelAdapter = new ChannelAddAdapter(this, channelNames, true, this);
        // On TV both grids are single, non-looping columns that keep focus across layouts and
        // report selection through ItemSelectionListener; on other devices each grid gets a plain
        // vertical LinearLayoutManager.
        if (AppHelper.isTv(this)) {
            groupList.setNumColumns(1);
            groupList.setLoop(false);
            groupList.setPreserveFocusAfterLayout(true);
            groupList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(0, new View[1]));
            channelList.setNumColumns(1);
            channelList.setLoop(false);
            channelList.setPreserveFocusAfterLayout(true);
            channelList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(1, new View[1]));
        } else {
            groupList.setLayoutManager(new LinearLayoutManager(this));
            channelList.setLayoutManager(new LinearLayoutManager(this));
        }
        groupList.setAdapter(groupAdapter);
        channelList.setAdapter(channelAdapter);
        // The same index drives the list selection and the first showGroup call, so both panes
        // start on the same row.
        groupList.setSelectedPosition(selectedIndex);
        groupList.requestFocus();
        showGroup(selectedIndex, categories.get(selectedIndex));

        // Whatever is changed here, the live screens reload their categories on return.
        Intent result = new Intent();
        result.putExtra("is_changed", "add_group");
        setResult(RESULT_OK, result);
    }

    /**
     * Opens the name dialog: an empty name creates a group, editing renames the group at
     * selectedIndex. AddGroupClickListener stores the name and updates the list.
     */
    public final void editGroup(String name, boolean editing) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("fragment_add_group");
        // Calling this while the dialog is open closes the dialog instead of opening a second one,
        // so it acts as a toggle.
        if (existing != null) {
            fragmentManager.beginTransaction().remove(existing).commit();
            return;
        }
        AddGroupFragment fragment = new AddGroupFragment();
        fragment.editTarget = new ActivityHolder(this, editing);
        fragment.editMode = editing;
        fragment.groupName = name;
        nameDialog = fragment;
        fragment.show(fragmentManager, "fragment_add_group");
    }

    /** Shows the channels of the row at position in the right panel. */
    public final void showGroup(int position, String name) {
        // Stored first so that the click and key handlers, which read selectedIndex, see this row
        // even when the call comes from a focus change.
        selectedIndex = position;
        // A new list on every call, so the rows held by the previous adapter are not changed
        // underneath it.
        channelNames = new ArrayList<>();
        // Row 0 shows no channels and no add button, and the empty view below also stays hidden
        // for it.
        if (position == 0) {
            groupKey = "";
            groupTitle.setText(strings.getAdd_group());
            addChannelsButton.setVisibility(View.GONE);
        } else if (position == 1) {
            groupKey = "";
            groupTitle.setText(name);
            channelNames.addAll(prefs.getFavoriteChannels());
            addChannelsButton.setVisibility(View.GONE);
        } else {
            // For a group, the displayed name is also the key used to load and save its channels.
            groupKey = name;
            groupTitle.setText(name);
            channelNames.addAll(prefs.getGroupChannels(name));
            addChannelsButton.setVisibility(View.VISIBLE);
        }
        // Only a group's own channels can be taken out (the adapter shows the delete mark when its
        // flag is false); the favourites are changed on the live screens.
        // The adapter is replaced only when that flag changes: replacing it under a focused row
        // (a click that takes a channel out) moves the focus to the group list, whose focus
        // listener would come back here while the list is still being swapped.
        if (channelAdapter.showDelete == (position < 2)) {
            channelAdapter.setItems(channelNames);
        } else {
            channelAdapter = new ChannelAddAdapter(this, channelNames, position < 2, this);
            channelList.setAdapter(channelAdapter);
        }
        // Favourites with no channels show the empty view; row 0 never does, because position > 0
        // fails for it.
        emptyView.setVisibility(channelNames.isEmpty() && position > 0 ? View.VISIBLE : View.GONE);
        // categories always holds the two fixed rows, so a size of 2 means no groups exist yet and
        // the hint to add one is shown.
        emptyIcon.setVisibility(categories.size() > 2 ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(categories.size() > 2 ? View.GONE : View.VISIBLE);
    }

    /** A click (flag true) on a channel of a group takes it out of the group; focus does nothing. */
    @Override
    public Object onItemSelected(Object item, Serializable position, Serializable flag) {
        // Ignores focus events (flag false), the "add group" and favourites rows, and an empty
        // group key.
        if (!(Boolean) flag || selectedIndex < 2 || groupKey.isEmpty()) {
            return null;
        }
        // Works on the stored list rather than on channelNames; List.remove(Object) drops only the
        // first matching name.
        List<String> names = new ArrayList<>(prefs.getGroupChannels(groupKey));
        names.remove((String) item);
        prefs.saveGroupChannels(groupKey, names);
        showGroup(selectedIndex, groupKey);
        // Keeps the selection near the removed row. Removing the last of 4 channels, at position
        // 3, leaves 3 names, so min(3, 2) = 2 is selected; emptying the list gives max(0, -1) = 0.
        channelList.setSelectedPosition(Math.max(0, Math.min((Integer) position, names.size() - 1)));
        return null;
    }

    @Override
    public void onClick(View view) {
        // Also checks selectedIndex, so the picker opens only while a real group row is selected.
        if (view.getId() == R.id.tvlive_group_add_channels && selectedIndex > 1) {
            openChannelPicker();
        }
    }

    /** The group's channel picker; on Back the panel shows the group's new channel list. */
    public final void openChannelPicker() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only one picker can be open at a time; a repeat click while it is showing does nothing.
        if (fragmentManager.findFragmentByTag("fragment_channel_picker") != null) {
            return;
        }
        // The row and name are captured now, so the result is saved to this group even if the
        // selection moves while the picker is open.
        final int position = selectedIndex;
        final String name = groupKey;
        ChannelPickerFragment picker = new ChannelPickerFragment();
        picker.groupName = name;
        picker.resultListener = new ChannelPickerFragment.ResultListener() {
            @Override
            public void onResult(List names) {
                // The picker stores the names only when it is dismissed, after this call.
                prefs.saveGroupChannels(name, names);
                showGroup(position, name);
                // After a pick, focus goes to the channels panel rather than back to the group
                // list.
                channelsPanel.requestFocus();
            }
        };
        picker.show(fragmentManager, "fragment_channel_picker");
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Left from the channels goes back to the group list, right from it into the panel.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && (channelList.hasFocus() || addChannelsButton.hasFocus())) {
                groupList.setSelectedPosition(selectedIndex);
                groupList.requestFocus();
                return true;
            }
            // Ignored on row 0. Otherwise the key is consumed even when nothing on the right can
            // take focus, so focus never leaves the group list sideways by default.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && groupList.hasFocus() && selectedIndex > 0) {
                // Channels come first; an empty group sends focus to the add button, and
                // favourites with no channels keep focus where it is.
                if (!channelNames.isEmpty()) {
                    channelList.requestFocus();
                } else if (addChannelsButton.getVisibility() == View.VISIBLE) {
                    addChannelsButton.requestFocus();
                }
                return true;
            }
        }
        // Key releases and all other keys go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}

/*
 * Robolectric tests of user channel groups. Each test loads a playlist through LoadedPlaylist,
 * opens AddGroupActivity directly or from a live screen's first row, clicks rows found through
 * holder, and checks both screen fields and what PreferencesHelper stored. Leaving the groups
 * screen goes through returnTo, which hands its result to the caller so it rebuilds its
 * categories; groups then appear from row 5 with ids from 6000, and the category shown before
 * stays shown.
 */
package app.mellario.tv.activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapters.CountViewHolder;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;

import fragments.AddGroupFragment;
import fragments.ChannelPickerFragment;
import fragments.GroupFragment;
import fragments.RenameFragment;
import fragments.SearchChannelFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/**
 * User groups: AddGroupActivity and its dialogs over the stand-in's Xtream playlist, started
 * from the live screens' "add group" row, and the groups in those screens' category lists.
 * The stand-in's channels in "all" order: World News 24, City News, Sport One, Goal TV, Cartoon Land,
 * Night Club.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGroupActivityTest {
    private LoadedPlaylist playlist;
    /**
     * Built on the application context, the same store the activities write, so groups are read as
     * saved.
     */
    private PreferencesHelper prefs;

    @Before
    public void setUp() throws Exception {
        playlist = LoadedPlaylist.load(false);
        prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
        // The field is static and the phone test expects it to become 2, so each test starts from
        // 1.
        AddGroupActivity.selectedIndex = 1;
    }

    @After
    public void tearDown() {
        // Runs after a failed assertion too, so what load opened is always closed.
        playlist.close();
    }

    @Test(timeout = 60000)
    @Config(qualifiers = "television")
    public void groupIsCreatedFilledAndShownInTheLiveCategoryList() {
        // Set explicitly because LTVApp.contentType is static; 1 makes CategoryActivity list live
        // categories.
        LTVApp.contentType = 1;
        CategoryActivity home = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Row 0 is the add-group entry, started for a result so the grid can refresh on return.
        row(home.categoryGrid, 0).performClick();
        IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        AddGroupActivity groups = Robolectric.buildActivity(AddGroupActivity.class, started.intent).setup().get();
        // Rows 0 and 1 of the all list are World News 24 and City News, stored in tick order.
        makeGroup(groups, "Mine", 0, 1);
        assertEquals(asList("World News 24", "City News"), prefs.getGroupChannels("Mine"));
        assertEquals(asList("World News 24", "City News"), groups.channelNames);

        returnTo(home, started, groups);
        // Index 5 is the first row after the fixed ones, and the first group reads "6000 Mine".
        CategoryModel group = (CategoryModel) home.categories.get(5);
        assertEquals("6000 Mine", group.getId() + " " + group.getName());
        CountViewHolder groupRow = (CountViewHolder) holder(home.categoryGrid, 5);
        assertEquals("2 channels", groupRow.countView.getText().toString());
        // The group row opens a channel list holding only the group's channels.
        groupRow.itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        LiveChannelActivity live = Robolectric.buildActivity(LiveChannelActivity.class, open).setup().get();
        assertEquals(asList("World News 24", "City News"), names(live.channels));
    }

    @Test(timeout = 60000)
    @Config(qualifiers = "television")
    public void renameKeepsTheChannelsAndDeleteTakesOnlyThatGroup() {
        AddGroupActivity groups = open();
        // Mine holds row 0 (World News 24), Other row 4 (Cartoon Land); in groupList they sit at
        // rows 2 and 3, after Add Group and Favorites.
        makeGroup(groups, "Mine", 0);
        makeGroup(groups, "Other", 4);

        // Renaming keeps the group's id, 6000:Best beside 7000:Other, and moves its channels to
        // the new name, leaving none under Mine.
        groupAction(groups, 2, 0);
        AddGroupFragment name = (AddGroupFragment) groups.getSupportFragmentManager().findFragmentByTag("fragment_add_group");
        assertEquals("Mine", name.nameInput.getText().toString());
        name.nameInput.setText("Best");
        name.okButton.performClick();
        idle();
        assertEquals(asList("Best", "Other"), prefs.getGroupNames());
        assertEquals(asList("World News 24"), prefs.getGroupChannels("Best"));
        assertTrue(prefs.getGroupChannels("Mine").isEmpty());
        assertEquals("6000:Best 7000:Other", rowsFromFirstGroup(prefs.getLiveCategories(), 2));

        // Deleting row 3 removes Other's name, channels and 7000 row, so the playlist's first
        // category, 1:News, follows Best.
        groupAction(groups, 3, 1);
        assertEquals(asList("Best"), prefs.getGroupNames());
        assertTrue(prefs.getGroupChannels("Other").isEmpty());
        assertEquals("6000:Best 1:News", rowsFromFirstGroup(prefs.getLiveCategories(), 2));
        assertEquals(asList("Add Group", "Favorites", "Best"), groups.categories);
        // The panel leaves the deleted group: no "add channels" that would refill it.
        assertEquals(View.GONE, groups.addChannelsButton.getVisibility());
    }

    @Test(timeout = 60000)
    @Config(qualifiers = "television")
    public void blankAndTakenNamesAreRefusedAndFixedRowsHaveNoRename() {
        AddGroupActivity groups = open();
        // Three spaces count as blank: nothing is stored and the dialog stays added for another
        // try.
        AddGroupFragment name = nameDialog(groups, "   ");
        assertTrue(prefs.getGroupNames().isEmpty());
        assertTrue("a refused name keeps the dialog open", name.isAdded());
        // Surrounding spaces are trimmed, so this stores "Mine".
        name.nameInput.setText(" Mine ");
        name.okButton.performClick();
        idle();
        assertEquals(asList("Mine"), prefs.getGroupNames());

        // The same name again is refused with the duplicate-name toast; the list still holds one
        // Mine.
        name = nameDialog(groups, "Mine");
        assertEquals(asList("Mine"), prefs.getGroupNames());
        assertEquals(groups.strings.getStr_contain_this_name(), ShadowToast.getTextOfLatestToast());

        name.backButton.performClick();
        idle();
        // Rows 0 and 1 are fixed: a long press opens no rename dialog for them.
        for (int fixed = 0; fixed < 2; fixed++) {
            row(groups.groupList, fixed).performLongClick();
            idle();
            assertNull(groups.getSupportFragmentManager().findFragmentByTag("fragment_rename"));
        }
    }

    @Test(timeout = 60000)
    @Config(qualifiers = "television")
    public void groupsNamedLikeFixedRowsLeaveThoseRowsAlone() {
        AddGroupActivity groups = open();
        // Groups named All and Favorites land at groupList rows 2 and 3; renaming one and deleting
        // the other must leave the fixed categories of the same names alone.
        nameDialog(groups, "All");
        nameDialog(groups, "Favorites");
        groupAction(groups, 2, 0);
        AddGroupFragment name = (AddGroupFragment) groups.getSupportFragmentManager().findFragmentByTag("fragment_add_group");
        name.nameInput.setText("Mine");
        name.okButton.performClick();
        idle();
        groupAction(groups, 3, 1);
        List<CategoryModel> rows = prefs.getLiveCategories();
        // The fixed rows keep the ids all_id and fav_id; only the group rows from 5 change.
        assertEquals("all_id:All fav_id:Favorites", rows.get(2).getId() + ":" + rows.get(2).getName() + " " + rows.get(3).getId() + ":" + rows.get(3).getName());
        assertEquals("6000:Mine 1:News", rowsFromFirstGroup(rows, 2));
        assertEquals(asList("Mine"), prefs.getGroupNames());
    }

    @Test(timeout = 60000)
    @Config(qualifiers = "television")
    public void pickerTicksChannelsOfTheChosenCategoryAndTakesThemOut() {
        AddGroupActivity groups = open();
        ChannelPickerFragment picker = picker(groups, "Mine");
        row(picker.channelList, 0).performClick();
        // A click toggles, so a second click on row 0 takes World News 24 out again.
        row(picker.channelList, 0).performClick();
        assertTrue("a second tick takes the channel out again", picker.groupChannels.isEmpty());

        picker.categoryButton.performClick();
        idle();
        GroupFragment categories = (GroupFragment) groups.getSupportFragmentManager().findFragmentByTag("fragment_group");
        // Row 2 of the category grid is Sports, whose two channels replace the picker's list.
        row(categories.gridView, 2).performClick();
        idle();
        assertEquals("Sports", picker.categoryTitle.getText().toString());
        assertEquals(asList("Sport One", "Goal TV"), names(picker.channels));
        row(picker.channelList, 1).performClick();
        row(picker.channelList, 0).performClick();
        // Ticks are kept in click order, Goal TV (row 1) before Sport One (row 0), and the count
        // reads "2/300".
        assertEquals(asList("Goal TV", "Sport One"), picker.groupChannels);
        assertEquals("2/300", picker.countText.getText().toString());

        // A click in the group list removes that channel at once: preferences drop Goal TV before
        // Done.
        row((RecyclerView) picker.groupChannelList, 0).performClick();
        assertEquals(asList("Sport One"), prefs.getGroupChannels("Mine"));
        assertTrue("Goal TV is ticked as not in the group again", picker.checkedStates[1]);
        picker.doneButton.performClick();
        idle();
        // After Done the groups screen lists the saved channels; clicking the row removes Sport
        // One as well.
        assertEquals(asList("Sport One"), groups.channelNames);
        row(groups.channelList, 0).performClick();
        assertTrue(prefs.getGroupChannels("Mine").isEmpty());
    }

    @Test(timeout = 60000)
    @Config(qualifiers = "television")
    public void pickerSearchSelectsAllClearsAndConfirms() {
        AddGroupActivity groups = open();
        ChannelPickerFragment picker = picker(groups, "Mine");
        // Row 4 (Cartoon Land) is ticked before searching and must survive the search's Clear.
        row(picker.channelList, 4).performClick();
        picker.searchButton.performClick();
        idle();
        SearchChannelFragment search = (SearchChannelFragment) groups.getSupportFragmentManager().findFragmentByTag("fragment_search_channel");
        // Lower-case "news" finds both channels with "News" in their names, so matching ignores
        // case.
        search.searchBox.setText("news");
        idle();
        assertEquals(asList("World News 24", "City News"), names(search.allChannels));
        // All appends the matches after the earlier pick; Clear takes out only the matches,
        // leaving Cartoon Land.
        search.allButton.performClick();
        assertEquals(asList("Cartoon Land", "World News 24", "City News"), search.selectedNames);
        search.clearButton.performClick();
        assertEquals(asList("Cartoon Land"), search.selectedNames);
        // Row 1 of the results is City News; Complete saves both picks in selection order, sets
        // the count to 2 and closes the search.
        row(search.channelList, 1).performClick();
        search.completeButton.performClick();
        idle();
        assertEquals(asList("Cartoon Land", "City News"), prefs.getGroupChannels("Mine"));
        assertEquals("2/300", picker.countText.getText().toString());
        assertNull(groups.getSupportFragmentManager().findFragmentByTag("fragment_search_channel"));
    }

    @Test(timeout = 60000)
    @Config(qualifiers = "television")
    public void liveScreenShowsTheGroupKeepsItsRowsAndSearchesInIt() {
        // Hides category id 3 for this playlist, stored as a JSON list under a key ending in the
        // playlist id.
        prefs.preferences.edit().putString("invisible_live_categories" + prefs.getPlaylistId(), "[\"3\"]").commit();
        prefs.setCategoryPosition(6);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        assertEquals("Sports", live.categories.get(live.categoryIndex).getName());
        row(live.categoryGrid, 0).performClick();
        IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        AddGroupActivity groups = Robolectric.buildActivity(AddGroupActivity.class, started.intent).setup().get();
        // Rows 0 and 2 of the all list: World News 24 and Sport One.
        makeGroup(groups, "Mine", 0, 2);

        returnTo(live, started, groups);
        // The group takes row 5 and pushes News, Sports and XXX Adult down, with hidden id 3
        // absent; the selected index moves with them, so Sports stays shown.
        assertEquals("6000:Mine 1:News 2:Sports 4:XXX Adult", rowsFromFirstGroup(live.categories, 4));
        assertEquals("the category shown stays shown", "Sports", live.categories.get(live.categoryIndex).getName());
        assertEquals(asList("Sport One", "Goal TV"), names(live.channels));

        row(live.categoryGrid, 5).performClick();
        assertEquals(asList("World News 24", "Sport One"), names(live.channels));
        // Search runs inside the selected group: "news" finds World News 24 of the group but not
        // City News.
        live.searchText.setText("sport");
        idle();
        assertEquals(asList("Sport One"), names(live.channels));
        live.searchText.setText("news");
        idle();
        assertEquals(asList("World News 24"), names(live.channels));
    }

    @Test(timeout = 60000)
    public void onPhonesTheNewGroupIsSelectedAndShownInTheLiveList() {
        // Without the television qualifier the live screen is LiveMobileActivity; position 5 shows
        // News while no group exists.
        prefs.setCategoryPosition(5);
        LiveMobileActivity live = Robolectric.buildActivity(LiveMobileActivity.class).setup().get();
        row(live.categoryList, 0).performClick();
        IntentForResult started = shadowOf(live).getNextStartedActivityForResult();
        AddGroupActivity groups = Robolectric.buildActivity(AddGroupActivity.class, started.intent).setup().get();
        nameDialog(groups, "Mine");
        // A new group becomes the selected row, index 2, the first after Add Group and Favorites.
        assertEquals(2, AddGroupActivity.selectedIndex);
        row(groups.groupList, 2).performClick();
        idle();
        groups.addChannelsButton.performClick();
        idle();
        ChannelPickerFragment picker = (ChannelPickerFragment) groups.getSupportFragmentManager().findFragmentByTag("fragment_channel_picker");
        row(picker.channelList, 4).performClick();
        picker.doneButton.performClick();
        idle();

        returnTo(live, started, groups);
        assertEquals("6000:Mine 1:News", rowsFromFirstGroup(live.categories, 2));
        // The group inserted at row 5 moves the shown category from index 5 to 6.
        assertEquals("the category shown stays shown", 6, live.categoryIndex);
        row(live.categoryList, 5).performClick();
        assertEquals(asList("Cartoon Land"), names(live.channels));
        live.searchInput.setText("news");
        idle();
        // The group holds only Cartoon Land, so "news" finds nothing in it.
        assertTrue(live.channels.isEmpty());
    }

    private static AddGroupActivity open() {
        // An explicit intent with no extras, not started for a result.
        return Robolectric.buildActivity(AddGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddGroupActivity.class)).setup().get();
    }

    /** Opens the name dialog from the "add group" row and confirms name. */
    private static AddGroupFragment nameDialog(AddGroupActivity groups, String name) {
        row(groups.groupList, 0).performClick();
        idle();
        AddGroupFragment dialog = (AddGroupFragment) groups.getSupportFragmentManager().findFragmentByTag("fragment_add_group");
        dialog.nameInput.setText(name);
        dialog.okButton.performClick();
        idle();
        // Returned so a caller can check whether a refused name left it open, or close it.
        return dialog;
    }

    /** Creates the group name and opens its channel picker. */
    private static ChannelPickerFragment picker(AddGroupActivity groups, String name) {
        nameDialog(groups, name);
        // Focus on the newest group's row, the last of categories, chooses the group Add Channels
        // fills; holder lays the list out first so that row exists.
        holder(groups.groupList, groups.categories.size() - 1).itemView.requestFocus();
        idle();
        groups.addChannelsButton.performClick();
        idle();
        return (ChannelPickerFragment) groups.getSupportFragmentManager().findFragmentByTag("fragment_channel_picker");
    }

    /** Creates the group name holding the channels at rows of the picker's "all" list. */
    private static void makeGroup(AddGroupActivity groups, String name, int... rows) {
        ChannelPickerFragment picker = picker(groups, name);
        for (int r : rows) {
            row(picker.channelList, r).performClick();
        }
        picker.doneButton.performClick();
        idle();
    }

    /** Long-presses the group at row and picks option (0 rename, 1 delete) of its dialog. */
    private static void groupAction(AddGroupActivity groups, int row, int option) {
        row(groups.groupList, row).performLongClick();
        idle();
        RenameFragment actions = (RenameFragment) groups.getSupportFragmentManager().findFragmentByTag("fragment_rename");
        row(actions.recyclerView, option).performClick();
        idle();
    }

    /** Leaves the groups screen with Back and hands its result to the screen that started it. */
    private static void returnTo(Activity caller, IntentForResult started, AddGroupActivity groups) {
        // Back finishes with is_changed set to add_group; Robolectric delivers no result by
        // itself, so receiveResult passes the request intent, code and data to the caller's
        // onActivityResult.
        groups.onBackPressed();
        idle();
        assertTrue(groups.isFinishing());
        assertEquals("add_group", shadowOf(groups).getResultIntent().getStringExtra("is_changed"));
        shadowOf(caller).receiveResult(started.intent, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        idle();
    }

    private static void idle() {
        // Runs everything queued on the main looper now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out holder of the row at position of list. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        idle();
        // An exact 1000 by 3000 pixel pass gives the list a size so it binds its rows; with no
        // layout the lookup finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    private static View row(RecyclerView list, int position) {
        return holder(list, position).itemView;
    }

    private static List<String> names(List channels) {
        List<String> names = new ArrayList<>();
        for (Object channel : channels) {
            // The lists are raw, so a non-channel item fails here with a ClassCastException.
            names.add(((EPGChannel) channel).getName());
        }
        return names;
    }

    /** "id:name" of count categories from row 5 (where the groups begin). */
    private static String rowsFromFirstGroup(List categories, int count) {
        StringBuilder rows = new StringBuilder();
        // Row 5 is where groups begin; count 2 reads rows 5 and 6, e.g. "6000:Best 7000:Other". A
        // list shorter than 5 + count throws IndexOutOfBoundsException.
        for (int i = 5; i < 5 + count; i++) {
            CategoryModel category = (CategoryModel) categories.get(i);
            rows.append(i > 5 ? " " : "").append(category.getId()).append(':').append(category.getName());
        }
        return rows.toString();
    }
}

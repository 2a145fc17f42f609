/*
 * Robolectric tests for the phone live screen that shows the category column, channel list and
 * player together. Each test opens the screen over a freshly loaded playlist. It then checks
 * category rows and counts, hidden categories, PIN-guarded categories, the favourite and lock
 * buttons, search and the HLS format setting. Row lookup, PIN entry and name listing come from
 * LiveChannelMobileActivityTest, and asynchronous store updates are polled with
 * LoadedPlaylist.await.
 */
package app.mellario.tv.activities.mobile;

import static app.mellario.tv.activities.mobile.LiveChannelMobileActivityTest.names;
import static app.mellario.tv.activities.mobile.LiveChannelMobileActivityTest.pinDialog;
import static app.mellario.tv.activities.mobile.LiveChannelMobileActivityTest.enterPin;
import static app.mellario.tv.activities.mobile.LiveChannelMobileActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import data.ContentRepository;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import app.mellario.tv.R;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;

import fragments.LockDialogFragment;
import fragments.SearchFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/** On phones: the live screen with its category column (LiveMobileActivity) over the stand-in's Xtream playlist. */
@RunWith(RobolectricTestRunner.class)
public class LiveMobileActivityTest {
    private LoadedPlaylist playlist;

    @Before
    public void setUp() throws Exception {
        playlist = LoadedPlaylist.load(false);
    }

    @After
    public void tearDown() {
        playlist.close();
    }

    /** Starts the screen as the main menu's live_tv key does on phones. */
    static LiveMobileActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveMobileActivity.class).putExtra("is_full", false);
        return Robolectric.buildActivity(LiveMobileActivity.class, intent).setup().get();
    }

    /** "name count" of each category row, as the column shows them. */
    static List<String> rows(LiveMobileActivity activity) {
        List<String> rows = new ArrayList<>();
        // Each row is scrolled to and bound in turn, so the helper also reads rows beyond the
        // visible part.
        for (int i = 0; i < activity.categoryAdapter.getItemCount(); i++) {
            View row = row(activity.categoryList, i);
            TextView count = row.findViewById(R.id.txt_count);
            // A hidden count view adds nothing, so Add Group reads just its name, while Recently
            // Viewed with one channel reads Recently Viewed 1.
            rows.add(((TextView) row.findViewById(R.id.txt_name)).getText() + (count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
        }
        return rows;
    }

    @Test(timeout = 60000)
    public void aPlaylistWithoutChannelsOpensOnItsCategories() {
        // All channels are deleted before the screen opens, so with nothing to play the adapter is
        // empty and no player is created.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(EPGChannel.class).findAll().deleteAllFromRealm());
        LiveMobileActivity activity = open();
        assertEquals(0, activity.channelAdapter.getItemCount());
        assertNull(activity.player);
    }

    @Test(timeout = 60000)
    public void listsTheCategoriesWithTheirCounts() {
        LiveMobileActivity activity = open();
        // The first start plays the first channel of All, which makes it recent.
        LoadedPlaylist.await(() -> ContentRepository.getInstance().getChannels(activity.categories.get(1), "", false, 0).size() == 1, "recent");
        // All 6 is the sum of News 2, Sports 2, Kids 1 and XXX Adult 1. Recently Viewed holds the
        // one channel played at start.
        assertEquals(Arrays.asList("Add Group", "Recently Viewed 1", "All 6", "Favorites 0", "Locked Channels 0",
                "News 2", "Sports 2", "Kids 1", "XXX Adult 1"), rows(activity));
    }

    @Test(timeout = 60000)
    public void hiddenCategoryIsLeftOut() {
        PreferencesHelper preferences = new PreferencesHelper(RuntimeEnvironment.getApplication());
        // As the settings' hide-categories dialog stores it.
        preferences.preferences.edit().putString("invisible_live_categories" + preferences.getPlaylistId(), "[\"2\"]").commit();
        assertFalse(rows(open()).contains("Sports 2"));
    }

    @Test(timeout = 60000)
    public void opensACategoryAndPlaysItsChannels() {
        LiveMobileActivity activity = open();
        // Row 5 is News, and its click replaces the channel list with the category's two channels.
        row(activity.categoryList, 5).performClick();
        assertEquals(Arrays.asList("World News 24", "City News"), names(activity.channels));
        assertEquals(2, activity.channelAdapter.getItemCount());
        row(activity.channelList, 1).performClick();
        assertEquals(playlist.server.url() + "live/demo/demo123/102.ts", activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("6 • Group : News", activity.groupText.getText().toString());
    }

    @Test(timeout = 60000)
    public void adultAndLockedCategoriesNeedThePin() {
        LiveMobileActivity activity = open();
        // Row 8 is XXX Adult, which asks for the PIN under the fragment_lock tag before showing
        // its channels.
        row(activity.categoryList, 8).performClick();
        LockDialogFragment dialog = pinDialog(activity, "fragment_lock");
        enterPin(dialog, "9999");
        assertEquals(activity.strings.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        // A wrong PIN leaves the six channels of All in place.
        assertEquals(6, activity.channels.size());
        enterPin(dialog, "0000");
        assertEquals(Arrays.asList("Night Club"), names(activity.channels));

        // Locked Channels is empty here, so it answers with a toast and opens no PIN dialog.
        row(activity.categoryList, 4).performClick();
        assertEquals(activity.strings.getStr_no_lock_channels(), ShadowToast.getTextOfLatestToast());
        assertNull(pinDialog(activity, "fragment_lock"));
    }

    @Test(timeout = 60000)
    public void favouriteAndLockFromThePlayerCountInTheirCategories() {
        LiveMobileActivity activity = open();
        // Both buttons act on the channel playing at start, World News 24, and each count updates
        // only after the store write.
        activity.favButton.performClick();
        LoadedPlaylist.await(() -> rows(activity).contains("Favorites 1"), "favourite");
        activity.lockButton.performClick();
        LoadedPlaylist.await(() -> rows(activity).contains("Locked Channels 1"), "lock");

        // Opening Locked Channels needs the PIN, and after it the list shows the one locked
        // channel.
        row(activity.categoryList, 4).performClick();
        enterPin(pinDialog(activity, "fragment_lock"), "0000");
        assertEquals(Arrays.asList("World News 24"), names(activity.channels));
        // Unlocking from the player uses the channel-lock dialog tag. Once the right PIN goes
        // through, the channel leaves the open Locked list and the count drops to 0.
        activity.lockButton.performClick();
        LockDialogFragment dialog = pinDialog(activity, "fragment_channel_lock");
        enterPin(dialog, "1111");
        assertEquals(activity.strings.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        enterPin(dialog, "0000");
        LoadedPlaylist.await(() -> activity.channels.isEmpty() && rows(activity).contains("Locked Channels 0"), "unlock");
    }

    @Test(timeout = 60000)
    public void findsAChannelBySearch() {
        LiveMobileActivity activity = open();
        activity.searchInput.setText("goal");
        assertEquals(Arrays.asList("Goal TV"), names(activity.channels));

        activity.fullSearchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_search");
        search.searchField.setText("cartoon");
        // cartoon matches one Kids channel, stream 301. Picking it plays it, clears the inline
        // search and restores all six channels.
        row(search.channelGrid, 0).performClick();
        assertEquals(playlist.server.url() + "live/demo/demo123/301.ts", activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("", activity.searchInput.getText().toString());
        assertEquals(6, activity.channels.size());
    }

    /** With the HLS live format the screen plays the .m3u8 URL, which media3 takes as HLS. */
    @Test(timeout = 60000)
    public void hlsFormatPlaysTheM3u8UrlAsHls() {
        // The format is saved before the screen opens, since it is read when the first channel's
        // URL is built.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).preferences.edit().putString("live_stream_format", "m3u8").commit();
        LiveMobileActivity activity = open();
        MediaItem item = activity.player.getCurrentMediaItem();
        assertEquals(playlist.server.url() + "live/demo/demo123/101.m3u8", item.localConfiguration.uri.toString());
        // DefaultMediaSourceFactory picks HLS from the .m3u8 extension, the same choice the player
        // makes for this item.
        assertTrue(new DefaultMediaSourceFactory(activity).createMediaSource(item) instanceof HlsMediaSource);
    }
}

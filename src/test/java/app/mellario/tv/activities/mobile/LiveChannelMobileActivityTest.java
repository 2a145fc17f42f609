/*
 * Robolectric tests for the phone screen that shows one category's channels. Each test loads a
 * playlist and opens the screen on a category by writing its position to the preferences. It then
 * drives the list, buttons, lock dialog and search fragment, checking the player's current item,
 * the toasts and the stored favourite, recent and lock state. The static helpers are also used by
 * LiveMobileActivityTest. Results that arrive asynchronously are polled with LoadedPlaylist.await
 * rather than asserted straight away.
 */
package app.mellario.tv.activities.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import data.ContentRepository;

import app.mellario.tv.activities.CategoryActivity;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;

import fragments.LockDialogFragment;
import fragments.SearchFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/** On phones: one category's channels (LiveChannelMobileActivity) over the stand-in's playlists. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelMobileActivityTest {
    /** Category rows as the load builds them: 0 add group, 1 recent, 2 all, 3 favourites, 4 locked, 5 News ... */
    static final int RECENT = 1, ALL = 2, FAVORITES = 3, NEWS = 5;
    /**
     * Each test sets this itself, because the M3U test needs load(true) while the others use
     * load(false).
     */
    private LoadedPlaylist playlist;

    @After
    public void tearDown() {
        playlist.close();
    }

    /** Starts the screen as CategoryClickHandler does: the category position in the preferences, is_full false. */
    static LiveChannelMobileActivity open(int category) {
        // The intent carries only is_full, so the category the screen opens on must be saved in
        // the preferences before the activity is built.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).setCategoryPosition(category);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChannelMobileActivity.class).putExtra("is_full", false);
        return Robolectric.buildActivity(LiveChannelMobileActivity.class, intent).setup().get();
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first makes the row bound even if it lies below the visible part. Idling lets
        // the scroll and layout run before the holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> names(List<?> channels) {
        List<String> names = new ArrayList<>();
        for (Object channel : channels) {
            // Each entry is cast to EPGChannel, so the list must hold only channels; anything else
            // throws ClassCastException.
            names.add(((EPGChannel) channel).getName());
        }
        return names;
    }

    /**
     * The URL of the media item the player was handed. Read it right after the pick: the stand-in's
     * few TS bytes do not prepare, so the screen's retries end with no player.
     */
    static String playing(LiveChannelMobileActivity activity) {
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    static LockDialogFragment pinDialog(FragmentActivity activity, String tag) {
        // Dialog fragments are committed asynchronously, so idling first lets findFragmentByTag
        // see one just shown. A null result means no dialog was opened.
        shadowOf(Looper.getMainLooper()).idle();
        return (LockDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types the PIN and presses OK; the answer runs at once (no looper run after it). */
    static void enterPin(LockDialogFragment dialog, String pin) {
        dialog.passwordField.setText(pin);
        dialog.okButton.performClick();
    }

    private String live(String id) {
        // This builds the expected .ts URL of a live stream from the local server address; for
        // example, id 102 gives the server address followed by live/demo/demo123/102.ts.
        return playlist.server.url() + "live/demo/demo123/" + id + ".ts";
    }

    @Test(timeout = 60000)
    public void listsTheCategorysChannels() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LTVApp.contentType = 1;
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        row(categories.categoryGrid, NEWS).performClick();
        // The category tap starts the channel screen for a result. Its recorded intent is replayed
        // to build the screen exactly as the tap would.
        Intent open = shadowOf(categories).getNextStartedActivityForResult().intent;
        assertEquals(LiveChannelMobileActivity.class.getName(), open.getComponent().getClassName());
        LiveChannelMobileActivity activity = Robolectric.buildActivity(LiveChannelMobileActivity.class, open).setup().get();
        // News holds two channels in load order, and the first of them, stream 101, is the one
        // streamed at start.
        assertEquals(Arrays.asList("World News 24", "City News"), names(activity.channelList));
        assertEquals(2, activity.channelRecycler.getAdapter().getItemCount());
        assertEquals(live("101"), activity.streamUrl);
    }

    @Test(timeout = 60000)
    public void playsTheTappedChannel() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LiveChannelMobileActivity activity = open(NEWS);
        // Row 1 is City News, so the tap must switch the player to stream 102 and the title text
        // to its name.
        row(activity.channelRecycler, 1).performClick();
        assertEquals(live("102"), playing(activity));
        assertEquals("City News", activity.nameText.getText().toString());
    }

    @Test(timeout = 60000)
    public void showsNowAndNextFromTheGuide() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LiveChannelMobileActivity activity = open(NEWS);
        // The guide is asked for after the 500 ms debounce of the channel pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The guide arrives from the server asynchronously, so the test polls for epgList rather
        // than idling once.
        LoadedPlaylist.await(() -> activity.epgList != null, "guide");
        List<String> cycle = Arrays.asList("Morning Briefing", "World Report", "Business Today");
        String now = activity.currentProgramText.getText().toString();
        // The current programme depends on the clock, so the test checks only that it is one of
        // the three and that the next one is its successor. For example, World Report at index 1
        // gives (1+1)%3 = 2, Business Today, and Business Today wraps to index 0.
        assertTrue(now, cycle.contains(now));
        assertEquals(cycle.get((cycle.indexOf(now) + 1) % 3), activity.nextProgramText.getText().toString());
        assertEquals(4, activity.epgRecycler.getAdapter().getItemCount());
    }

    @Test(timeout = 60000)
    public void guideThatFailsShowsNoInformation() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LiveChannelMobileActivity activity = open(NEWS);
        // The server is stopped after the screen is up, so the guide request, sent only after the
        // debounce, fails.
        playlist.server.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // currentTimeText stays empty until the failure is handled, so a non-empty text marks the
        // end of the request.
        LoadedPlaylist.await(() -> activity.currentTimeText.getText().length() > 0, "no guide");
        assertEquals(activity.labels.getNo_information(), activity.currentTimeText.getText().toString());
        assertEquals(activity.labels.getNo_information(), activity.nextProgramText.getText().toString());
    }

    @Test(timeout = 60000)
    public void favouriteShowsUnderFavourites() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LiveChannelMobileActivity activity = open(NEWS);
        // The favourite button acts on the playing channel, which is the first of News, World News
        // 24.
        activity.favoriteButton.performClick();
        assertEquals(activity.labels.getChannel_added_to_fav(), ShadowToast.getTextOfLatestToast());
        // The toast comes at once but the store write lands later, so the saved favourites are
        // polled before a new screen is opened on Favorites.
        LoadedPlaylist.await(() -> activity.settings.getFavoriteChannels().contains("World News 24"), "favourite");
        assertEquals(Arrays.asList("World News 24"), names(open(FAVORITES).channelList));
    }

    @Test(timeout = 60000)
    public void recentChannelsComeFirst() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LiveChannelMobileActivity activity = open(NEWS);
        // World News 24 played at start, so tapping City News puts both in Recently Viewed, newest
        // first, which is the order the recent screen must show.
        row(activity.channelRecycler, 1).performClick();
        CategoryModel recent = (CategoryModel) activity.categories.get(RECENT);
        LoadedPlaylist.await(() -> ContentRepository.getInstance().getChannels(recent, "", false, 0).size() == 2, "recent");
        assertEquals(Arrays.asList("City News", "World News 24"), names(open(RECENT).channelList));
    }

    @Test(timeout = 60000)
    public void lockedChannelAsksForThePin() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LiveChannelMobileActivity activity = open(NEWS);
        // The first press locks the playing channel straight away, without asking for a PIN.
        activity.lockButton.performClick();
        assertNull("locking needs no PIN", pinDialog(activity, "fragment_channel_lock"));
        LoadedPlaylist.await(() -> activity.settings.getLockedChannels().contains("World News 24"), "lock");

        // Pressing again on a locked channel asks for the PIN before unlocking. A wrong PIN keeps
        // the dialog open and the lock in place, while 0000 is accepted.
        activity.lockButton.performClick();
        LockDialogFragment dialog = pinDialog(activity, "fragment_channel_lock");
        enterPin(dialog, "1234");
        assertEquals(activity.labels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        assertEquals(Arrays.asList("World News 24"), ContentRepository.getInstance().getLockedChannels());
        enterPin(dialog, "0000");
        LoadedPlaylist.await(() -> ContentRepository.getInstance().getLockedChannels().isEmpty(), "unlock");
    }

    @Test(timeout = 60000)
    public void lockedChannelPlaysOnlyAfterThePin() throws Exception {
        playlist = LoadedPlaylist.load(false);
        // City News is locked before the screen opens, so tapping it must stop at the PIN dialog.
        ContentRepository.getInstance().setLockState("City News", true, () -> { });
        LiveChannelMobileActivity activity = open(NEWS);
        row(activity.channelRecycler, 1).performClick();
        LockDialogFragment dialog = pinDialog(activity, "fragment_channel_lock");
        // Until the PIN is given, the screen keeps the previous stream, 101.
        assertEquals(live("101"), activity.streamUrl);
        // An empty PIN is refused with the ask-for-PIN toast rather than the incorrect-PIN one.
        enterPin(dialog, "");
        assertEquals(activity.labels.getPut_pin_code(), ShadowToast.getTextOfLatestToast());
        enterPin(dialog, "0000");
        assertEquals(live("102"), playing(activity));
    }

    @Test(timeout = 60000)
    public void adultChannelOfAllNeedsThePinAndTheListWraps() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LiveChannelMobileActivity activity = open(ALL);
        // Previous from the first channel of All wraps to the last, Night Club, which is an adult
        // channel and so needs the PIN.
        activity.previousButton.performClick();
        assertEquals("Night Club", ((EPGChannel) activity.channelList.get(activity.channelIndex)).getName());
        LockDialogFragment dialog = pinDialog(activity, "fragment_channel_lock");
        assertEquals(live("101"), activity.streamUrl);
        enterPin(dialog, "0000");
        assertEquals(live("401"), playing(activity));
        // Next from the last channel wraps back to the first, stream 101.
        activity.nextButton.performClick();
        assertEquals(live("101"), playing(activity));
    }

    @Test(timeout = 60000)
    public void m3uPlaylistPlaysItsEntriesWithoutGuideAndGuardsItsAdultGroup() throws Exception {
        playlist = LoadedPlaylist.load(true);
        LiveChannelMobileActivity activity = open(ALL);
        // M3U entries carry full URLs, so the stream is the first entry's own URL rather than one
        // built from a stream id.
        assertEquals(((EPGChannel) activity.channelList.get(0)).getUrl(), activity.streamUrl);
        // An M3U playlist has no guide, so the time text shows no information and catch-up answers
        // with the no-EPG toast.
        assertEquals(activity.labels.getNo_information(), activity.currentTimeText.getText().toString());
        activity.catchUpButton.performClick();
        assertEquals(activity.labels.getNo_epg_avaliable(), ShadowToast.getTextOfLatestToast());
        // The M3U group is "XXX Adult": its channel asks for the PIN like the Xtream one.
        row(activity.channelRecycler, names(activity.channelList).indexOf("Night Club")).performClick();
        assertNotNull(pinDialog(activity, "fragment_channel_lock"));
    }

    @Test(timeout = 60000)
    public void findsAChannelBySearch() throws Exception {
        playlist = LoadedPlaylist.load(false);
        LiveChannelMobileActivity activity = open(ALL);
        // Typing filters the list at once: lower-case goal finds Goal TV, while zzz matches
        // nothing and empties the adapter.
        activity.searchEditText.setText("goal");
        assertEquals(Arrays.asList("Goal TV"), names(activity.channelList));
        activity.searchEditText.setText("zzz");
        assertEquals(0, activity.channelRecycler.getAdapter().getItemCount());

        // The full search opens a SearchFragment, and idling commits it before it is looked up by
        // tag.
        activity.fullSearchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_search");
        search.searchField.setText("city");
        assertEquals(1, search.channelGrid.getAdapter().getItemCount());
        // Picking a search result plays it in this screen and clears the inline search field.
        row(search.channelGrid, 0).performClick();
        assertEquals(live("102"), playing(activity));
        assertEquals("", activity.searchEditText.getText().toString());
    }

    @Test(timeout = 60000)
    public void streamThatFailsIsRetriedThenGivenUp() throws Exception {
        playlist = LoadedPlaylist.load(false);
        // The server is stopped before the screen opens, so every attempt to prepare the stream
        // fails.
        playlist.server.stop();
        LiveChannelMobileActivity activity = open(NEWS);
        // The player's own thread waits on the clock, so the clock is moved on while waiting.
        for (long end = System.currentTimeMillis() + 30000; activity.player != null; Thread.sleep(20)) {
            assertTrue("give up timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, activity.placeholderImage.getVisibility());
        assertEquals(4, activity.retryCount);
    }
}

/*
 * Tests the TV live screen. setUp points the portal property at an unreachable address, loads the
 * Xtream playlist and opens LiveActivity the same way the main menu does, by triggering its
 * live_tv item. Tests click grid rows, send key events through key, and advance the main looper
 * with idle, because number jumps and the guide run on delays. Repository changes such as locks
 * and favourites are polled with LoadedPlaylist.await. Channels are checked by the URL the player
 * holds: stream(id) builds the expected live URL, where 101 is World News 24, 102 City News, 201
 * Sport One, 202 Goal TV, 301 a cartoon channel and 401 Night Club.
 */
package app.mellario.tv.activities;

import static app.mellario.tv.activities.LiveScreens.assertOnScreen;
import static app.mellario.tv.activities.LiveScreens.clickRow;
import static app.mellario.tv.activities.LiveScreens.enterPin;
import static app.mellario.tv.activities.LiveScreens.idle;
import static app.mellario.tv.activities.LiveScreens.playing;
import static app.mellario.tv.base.Config.PORTAL_PROPERTY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import data.ContentRepository;

import adapters.CountViewHolder;

import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import app.mellario.tv.MainActivity;
import app.mellario.tv.MenuItem;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.PreferencesHelper;

import fragments.SearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/** The TV live screen over the Xtream playlist of the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class LiveActivityTest {
    private LoadedPlaylist playlist;
    private LiveActivity live;

    @Before
    public void setUp() throws Exception {
        // The main menu's licence check finds no portal here and only offers Retry.
        System.setProperty(PORTAL_PROPERTY, "http://127.0.0.1:1/");
        playlist = LoadedPlaylist.load(false);
        live = openLive();
    }

    @After
    public void tearDown() {
        // Removes the unreachable portal address and the static channel name so later test classes
        // start clean.
        System.clearProperty(PORTAL_PROPERTY);
        LTVApp.selectedChannelName = null;
        playlist.close();
    }

    /** The main menu's live_tv key, as the program starts the live screen on TV. */
    private LiveActivity openLive() {
        // The login used for the playlist load started the main menu; that intent builds
        // MainActivity.
        Intent menu = shadowOf(playlist.login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
        for (MenuItem item : main.menuAdapter.items) {
            if (item.key.equals("live_tv")) {
                // Triggering the live_tv item, with true as its second argument, makes the menu
                // start LiveActivity, which the next lines build.
                main.menuAdapter.listener.accept(item, true);
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // Clears what the live screen started during setup, so tests read only their own starts.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * For example, stream("102") gives the server URL followed by live/demo/demo123/102.ts.
     */
    private String stream(String id) {
        return playlist.server.url() + "live/demo/demo123/" + id + ".ts";
    }

    private void key(int keyCode) {
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test(timeout = 60000)
    public void listsCategoriesAndChannelsAndPlaysOne() {
        // add group, recent, all, favourites, locked, then the server's four categories
        assertEquals(9, live.categoryAdapter.getItemCount());
        // The channel list starts with six channels and plays the first, 101.
        assertEquals(6, live.channelAdapter.getItemCount());
        assertEquals(stream("101"), playing(live.player));
        // The selected row is highlighted from the start.
        assertTrue(live.channelGrid.findViewHolderForAdapterPosition(0).itemView.isSelected());

        clickRow(live.channelGrid, 1, false);
        assertEquals(stream("102"), playing(live.player));
        // The name label puts the channel number before the name.
        assertEquals("2 City News", live.nameText.getText().toString());
        // The guide of the channel loads once the focus has settled.
        LoadedPlaylist.await(() -> {
            // Each poll advances 600 ms, because the guide request waits for the focus to settle.
            idle(600);
            return live.nowText.getText().toString().contains("City Live") || live.nowText.getText().toString().contains("Weather");
        }, "short EPG");
    }

    @Test(timeout = 60000)
    public void thePlayingChannelGoesFullScreenWhereUpAndDownZap() {
        // Clicking the row that is already playing switches to full screen and hides the menu
        // layout; DPAD_DOWN then zaps from 101 to 102.
        clickRow(live.channelGrid, 0, false);
        assertTrue(live.fullScreen);
        assertEquals(View.GONE, live.menuLayout.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(stream("102"), playing(live.player));
        // Menu opens the channel search over the picture.
        key(KeyEvent.KEYCODE_MENU);
        // Runs the fragment transaction so the search dialog can be found by its tag.
        idle(0);
        SearchFragment search = (SearchFragment) live.getSupportFragmentManager().findFragmentByTag("fragment_search");
        search.searchField.setText("cartoon");
        clickRow(search.channelGrid, 0, false);
        assertEquals(stream("301"), playing(live.player));
        // The first Back only leaves full screen; the second finishes the screen.
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(live.fullScreen);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(live.isFinishing());
    }

    @Test(timeout = 60000)
    public void searchNarrowsTheChannelList() {
        live.searchButton.performClick();
        live.searchText.setText("news");
        // "news" matches two channels, and text matching nothing empties the list.
        assertEquals(2, live.channelAdapter.getItemCount());
        clickRow(live.channelGrid, 1, false);
        assertEquals(stream("102"), playing(live.player));
        live.searchText.setText("nothing like this");
        assertEquals(0, live.channelAdapter.getItemCount());
    }

    @Test(timeout = 60000)
    public void m3uChannelsPlayTheirOwnUrlAndHaveNoCatchUp() throws Exception {
        // Reloads the data as the M3U playlist, where load(true) replaces the Xtream data, and
        // opens the live screen again.
        playlist.close();
        playlist = LoadedPlaylist.load(true);
        live = openLive();
        assertEquals(stream("101"), playing(live.player));
        live.catchUpButton.performClick();
        // M3U channels have no archive, so catch-up answers with a toast.
        assertEquals(live.labels.getNo_epg_avaliable(), ShadowToast.getTextOfLatestToast());
        // The adult category is known by its name here ("XXX Adult").
        key(KeyEvent.KEYCODE_6);
        // The number jump fires two seconds after the last digit, so the looper is advanced by
        // that much.
        idle(2000);
        enterPin(live, "fragment_channel_lock", "0000");
        assertEquals(stream("401"), playing(live.player));

        // So is it in the channel search over all channels (Menu, in full screen).
        clickRow(live.channelGrid, 0, false);
        // The first click plays row 0 (101) again, and the second click on the playing row enters
        // full screen, where Menu opens the search.
        clickRow(live.channelGrid, 0, false);
        key(KeyEvent.KEYCODE_MENU);
        idle(0);
        SearchFragment search = (SearchFragment) live.getSupportFragmentManager().findFragmentByTag("fragment_search");
        search.searchField.setText("night");
        clickRow(search.channelGrid, 0, false);
        // Nothing new plays before the PIN (the stand-in's stream may have let the last player go).
        assertTrue(live.player == null || stream("101").equals(playing(live.player)));
        enterPin(live, "fragment_channel_lock", "0000");
        assertEquals(stream("401"), playing(live.player));
    }

    @Test(timeout = 60000)
    public void aFailingStreamEndsInTheErrorViewAndTheNextChannelTriesAgain() {
        // The stand-in's streams hold no programme, so the player fails on each; after its
        // retries the screen shows the error.
        clickRow(live.channelGrid, 1, false);
        // Polls in steps of 250 ms until the player's retries are used up and the error view
        // appears; the failed player is released.
        LoadedPlaylist.await(() -> {
            idle(250);
            return live.errorView.getVisibility() == View.VISIBLE;
        }, "error view");
        assertNull(live.player);

        clickRow(live.channelGrid, 2, false);
        // Picking another channel hides the error view and plays 201.
        assertEquals(View.GONE, live.errorView.getVisibility());
        assertEquals(stream("201"), playing(live.player));
        // The new channel has retries of its own left (the old one used them all).
        assertTrue(live.retryCount < 4);
    }

    @Test(timeout = 60000)
    public void numberKeysZapAndAnUnknownNumberKeepsTheChannel() {
        // The jump runs two seconds after the last digit.
        key(KeyEvent.KEYCODE_4);
        idle(2000);
        assertEquals(stream("202"), playing(live.player));
        assertEquals(3, live.channelIndex);

        // Digit 9 matches no channel: a toast appears and Goal TV keeps playing.
        key(KeyEvent.KEYCODE_9);
        idle(2000);
        assertEquals(live.labels.getNo_channels(), ShadowToast.getTextOfLatestToast());
        assertEquals("Goal TV", live.currentChannel.getName());
    }

    @Test(timeout = 60000)
    public void longPressMarksAFavourite() {
        // A long press marks City News as a favourite in the repository and in preferences.
        clickRow(live.channelGrid, 1, true);
        LoadedPlaylist.await(() -> ContentRepository.getInstance().getFavoriteChannels().contains("City News"), "favourite");
        assertTrue(live.preferences.getFavoriteChannels().contains("City News"));

        // Category position 3 lists the favourites, here only City News.
        clickRow(live.categoryGrid, 3, false);
        assertEquals(1, live.channels.size());
        assertEquals("City News", live.channels.get(0).getName());
    }

    @Test(timeout = 60000)
    public void lockedChannelPlaysOnlyWithTheRightPin() {
        // The lock button locks the playing channel, World News 24, without asking for a PIN;
        // other channels still play freely.
        live.lockButton.performClick();
        LoadedPlaylist.await(() -> ContentRepository.getInstance().getLockedChannels().contains("World News 24"), "lock");
        clickRow(live.channelGrid, 1, false);
        assertEquals(stream("102"), playing(live.player));

        // Going back to the locked channel asks for the PIN. A wrong PIN keeps City News, and 0000
        // plays 101.
        clickRow(live.channelGrid, 0, false);
        enterPin(live, "fragment_channel_lock", "1234");
        assertEquals(live.labels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals("City News", live.currentChannel.getName());
        enterPin(live, "fragment_channel_lock", "0000");
        assertEquals(stream("101"), playing(live.player));

        // A channel of an adult category reached by number asks for the PIN as well.
        key(KeyEvent.KEYCODE_6);
        idle(2000);
        enterPin(live, "fragment_channel_lock", "0000");
        assertEquals(stream("401"), playing(live.player));
    }

    @Test(timeout = 60000)
    public void lockedCategoriesOpenOnlyWithThePin() {
        // No locked channel yet: the locked list says so and shows nothing new.
        clickRow(live.categoryGrid, 4, false);
        assertEquals(live.labels.getStr_no_lock_channels(), ShadowToast.getTextOfLatestToast());

        // Position 8 opens only with the PIN. After 0000, categoryIndex is 8 and the list holds
        // just Night Club.
        clickRow(live.categoryGrid, 8, false);
        enterPin(live, "fragment_lock", "9999");
        assertEquals(live.labels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertFalse(live.channels.size() == 1 && live.channels.get(0).getName().equals("Night Club"));
        enterPin(live, "fragment_lock", "0000");
        assertEquals(8, live.categoryIndex);
        assertEquals(1, live.channels.size());
        assertEquals("Night Club", live.channels.get(0).getName());
    }

    /** With the HLS live format the channel plays its .m3u8 URL, which media3 takes as HLS. */
    @Test(timeout = 60000)
    public void hlsFormatPlaysTheM3u8UrlAsHls() {
        // commit writes the format synchronously before the click that reads it.
        new PreferencesHelper(live).preferences.edit().putString("live_stream_format", "m3u8").commit();
        clickRow(live.channelGrid, 1, false);
        assertEquals(playlist.server.url() + "live/demo/demo123/102.m3u8", playing(live.player));
        // media3's default factory picks its HLS source from the .m3u8 extension, so this confirms
        // the URL is played as HLS.
        assertTrue(new DefaultMediaSourceFactory(live).createMediaSource(live.player.getCurrentMediaItem()) instanceof HlsMediaSource);
    }

    /**
     * On a 960x540dp TV the four buttons are on screen, and Catch Up opens catch-up for
     * an archive channel; the Recently Viewed count follows what was watched.
     */
    @Test(timeout = 60000)
    @Config(qualifiers = "w960dp-h540dp-land-television")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void catchUpButtonOpensCatchUpAndTheRecentCountFollows() {
        // Playing 102 and then 201 on top of the first channel 101 makes three recent channels.
        // The count on category position 1 updates asynchronously, so the test polls it.
        clickRow(live.channelGrid, 1, false);
        clickRow(live.channelGrid, 2, false);
        LoadedPlaylist.await(() -> {
            idle(0);
            TextView count = ((CountViewHolder) live.categoryGrid.findViewHolderForAdapterPosition(1)).countView;
            return count.getText().toString().equals("3");
        }, "recent count");
        assertOnScreen(live.searchButton, live.favoriteButton, live.lockButton, live.catchUpButton);
        live.catchUpButton.performClick();
        // Catch-up is opened for the channel now playing, Sport One.
        assertEquals("Sport One", LTVApp.selectedChannelName);
        assertEquals(CatchUpActivity.class.getName(), shadowOf(live).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

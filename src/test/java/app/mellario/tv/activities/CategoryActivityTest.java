/*
 * Tests the TV category grid. It picks a live category, builds LiveChannelActivity from the intent
 * the grid started for a result, and hands that screen's result back through receiveResult. setUp
 * loads the playlist and sets the static LTVApp.contentType to 1, which the grid reads, and
 * tearDown resets both statics. Grid positions are fixed by the loaded data: the assertions show
 * that 4 is the empty locked list, 5 opens News, and 8 is a PIN-protected category.
 */
package app.mellario.tv.activities;

import static app.mellario.tv.activities.LiveScreens.assertOnScreen;
import static app.mellario.tv.activities.LiveScreens.clickRow;
import static app.mellario.tv.activities.LiveScreens.enterPin;
import static app.mellario.tv.activities.LiveScreens.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import data.ContentRepository;

import adapters.CategoryAdapter;

import app.mellario.tv.apps.LTVApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/** The category screen on TV opens one live category in LiveChannelActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class CategoryActivityTest {
    private LoadedPlaylist playlist;
    private CategoryActivity categories;

    @Before
    public void setUp() throws Exception {
        playlist = LoadedPlaylist.load(false);
        // Content type 1 is live, the type these tests expect the grid to show.
        LTVApp.contentType = 1;
        categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Drops anything setup started, so nextScreen sees only what the test's clicks start.
        shadowOf(categories).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        LTVApp.contentType = 1;
        LTVApp.selectedChannelName = null;
        playlist.close();
    }

    /**
     * Returns null when nothing was started, which is how lockedCategoriesNeedThePin proves that a
     * wrong PIN opens nothing.
     */
    private Intent nextScreen() {
        ShadowActivity.IntentForResult started = shadowOf(categories).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    @Test(timeout = 60000)
    public void opensACategoryInTheChannelScreenAndTakesItsResult() {
        clickRow(categories.categoryGrid, 5, false);
        Intent open = nextScreen();
        assertEquals(LiveChannelActivity.class.getName(), open.getComponent().getClassName());
        // The extra defaults to true here, so reading false proves the grid set it explicitly.
        assertFalse(open.getBooleanExtra("is_full", true));

        LiveChannelActivity channels = Robolectric.buildActivity(LiveChannelActivity.class, open).setup().get();
        assertEquals("News", channels.categoryText.getText().toString());
        // News holds two channels, and channel 101 starts playing on open.
        assertEquals(2, channels.channelAdapter.getItemCount());
        assertEquals(playlist.server.url() + "live/demo/demo123/101.ts", playing(channels.player));

        // movieText ends the channel screen with RESULT_OK; passing that result to the grid
        // switches contentType to 2, and the grid still uses a CategoryAdapter afterwards.
        channels.movieText.performClick();
        assertTrue(channels.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
        shadowOf(categories).receiveResult(open, Activity.RESULT_OK, shadowOf(channels).getResultIntent());
        assertEquals(2, LTVApp.contentType);
        assertTrue(categories.categoryGrid.getAdapter() instanceof CategoryAdapter);
    }

    @Test(timeout = 60000)
    public void theChannelScreenLocksFreelyAndUnlocksOnlyWithThePin() {
        clickRow(categories.categoryGrid, 5, false);
        LiveChannelActivity channels = Robolectric.buildActivity(LiveChannelActivity.class, nextScreen()).setup().get();
        // Locking needs no PIN. The repository updates asynchronously, so the test polls for the
        // change.
        channels.lockButton.performClick();
        LoadedPlaylist.await(() -> ContentRepository.getInstance().getLockedChannels().contains("World News 24"), "lock");

        // A second press on the now-locked channel asks for the PIN: 4321 is refused with a toast,
        // and 0000 empties the locked list.
        channels.lockButton.performClick();
        enterPin(channels, "fragment_channel_lock", "4321");
        assertEquals(channels.labels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        enterPin(channels, "fragment_channel_lock", "0000");
        LoadedPlaylist.await(() -> ContentRepository.getInstance().getLockedChannels().isEmpty(), "unlock");
    }

    @Test(timeout = 60000)
    public void lockedCategoriesNeedThePin() {
        clickRow(categories.categoryGrid, 4, false);
        assertEquals(categories.words.getStr_no_lock_channels(), ShadowToast.getTextOfLatestToast());

        clickRow(categories.categoryGrid, 8, false);
        // Position 8 asks for the PIN in the fragment_lock dialog. Until 0000 is entered, no
        // screen starts.
        enterPin(categories, "fragment_lock", "1111");
        assertEquals(categories.words.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
        enterPin(categories, "fragment_lock", "0000");
        Intent open = nextScreen();
        assertEquals(LiveChannelActivity.class.getName(), open.getComponent().getClassName());
        // The accepted category's position 8 is saved in preferences.
        assertEquals(8, categories.prefs.getCategoryPosition());
    }

    /** On a 960x540dp TV the channel screen's Catch Up button is on screen and opens catch-up. */
    @Test(timeout = 60000)
    @Config(qualifiers = "w960dp-h540dp-land-television")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChannelScreenOpensCatchUpForAnArchiveChannel() {
        clickRow(categories.categoryGrid, 5, false);
        LiveChannelActivity channels = Robolectric.buildActivity(LiveChannelActivity.class, nextScreen()).setup().get();
        assertOnScreen(channels.searchButton, channels.favoriteButton, channels.lockButton, channels.catchUpButton);
        channels.catchUpButton.performClick();
        assertEquals("World News 24", LTVApp.selectedChannelName);
        assertEquals(CatchUpActivity.class.getName(), shadowOf(channels).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}

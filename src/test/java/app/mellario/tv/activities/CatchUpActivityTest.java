/*
 * Exercises the catch-up flow under Robolectric on a TV configuration. setUp loads the playlist
 * served locally and opens the live screen. It presses the catch-up button, builds CatchUpActivity
 * from the intent that live started for a result, and waits for the day list to load. Each test
 * then clicks day and programme rows and builds the next screen from whatever intent the previous
 * screen started, so the steps must run in the order open live, open catch-up, pick a day, pick a
 * programme. tearDown clears the static selected channel name so it cannot carry over into the
 * next test.
 */
package app.mellario.tv.activities;

import static app.mellario.tv.activities.LiveScreens.clickRow;
import static app.mellario.tv.activities.LiveScreens.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.models.CatchUpEpg;

import fragments.ExitFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/** Catch-up of a live channel on TV, its days and programmes, and the archive player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class CatchUpActivityTest {
    /**
     * Owns the local content server; it is closed in tearDown.
     */
    private LoadedPlaylist playlist;
    private LiveActivity live;
    /**
     * The request intent live started; backFromCatchUpPlaysTheLiveChannelAgain hands it back in
     * receiveResult so the result matches this request.
     */
    private Intent open;
    private CatchUpActivity catchUp;

    /** The live screen's catch-up button on its first channel, World News 24 (3 days of archive). */
    @Before
    public void setUp() throws Exception {
        playlist = LoadedPlaylist.load(false);
        live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        live.catchUpButton.performClick();
        // The click stores the chosen channel in the static LTVApp.selectedChannelName, so this
        // check confirms the first channel was the one sent to catch-up.
        assertEquals("World News 24", LTVApp.selectedChannelName);
        open = shadowOf(live).getNextStartedActivityForResult().intent;
        // Emptying live's queue keeps later reads of its started activities from returning this
        // catch-up intent again.
        shadowOf(live).clearNextStartedActivities();
        catchUp = Robolectric.buildActivity(CatchUpActivity.class, open).setup().get();
        // Days arrive asynchronously, and every test indexes into dateItems, so setUp polls until
        // the list exists.
        LoadedPlaylist.await(() -> catchUp.dateItems != null, "catch-up days");
    }

    @After
    public void tearDown() {
        // The field is static and would otherwise keep this channel for the next test class.
        LTVApp.selectedChannelName = null;
        playlist.close();
    }

    /** Clicks the programme at position of the first day, two days ago, all of it in the archive. */
    private CatchUpPlayerActivity play(int position) {
        clickRow(catchUp.dateList, 0, false);
        // Only archived programmes start a player; aProgrammeOutsideTheArchiveDoesNotPlay shows
        // that a programme with has_archive 0 starts nothing.
        assertEquals(1, ((CatchUpEpg) catchUp.currentPrograms.get(position)).getHas_archive());
        clickRow(catchUp.epgList, position, false);
        // The player is started with a plain start, not for a result, so it is read with
        // getNextStartedActivity.
        Intent play = shadowOf(catchUp).getNextStartedActivity();
        assertEquals(CatchUpPlayerActivity.class.getName(), play.getComponent().getClassName());
        return Robolectric.buildActivity(CatchUpPlayerActivity.class, play).setup().get();
    }

    /**
     * Makes a real HTTP request to the local server and returns only its status code.
     */
    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            // Disconnecting in finally releases the connection even when getResponseCode throws.
            connection.disconnect();
        }
    }

    @Test(timeout = 60000)
    public void listsDaysAndProgrammesAndPlaysOneFromTheArchive() throws Exception {
        // The channel keeps three days of archive, so at least three days are listed.
        assertTrue(catchUp.dateItems.size() >= 3);
        CatchUpPlayerActivity player = play(0);
        String url = playing(player.player);
        // Only the account's timeshift prefix and the stream id 101 at the end are checked; the
        // middle of the path is not.
        assertTrue(url, url.startsWith(playlist.server.url() + "timeshift/demo/demo123/") && url.endsWith("/101.ts"));
        assertEquals(HttpURLConnection.HTTP_OK, status(url));
    }

    @Test(timeout = 60000)
    public void aProgrammeOutsideTheArchiveDoesNotPlay() {
        // The last day and its last programme lie outside the archive, as the has_archive 0 check
        // confirms.
        clickRow(catchUp.dateList, catchUp.dateItems.size() - 1, false);
        List programmes = catchUp.currentPrograms;
        int position = programmes.size() - 1;
        assertEquals(0, ((CatchUpEpg) programmes.get(position)).getHas_archive());
        clickRow(catchUp.epgList, position, false);
        assertEquals(catchUp.words.getNo_epg_avaliable(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(catchUp).getNextStartedActivity());
    }

    @Test(timeout = 60000)
    public void thePlayerGoesOnToTheNextProgrammeAndAsksBeforeLeaving() throws Exception {
        CatchUpPlayerActivity player = play(0);
        String first = playing(player.player);
        // DPAD_DOWN moves programIndex from 0 to 1 and starts that programme's own URL.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, player.programIndex);
        String second = playing(player.player);
        assertNotEquals(first, second);
        assertEquals(HttpURLConnection.HTTP_OK, status(second));

        // Back does not finish the player at once; it shows the exit dialog tagged fragment_exit.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs the posted fragment transaction, so findFragmentByTag can find the dialog.
        LiveScreens.idle(0);
        ExitFragment exit = (ExitFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_exit");
        exit.exitButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test(timeout = 60000)
    public void backFromCatchUpPlaysTheLiveChannelAgain() {
        catchUp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(catchUp.isFinishing());
        // While catch-up is in front, live has released its player.
        assertNull(live.player);
        shadowOf(live).receiveResult(open, Activity.RESULT_OK, shadowOf(catchUp).getResultIntent());
        // Once the result arrives, live plays channel 101 again from its live path.
        assertEquals(playlist.server.url() + "live/demo/demo123/101.ts", playing(live.player));
    }
}

/*
 * Runs the phone series player under Robolectric. Each test loads the demo playlist through
 * LoadedPlaylist, opens a season screen, clicks an episode row and takes the SeriesMobilePlayer
 * started from it. It then checks the URI, title, index and dialogs. tearDown dereferences
 * playlist, so each test assigns it first.
 */
package app.mellario.tv.activities.mobile;

import static app.mellario.tv.activities.SeriesScreensTest.next;
import static app.mellario.tv.activities.SeriesScreensTest.row;
import static app.mellario.tv.activities.SeriesScreensTest.seasonsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.media3.common.Player;

import app.mellario.tv.R;
import app.mellario.tv.activities.PlaybackEventListener;
import app.mellario.tv.activities.SeasonActivity;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.ResumeModel;

import fragments.ConfirmFragment;
import fragments.EpisodeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.LoadedPlaylist;

/** On the phone: SeasonActivity's episodes in SeriesMobilePlayer. */
@RunWith(RobolectricTestRunner.class)
public class SeriesMobilePlayerTest {
    private LoadedPlaylist playlist;

    @After
    public void tearDown() {
        playlist.close();
    }

    /** Plays episode position of Harbour Town's first season from its season screen. */
    private static SeriesMobilePlayer play(int position) {
        SeasonActivity seasons = seasonsOf("Harbour Town");
        // position is zero-based: 1 is the second row, S1E2, whose stream id the first test
        // expects to be 50112.
        row(seasons.episodeList, position).performClick();
        return next(seasons, SeriesMobilePlayer.class);
    }

    static String playing(SeriesMobilePlayer player) {
        // Reads the URI of the current item, so it throws NullPointerException once player.player
        // has been cleared; call it only while an episode is set up.
        return player.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test(timeout = 120000)
    public void episodePlaysAndMovesOnToTheNext() throws Exception {
        playlist = LoadedPlaylist.load(false);
        SeriesMobilePlayer player = play(1);
        // The URI is also the failure message; 50112 is series 501, season 1, episode 2.
        assertTrue(playing(player), playing(player).endsWith("/series/demo/demo123/50112.mkv"));
        assertEquals("Harbour Town - S1E2 - Storm", player.titleText.getText().toString());
        // The end of an episode plays the next one; after the last one nothing more plays.
        new PlaybackEventListener(player, 8).onPlaybackStateChanged(Player.STATE_ENDED);
        // Index 2 is the third and last episode of the season, which holds three according to the
        // sheet test.
        assertEquals(2, player.episodeIndex);
        assertTrue(playing(player), playing(player).endsWith("/50113.mkv"));
        new PlaybackEventListener(player, 8).onPlaybackStateChanged(Player.STATE_ENDED);
        // A second end at the last episode leaves the index at 2 and clears the player instead of
        // playing on.
        assertEquals(2, player.episodeIndex);
        assertNull(player.player);
        // Back asks before leaving; yes closes the player.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling runs the fragment transaction that adds the exit dialog, which findFragmentByTag
        // would otherwise not yet see.
        shadowOf(Looper.getMainLooper()).idle();
        ((ConfirmFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_exit")).confirmButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test(timeout = 120000)
    public void episodeSheetPlaysAnotherEpisode() throws Exception {
        playlist = LoadedPlaylist.load(false);
        SeriesMobilePlayer player = play(1);
        player.findViewById(R.id.btn_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EpisodeFragment sheet = (EpisodeFragment) player.getSupportFragmentManager().findFragmentByTag("episode_group");
        assertEquals(3, sheet.episodeAdapter.getItemCount());
        // Row 0 switches to S1E1 at once; the sheet's removal is committed only on the next idle,
        // so the null check follows a second idle.
        row(sheet.episodeList, 0).performClick();
        assertTrue(playing(player), playing(player).endsWith("/50111.mkv"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.getSupportFragmentManager().findFragmentByTag("episode_group"));
    }

    @Test(timeout = 120000)
    public void resumePointIsOfferedAgain() throws Exception {
        playlist = LoadedPlaylist.load(false);
        // The point the players keep for an episode left 10 minutes in: series + season + title.
        ResumeModel left = new ResumeModel();
        left.setName("Harbour TownSeason 1Harbour Town - S1E2 - Storm");
        left.setLast_position(600000L);
        left.setPro(22);
        List<ResumeModel> resumes = new ArrayList<>();
        resumes.add(left);
        // The list is stored before the season screen opens so that the player finds the entry
        // when it starts.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).setResumeList(resumes);

        SeasonActivity seasons = seasonsOf("Harbour Town");
        row(seasons.episodeList, 1).performClick();
        // Building from the started intent keeps the ActivityController, which the lifecycle steps
        // at the end need; play() returns only the activity.
        ActivityController<SeriesMobilePlayer> screen = Robolectric.buildActivity(SeriesMobilePlayer.class, shadowOf(seasons).getNextStartedActivity()).setup();
        SeriesMobilePlayer player = screen.get();
        // Nothing plays behind the question (not even after onResume).
        assertNull(player.player);
        ConfirmFragment question = (ConfirmFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_resume");
        question.confirmButton.performClick();
        assertEquals(600000L, player.player.getCurrentPosition());
        // Home, then back: the player is rebuilt where it was left.
        screen.userLeaving().pause().stop().restart().resume();
        assertEquals(600000L, player.player.getCurrentPosition());
    }

    @Test(timeout = 120000)
    public void m3uSeasonsComeFromThePlaylistAndPlayItsUrls() throws Exception {
        playlist = LoadedPlaylist.load(true);
        // load(true) stores the M3U playlist; row 2 must resolve to the same series path and id
        // 50113 that the Xtream answers use.
        SeriesMobilePlayer player = play(2);
        assertEquals(3, player.episodes.size());
        assertTrue(playing(player), playing(player).endsWith("/series/demo/demo123/50113.mkv"));
    }
}

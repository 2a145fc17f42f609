/*
 * Checks the external player setting. The stored external_player value decides whether play sends
 * the stream to another app or shows an install dialog. Tests write the setting through choose and
 * register apps through install between clicks, so the activity must read both at click time.
 * Movies go through MovieInfoActivity's play button and episodes through a SelectionCallback on
 * SeasonActivity. The install dialog is driven by press, which also checks that the dialog closes.
 * Started intents are read from each activity's own shadow after setUp has drained the
 * application's queue.
 */
package app.mellario.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.mellario.tv.helper.PreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LoadedPlaylist;

/**
 * External players: with VLC (setting 1) or MX Player (setting 2) chosen, playing sends
 * the stream URL to that app, or offers its store page when it is not installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class ExternalPlayerTest {
    /**
     * The package names the app targets; install registers them with the shadow package manager.
     */
    private static final String VLC = "org.videolan.vlc";
    private static final String MX = "com.mxtech.videoplayer.ad";
    private final Application app = RuntimeEnvironment.getApplication();
    private LoadedPlaylist playlist;

    @Before
    public void setUp() throws Exception {
        playlist = LoadedPlaylist.load(false);
        // Loading the playlist starts the main menu; draining that start leaves only intents from
        // the tests to read.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the load's own start of the main menu
        }
    }

    @After
    public void tearDown() {
        playlist.close();
    }

    @Test(timeout = 60000)
    public void chosenPlayerGetsTheMovieUrl() {
        MovieInfoActivity movie = movieInfo();
        install(VLC);
        install(MX);
        // With both apps installed, setting 1 targets VLC's player activity and setting 2 targets
        // MX's.
        choose(1);
        movie.playButton.performClick();
        Intent vlc = shadowOf(movie).getNextStartedActivity();
        assertEquals(VLC + "/" + VLC + ".gui.video.VideoPlayerActivity", vlc.getComponent().flattenToString());
        // The movie's URL ends with its stream id 1001 under the account's movie path.
        assertTrue(vlc.getDataString(), vlc.getDataString().endsWith("/movie/demo/demo123/1001.mp4"));
        assertEquals("Fast Road", vlc.getStringExtra("title"));

        choose(2);
        movie.playButton.performClick();
        Intent mx = shadowOf(movie).getNextStartedActivity();
        assertEquals(MX + "/com.mxtech.videoplayer.ActivityScreen", mx.getComponent().flattenToString());
        // Both players receive the same movie URL, and MX also gets the HLS MIME type.
        assertEquals(vlc.getDataString(), mx.getDataString());
        assertEquals("application/x-mpegURL", mx.getType());
    }

    @Test(timeout = 60000)
    public void missingPlayerOffersItsStorePageOnOkOnly() {
        MovieInfoActivity movie = movieInfo();
        choose(2);
        movie.playButton.performClick();
        // With neither app installed, play shows the install dialog, and OK opens MX's store page.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + MX, shadowOf(movie).getNextStartedActivity().getDataString());

        choose(1);
        movie.playButton.performClick();
        // Cancel closes the dialog without starting anything.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(movie).getNextStartedActivity());
    }

    @Test(timeout = 60000)
    public void episodeGoesToTheChosenPlayerOrItsStorePage() {
        Intent intent = new Intent(app, SeasonActivity.class).putExtra("series_name", "Harbour Town").putExtra("series_id", "501");
        SeasonActivity season = Robolectric.buildActivity(SeasonActivity.class, intent).setup().get();
        LoadedPlaylist.await(() -> !season.episodeModels.isEmpty(), "episodes");
        choose(1);
        // Selecting the first episode with VLC chosen but not installed shows the install dialog;
        // the episode's store link carries an extra hl=en_US parameter that the movie's link
        // lacks.
        new SelectionCallback(4, season).onItemSelected(season.episodeModels.get(0), 0, Boolean.TRUE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=" + VLC + "&hl=en_US", shadowOf(season).getNextStartedActivity().getDataString());

        install(VLC);
        new SelectionCallback(4, season).onItemSelected(season.episodeModels.get(0), 0, Boolean.TRUE);
        Intent vlc = shadowOf(season).getNextStartedActivity();
        // Once VLC is installed, the episode intent names only the package, not a component, and
        // carries the episode URL.
        assertEquals(VLC, vlc.getPackage());
        assertEquals(season.episodeUrl, vlc.getDataString());
        assertTrue(vlc.getDataString(), vlc.getDataString().contains("/series/demo/demo123/"));
    }

    private MovieInfoActivity movieInfo() {
        Intent info = new Intent(app, MovieInfoActivity.class);
        info.putExtra("name", "Fast Road").putExtra("stream_id", "1001").putExtra("category_name", "Action");
        MovieInfoActivity movie = Robolectric.buildActivity(MovieInfoActivity.class, info).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return movie;
    }

    /** What the settings' external player choice stores (0 own player, 1 VLC, 2 MX Player). */
    private void choose(int player) {
        // commit writes synchronously, so the next click already reads the new choice.
        new PreferencesHelper(app).preferences.edit().putInt("external_player", player).commit();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Presses button of the install dialog that is showing. */
    private static void press(int button) {
        // Idling first lets the dialog finish showing; idling after the click lets the dismissal
        // run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}

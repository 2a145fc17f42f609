/*
 * Each test builds SeriesActivity with no extras, as the home screen does, and follows the started
 * intents from tile to info page, season screen and TV player, building each next screen from the
 * intent its parent started. Seasons, backdrops, favourites and resume points arrive off the main
 * thread and are polled with LoadedPlaylist.await, while row clicks idle the looper first. Player
 * errors are reached by letting the player's own clock run for real time, and resume and recent
 * lists are shared through the preferences object the tests also read.
 */
package app.mellario.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.SeriesModel;

import fragments.ConfirmFragment;
import fragments.ExitFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/** The series screens on TV: the browser, info, seasons, the TV player, resume, favourites, external players. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class SeriesScreensTest {
    /**
     * Set fresh in setUp and closed in tearDown; errorPaths closes it early to cut the server off.
     */
    private LoadedPlaylist playlist;
    /**
     * Reads the same preferences the screens write, for favourites, resume lists and settings.
     */
    private PreferencesHelper prefs;

    @Before
    public void setUp() throws Exception {
        // No portal property is set here, since these tests build the series screens directly
        // instead of going through the main menu.
        playlist = LoadedPlaylist.load(false);
        prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        playlist.close();
    }

    /**
     * Idles once so pending adapter changes apply, scrolls, then idles again so the scroll's
     * layout binds a holder; the row's view is returned for clicking or inspection.
     */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The screen that from started last, started from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // There is no null check, so a screen that started nothing fails here with
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Fully set up, so the returned screen has run onResume.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Anything that is not a CategoryModel is cast to SeriesModel.
            names.add(item instanceof CategoryModel ? ((CategoryModel) item).getName() : ((SeriesModel) item).getName());
        }
        return names;
    }

    /** SeriesActivity as the home screen starts it (no extras). */
    static SeriesActivity seriesScreen() {
        return Robolectric.buildActivity(SeriesActivity.class).setup().get();
    }

    /** SeriesActivity, the series' tile, its info page, Episodes: its season screen, loaded. */
    public static SeasonActivity seasonsOf(String name) {
        SeriesActivity browser = seriesScreen();
        // The series must be in the category the screen opens on; its index there is the row
        // clicked.
        row(browser.seriesList, names(browser.seriesItems).indexOf(name)).performClick();
        SeriesInfoActivity info = next(browser, SeriesInfoActivity.class);
        // The info page's Episodes button starts the season screen.
        info.episodesButton.performClick();
        SeasonActivity seasons = next(info, SeasonActivity.class);
        // Seasons load off the main thread, so this waits until at least one is there.
        LoadedPlaylist.await(() -> !seasons.seasons.isEmpty(), "seasons");
        return seasons;
    }

    /** Clicks episode position of the season screen and starts the TV player it asks for. */
    static SeriesPlayerActivity play(SeasonActivity seasons, int position) {
        // Positions count within the season currently selected on that screen.
        row(seasons.episodeList, position).performClick();
        return next(seasons, SeriesPlayerActivity.class);
    }

    static String playing(SeriesPlayerActivity player) {
        // Throws NullPointerException once the player has been released, since the field is then
        // null.
        return player.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /**
     * Lets the player's clock run (its thread schedules by the main looper's clock) until done
     * holds; fails after 30 s.
     */
    private static void playUntil(BooleanSupplier done) {
        // The deadline is wall-clock time, because the player works on its own thread and this
        // loop cannot advance that thread's time directly.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances the looper's clock 100 ms, and the short real sleep gives the
            // player's thread time to post its next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @Test(timeout = 120000)
    public void listsCategoriesAndSeriesAndOpensInfoAndSeasons() {
        SeriesActivity browser = seriesScreen();
        // Three fixed lists followed by the server's two categories.
        assertEquals(Arrays.asList("Recently Viewed", "All", "Favorites", "Drama", "Documentary"), names(browser.categories));
        // The first category with series is shown.
        assertEquals("All(2)", browser.categoryTitle.getText().toString());
        // Row 3 is Drama, which holds only Harbour Town.
        row(browser.categoryList, 3).performClick();
        assertEquals(Arrays.asList("Harbour Town"), names(browser.seriesItems));
        row(browser.seriesList, 0).performClick();

        SeriesInfoActivity info = next(browser, SeriesInfoActivity.class);
        assertEquals("Harbour Town", info.nameText.getText().toString());
        assertEquals("Drama", info.categoryText.getText().toString());
        // The backdrop comes with the series info off the main thread, so this polls for it.
        LoadedPlaylist.await(() -> info.backdropUrl.endsWith("/501-backdrop.png"), "backdrop");
        info.episodesButton.performClick();

        SeasonActivity seasons = next(info, SeasonActivity.class);
        // The season screen is handed the info page's backdrop.
        assertEquals(info.backdropUrl, seasons.imageUrl);
        // Harbour Town has two seasons.
        LoadedPlaylist.await(() -> seasons.seasons.size() == 2, "seasons");
        assertEquals("Season 1", seasons.seasons.get(0).getName());
    }

    @Test(timeout = 120000)
    public void hiddenCategorySortAndSearchRules() {
        // Category 21 is stored as a JSON array under a key that ends in the playlist's id;
        // Documentary is missing below.
        prefs.preferences.edit().putString("invisible_series_categories" + prefs.getPlaylistId(), prefs.gson.toJson(Arrays.asList("21"))).commit();
        SeriesActivity browser = seriesScreen();
        assertEquals(Arrays.asList("Recently Viewed", "All", "Favorites", "Drama"), names(browser.categories));
        // Recently added first (the stored default), then A-Z, kept for the next visit.
        assertEquals(Arrays.asList("Wild Planet", "Harbour Town"), names(browser.seriesItems));
        // Spinner entry 2 is A-Z, which reverses the two series.
        browser.sortSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Harbour Town", "Wild Planet"), names(browser.seriesItems));
        // A new screen reads 2 back, so the choice was stored.
        assertEquals(2, seriesScreen().sortOrder);
        // Matching ignores case: PLAN finds Wild Planet.
        browser.searchInput.setText("PLAN");
        assertEquals(Arrays.asList("Wild Planet"), names(browser.seriesItems));
        browser.searchInput.setText("zzz");
        // No match empties the list rather than restoring it.
        assertTrue(browser.seriesItems.isEmpty());
    }

    @Test(timeout = 120000)
    public void categoryScreenListsItsSeriesAndOpensInfo() {
        // As the category grid starts it: the category's index in the series categories.
        Intent drama = new Intent(RuntimeEnvironment.getApplication(), SeriesSecondActivity.class).putExtra("category_pos", 3);
        SeriesSecondActivity second = Robolectric.buildActivity(SeriesSecondActivity.class, drama).setup().get();
        // Drama's title with its one series.
        assertEquals("Drama(1)", second.categoryText.getText().toString());
        row(second.seriesGrid, 0).performClick();
        SeriesInfoActivity info = next(second, SeriesInfoActivity.class);
        assertEquals("Harbour Town", info.nameText.getText().toString());
        // Home goes back with the section to open.
        second.homeText.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertEquals("home", shadowOf(second).getResultIntent().getStringExtra("is_changed"));
    }

    @Test(timeout = 120000)
    public void seasonListsItsEpisodesAndOneOfThemPlays() {
        SeasonActivity seasons = seasonsOf("Harbour Town");
        // Season 1 holds three episodes; row 1 selects season 2, which holds two.
        assertEquals(3, seasons.episodeAdapter.getItemCount());
        row(seasons.seasonList, 1).performClick();
        assertEquals(2, seasons.episodeAdapter.getItemCount());
        // The second episode of season 2 is titled with the series name, season and episode number
        // and its name.
        assertEquals("Harbour Town - S2E2 - Farewell", ((EpisodeModel) seasons.episodeAdapter.episodes.get(1)).getTitle());

        SeriesPlayerActivity player = play(seasons, 1);
        // The stream URL ends with the series path and that episode's file; the URL is the failure
        // message.
        assertTrue(playing(player), playing(player).endsWith("/series/demo/demo123/50122.mkv"));
        assertEquals("Harbour Town - S2E2 - Farewell", player.titleText.getText().toString());
    }

    @Test(timeout = 120000)
    public void playerMovesOnToTheNextEpisodeAndStopsAfterTheLast() {
        SeriesPlayerActivity player = play(seasonsOf("Harbour Town"), 1);
        // The listener's ended callback is called directly, so the test does not have to play the
        // stream to its end; 4 is passed as is.
        new PlaybackEventListener(player, 4).onPlaybackStateChanged(Player.STATE_ENDED);
        // From episode index 1 of season 1 the player moves to index 2, file 50113.
        assertEquals(2, player.episodeIndex);
        assertTrue(playing(player), playing(player).endsWith("/50113.mkv"));
        new PlaybackEventListener(player, 4).onPlaybackStateChanged(Player.STATE_ENDED);
        // Index 2 is the last of season 1's three, so the index stays and the player is released.
        assertEquals(2, player.episodeIndex);
        assertNull(player.player);
        // The player's own episode list goes back to the first.
        player.episodesButton.performClick();
        assertEquals(View.VISIBLE, player.episodeList.getVisibility());
        // The in-player list starts episode 0, file 50111, with a new player.
        row(player.episodeList, 0).performClick();
        assertTrue(playing(player), playing(player).endsWith("/50111.mkv"));
    }

    @Test(timeout = 120000)
    public void resumePointIsSavedAndOfferedAgain() {
        SeriesPlayerActivity player = play(seasonsOf("Harbour Town"), 1);
        // What releasePlayer keeps when the episode is left 10 minutes into 45.
        player.saveResumePosition(600000L, 2700000L);
        player.finish();

        // Now among the recently viewed, shown first: its tile goes straight to the seasons.
        SeriesActivity browser = seriesScreen();
        // Row 0 because Recently Viewed is chosen first once it holds a series.
        row(browser.seriesList, 0).performClick();
        SeasonActivity again = next(browser, SeasonActivity.class);
        LoadedPlaylist.await(() -> !again.seasons.isEmpty(), "seasons");
        ProgressBar progress = row(again.episodeList, 1).findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The bar shows a whole percentage: 600000 of 2700000 is 22.2 %, shown as 22.
        assertEquals(22, progress.getProgress());
        // Episode 0 has no resume point, so its bar is hidden.
        assertEquals(View.GONE, row(again.episodeList, 0).findViewById(R.id.seekbar).getVisibility());

        SeriesPlayerActivity resumed = play(again, 1);
        // Nothing plays until the question is answered.
        assertNull(resumed.player);
        ConfirmFragment question = (ConfirmFragment) resumed.getSupportFragmentManager().findFragmentByTag("fragment_resume");
        question.confirmButton.performClick();
        // Confirming creates the player at the saved 600000 ms.
        assertEquals(600000L, resumed.player.getCurrentPosition());

        // Seen to the end (or barely started): the episode leaves the resume list.
        resumed.saveResumePosition(2695000L, 2700000L);
        assertEquals(0L, resumed.getResumePosition(resumed.resumeKey));
        resumed.saveResumePosition(5000L, 2700000L);
        assertEquals(0L, resumed.getResumePosition(resumed.resumeKey));
    }

    @Test(timeout = 120000)
    public void favouriteIsMarkedFromInfoAndGrid() {
        SeriesActivity browser = seriesScreen();
        row(browser.seriesList, names(browser.seriesItems).indexOf("Harbour Town")).performClick();
        SeriesInfoActivity info = next(browser, SeriesInfoActivity.class);
        // The favourite is saved off the main thread, so this polls.
        info.favoriteButton.performClick();
        LoadedPlaylist.await(() -> prefs.getFavoriteSeries().contains("Harbour Town"), "favourite");

        // A new browser reads the saved favourite; row 2 is Favorites.
        SeriesActivity favourites = seriesScreen();
        row(favourites.categoryList, 2).performClick();
        assertEquals(Arrays.asList("Harbour Town"), names(favourites.seriesItems));
        View tile = row(favourites.seriesList, 0);
        // The favourite mark shows on the tile.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.image_fav).getVisibility());
        // A long press on the tile takes it out again.
        tile.performLongClick();
        // The removal is saved off the main thread too.
        LoadedPlaylist.await(() -> prefs.getFavoriteSeries().isEmpty(), "favourite removed");
    }

    @Test(timeout = 120000)
    public void recentlyViewedSeriesSurvivesReloadAndReopensOnItsEpisode() {
        SeasonActivity seasons = seasonsOf("Harbour Town");
        // Season 2, episode 2 is started, which puts the series in the resume list.
        row(seasons.seasonList, 1).performClick();
        play(seasons, 1);
        LoadedPlaylist.await(() -> !prefs.getSeriesResumes().isEmpty(), "recent series");

        // Logging in again reloads the playlist, which the recently viewed series must survive.
        playlist.login(playlist.server.xtreamUrl("demo", "demo123"));
        SeriesActivity browser = seriesScreen();
        // The recently viewed category is shown first once it has series.
        assertEquals(0, browser.selectedCategory);
        assertEquals(Arrays.asList("Harbour Town"), names(browser.seriesItems));
        row(browser.seriesList, 0).performClick();
        // Straight to the seasons, on season 2, episode 2.
        SeasonActivity reopened = next(browser, SeasonActivity.class);
        LoadedPlaylist.await(() -> !reopened.seasons.isEmpty(), "seasons");
        // Both zero-based indices are 1: the season and episode played before the reload.
        assertEquals(1, reopened.currentSelectedSeason);
        assertEquals(1, reopened.currentSelectedEpisode);
    }

    @Test(timeout = 120000)
    public void externalPlayerChoice() {
        SeasonActivity seasons = seasonsOf("Harbour Town");
        // VLC chosen but not installed: the install question, then its store page.
        prefs.preferences.edit().putInt("external_player", 1).commit();
        row(seasons.episodeList, 0).performClick();
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US", shadowOf(seasons).getNextStartedActivity().getDataString());

        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        // Once the package is installed, the same click starts it with the stream of episode 0,
        // file 50111.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vlc);
        row(seasons.episodeList, 0).performClick();
        Intent started = shadowOf(seasons).getNextStartedActivity();
        assertEquals("org.videolan.vlc", started.getPackage());
        assertTrue(started.getDataString(), started.getDataString().endsWith("/series/demo/demo123/50111.mkv"));

        // MX Player chosen and installed: its player screen gets the stream.
        prefs.preferences.edit().putInt("external_player", 2).commit();
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mx);
        row(seasons.episodeList, 1).performClick();
        started = shadowOf(seasons).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ActivityScreen", started.getComponent().getClassName());
        assertTrue(started.getDataString(), started.getDataString().endsWith("/50112.mkv"));
    }

    @Test(timeout = 120000)
    public void errorPaths() {
        // A series the playlist does not have.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), SeriesInfoActivity.class)
                .putExtra("series_id", "999").putExtra("name", "Nothing").putExtra("category_name", "Drama");
        // The info page finishes during setup.
        assertTrue(Robolectric.buildActivity(SeriesInfoActivity.class, unknown).setup().get().isFinishing());

        // A stream the player cannot play: retried, then the error; its OK closes the player.
        SeriesPlayerActivity player = play(seasonsOf("Harbour Town"), 0);
        // The player retries on its own clock before showing the error, so only letting that clock
        // run reaches the dialog.
        playUntil(() -> player.getSupportFragmentManager().findFragmentByTag("fragment_error") != null);
        // The player is released once the error shows.
        assertNull(player.player);
        ((ExitFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_error")).callback.onExit();
        // The player screen finishes.
        assertTrue(player.isFinishing());

        // The server is gone: the season screen (here from the recently viewed) has no seasons to show.
        SeriesActivity browser = seriesScreen();
        ShadowToast.reset();
        // Closing the playlist afterwards makes the season request fail.
        playlist.close();
        row(browser.seriesList, 0).performClick();
        SeasonActivity seasons = next(browser, SeasonActivity.class);
        // The failure is shown as a toast, which arrives off the main thread.
        LoadedPlaylist.await(() -> "No information".equals(ShadowToast.getTextOfLatestToast()), "toast");
        assertTrue(seasons.seasons.isEmpty());
        // With no seasons listed, focus rests on the back image.
        assertTrue(seasons.backImage.hasFocus());
    }
}

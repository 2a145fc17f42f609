/*
 * Each test loads the playlist, opens the movie screen through the main menu and then works a TV
 * screen with clicks, PIN entries and preference edits, checking categories, filters, sorting, the
 * TMDB info and cast pages, resume points, favourites, external players and the category grid's
 * second screen. TMDB replies, saves to the content repository and favourites arrive off the main
 * thread, so those waits poll with LoadedPlaylist.await, while clicks and text changes are
 * followed by looper idles or take effect at once. The static content type is put back after each
 * test because one test changes it.
 */
package app.mellario.tv.activities;

import static app.mellario.tv.activities.MovieScreens.ACTION;
import static app.mellario.tv.activities.MovieScreens.ADULT;
import static app.mellario.tv.activities.MovieScreens.ALL;
import static app.mellario.tv.activities.MovieScreens.COMEDY;
import static app.mellario.tv.activities.MovieScreens.FAVOURITES;
import static app.mellario.tv.activities.MovieScreens.RECENT;
import static app.mellario.tv.activities.MovieScreens.click;
import static app.mellario.tv.activities.MovieScreens.clickMovie;
import static app.mellario.tv.activities.MovieScreens.enterPin;
import static app.mellario.tv.activities.MovieScreens.idle;
import static app.mellario.tv.activities.MovieScreens.name;
import static app.mellario.tv.activities.MovieScreens.next;
import static app.mellario.tv.activities.MovieScreens.openInfo;
import static app.mellario.tv.activities.MovieScreens.playing;
import static app.mellario.tv.base.Config.PORTAL_PROPERTY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import data.ContentRepository;

import androidx.appcompat.app.AlertDialog;

import adapters.VodHolder;

import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.MovieCreditModel;

import fragments.ConfirmFragment;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LoadedPlaylist;

/**
 * The movie screens on TV over the Xtream playlist of the content server stand-in
 * (categories: recent, all, favourites, Action, Comedy, Adult Movies; TMDB through the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class MovieScreensTest {
    /**
     * Both are set fresh in setUp for every test.
     */
    LoadedPlaylist playlist;
    MovieActivity movies;

    @Before
    public void setUp() throws Exception {
        // The main menu's licence check finds no portal here and only offers Retry.
        System.setProperty(PORTAL_PROPERTY, "http://127.0.0.1:1/");
        // false is passed here; SearchActivityTest loads the same playlist with both false and
        // true.
        playlist = LoadedPlaylist.load(false);
        // With nothing watched yet the screen opens on All with five movies, which several tests
        // count on.
        movies = MovieScreens.openMovies(playlist);
    }

    @After
    public void tearDown() {
        // categoryGridOpensTheSecondMovieScreen sets this static to 2; putting it back to 1 keeps
        // that from leaking into later tests in the same JVM.
        LTVApp.contentType = 1;
        // Closes what load opened, so the next test starts from a fresh load.
        playlist.close();
    }

    static VodHolder tile(MovieActivity movies, int position) {
        // Null when the tile at position is not laid out; the cast needs the grid's holders to be
        // VodHolder.
        return (VodHolder) movies.movieGrid.findViewHolderForAdapterPosition(position);
    }

    @Test(timeout = 60000)
    public void listsCategoriesAndMovies() {
        // Three fixed lists (recent, all, favourites) plus the server's Action, Comedy and Adult
        // Movies.
        assertEquals(6, movies.categoryGrid.getAdapter().getItemCount());
        // Nothing watched yet: the screen opens on All.
        assertEquals(ALL, movies.selectedCategory);
        assertEquals(5, movies.movieAdapter.getItemCount());
        // COMEDY is position 4 in the category grid, and the screen's title shows the name with
        // its movie count in brackets.
        click(movies.categoryGrid, COMEDY, false);
        assertEquals("Comedy(2)", movies.categoryText.getText().toString());
        assertEquals(2, movies.movieAdapter.getItemCount());
    }

    @Test(timeout = 60000)
    public void movieAndSeriesScreensCloseWhileNoPlaylistIsLoaded() {
        // Empty stored movie and series category lists stand for no loaded playlist.
        PreferencesHelper prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
        prefs.setMovieCategories(new ArrayList<>());
        prefs.setSeriesCategories(new ArrayList<>());
        // Only create runs, so each screen must decide to finish inside onCreate.
        assertTrue(Robolectric.buildActivity(MovieActivity.class).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(SeriesActivity.class).create().get().isFinishing());
    }

    @Test(timeout = 60000)
    public void searchesAndSorts() {
        // The count is read right after setText, so filtering runs inside the text change, and
        // upper-case MISSION still finds the mixed-case name.
        movies.searchInput.setText("MISSION");
        assertEquals(1, movies.movieAdapter.getItemCount());
        assertEquals("Last Mission", name(movies, 0));
        // A string matching no name leaves an empty adapter rather than the unfiltered list.
        movies.searchInput.setText("zzz");
        assertEquals(0, movies.movieAdapter.getItemCount());
        // A new category drops the search; Z-A then A-Z.
        click(movies.categoryGrid, ACTION, false);
        // Spinner entry 3 is Z-A: among the Action movies it puts Last Mission first and is stored
        // under vod_order.
        movies.sortSpinner.setSelection(3);
        idle(100);
        assertEquals("Last Mission", name(movies, 0));
        assertEquals(3, movies.sessionHelper.preferences.getInt("vod_order", -1));
        // Entry 2 is A-Z, which puts Fast Road first in the same category.
        movies.sortSpinner.setSelection(2);
        idle(100);
        assertEquals("Fast Road", name(movies, 0));
    }

    @Test(timeout = 60000)
    public void opensInfoThenCastMemberMovies() {
        MovieInfoActivity info = openInfo(movies, "Fast Road");
        // The info and its two cast members come from TMDB off the main thread, so this polls
        // instead of idling.
        LoadedPlaylist.await(() -> info.movieInfo != null && info.castAdapter.getItemCount() == 2, "TMDB info and cast");
        assertEquals("2019", info.yearText.getText().toString());
        assertEquals("Action", info.categoryText.getText().toString());
        // Cast row 1 opens that person's credits screen, which is then built from the started
        // intent.
        click(info.castList, 1, false);
        MovieCreditActivity credits = Robolectric.buildActivity(MovieCreditActivity.class, next(info, MovieCreditActivity.class)).setup().get();
        LoadedPlaylist.await(() -> credits.movieCreditModel != null, "person's movies");
        // Maria Lane plays in Fast Road and Last Mission; Find movie searches the one shown.
        assertEquals(2, credits.actors.size());
        // Choosing credit 1 shows that film's title, and the play button then starts
        // SearchActivity with the chosen title as search_key.
        click(credits.recyclerVod, 1, false);
        assertEquals(((MovieCreditModel) credits.actors.get(1)).getTitle(), credits.txtName.getText().toString());
        credits.btnPlay.performClick();
        assertEquals(credits.movieCreditModel.getTitle(), next(credits, SearchActivity.class).getStringExtra("search_key"));
    }

    @Test(timeout = 60000)
    public void playsInTvPlayerAndOffersResume() {
        MovieInfoActivity info = openInfo(movies, "Last Mission");
        info.playButton.performClick();
        // Built through resumed so the media item is read before the player drops itself; the URL
        // names the account path and stream 1002.
        ActivityController<MoviePlayerActivity> first = MovieScreens.resumed(MoviePlayerActivity.class, next(info, MoviePlayerActivity.class));
        assertEquals(MovieScreens.movieUrl(playlist, "1002.mkv"), playing(first.get().player));
        // Leaving saves where the movie was: 10 of 90 minutes is kept, the last minute is not.
        first.pause().stop();
        // 5370000 ms is 30 s before the end of 5400000 ms (90 minutes), inside the last minute;
        // 600000 ms is 10 minutes in.
        first.get().saveProgress(5370000L, 5400000L);
        first.get().saveProgress(600000L, 5400000L);
        // The save reaches the repository off the main thread, so this polls until stream 1002
        // holds 600000.
        LoadedPlaylist.await(() -> ContentRepository.getInstance().findByStreamId("1002").getTime() == 600000L, "resume point");
        // Recently viewed lists it and plays it at once; the player asks before going on.
        click(movies.categoryGrid, RECENT, false);
        assertEquals(1, movies.movieAdapter.getItemCount());
        // The tile shows progress as a whole percentage: 600000 of 5400000 is 11.1 %, shown as 11.
        assertEquals(11, tile(movies, 0).seekBar.getProgress());
        click(movies.movieGrid, 0, false);
        // A recent tile starts the player directly, without the info screen.
        MoviePlayerActivity again = Robolectric.buildActivity(MoviePlayerActivity.class, next(movies, MoviePlayerActivity.class)).setup().get();
        idle(100);
        // No player exists while the resume question is open.
        assertNull(again.player);
        ((ConfirmFragment) again.getSupportFragmentManager().findFragmentByTag("fragment_resume")).confirmButton.performClick();
        // Confirming the resume question creates the player at the saved 600000 ms.
        assertEquals(600000L, again.player.getCurrentPosition());
    }

    @Test(timeout = 60000)
    public void recentMovieGoesStraightToTheChosenExternalPlayer() {
        // Puts Fast Road under Recently Viewed with 600000 ms saved, so its tile is the only one
        // there.
        ContentRepository.getInstance().saveProgress("Fast Road", "", true, 600000L, 11, null);
        // Setting 1 chooses an external player; it is set after the screen was built, so the
        // choice is read when a tile is clicked.
        movies.sessionHelper.preferences.edit().putInt("external_player", 1).commit();
        click(movies.categoryGrid, RECENT, false);
        // No VLC here: its store page is offered; with VLC the stream goes to it.
        click(movies.movieGrid, 0, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(shadowOf(movies).getNextStartedActivity().getDataString().contains("id=org.videolan.vlc"));
        // Once the package exists in the shadow package manager, the same click hands the stream
        // to it instead of asking.
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        shadowOf(movies.getPackageManager()).installPackage(vlc);
        click(movies.movieGrid, 0, false);
        Intent intent = shadowOf(movies).getNextStartedActivity();
        assertEquals("org.videolan.vlc", intent.getPackage());
        // The external player gets Fast Road's stream file 1001.mp4 as the intent's data.
        assertEquals(MovieScreens.movieUrl(playlist, "1001.mp4"), intent.getDataString());
    }

    @Test(timeout = 60000)
    public void longPressMarksFavourite() {
        clickMovie(movies, "Happy Days Out", true);
        // The favourite is saved off the main thread, so this polls until it appears.
        LoadedPlaylist.await(() -> movies.sessionHelper.getFavoriteMovies().contains("Happy Days Out"), "favourite");
        click(movies.categoryGrid, FAVOURITES, false);
        assertEquals(1, movies.movieAdapter.getItemCount());
        // The favourite mark shows on the tile in the favourites category.
        assertEquals(View.VISIBLE, tile(movies, 0).imageFav.getVisibility());
        // A second long press takes it out again.
        click(movies.movieGrid, 0, true);
        // The removal is saved off the main thread too.
        LoadedPlaylist.await(() -> movies.sessionHelper.getFavoriteMovies().isEmpty(), "favourite removed");
    }

    @Test(timeout = 60000)
    public void adultMoviesNeedThePin() {
        // From All, an adult movie asks first; the right PIN opens its info.
        clickMovie(movies, "Midnight", false);
        // The PIN dialog appeared on the click; 0000 is accepted and the info screen starts with
        // the movie's name as an extra.
        enterPin(movies, "0000");
        assertEquals("Midnight", next(movies, MovieInfoActivity.class).getStringExtra("name"));
        // The adult category itself: a wrong PIN keeps the old one.
        click(movies.categoryGrid, ADULT, false);
        // 1234 is refused, so the selection stays on All; the dialog is found again under the same
        // tag for the second try.
        enterPin(movies, "1234");
        assertEquals(ALL, movies.selectedCategory);
        enterPin(movies, "0000");
        assertEquals(ADULT, movies.selectedCategory);
        // Adult Movies holds one movie.
        assertEquals(1, movies.movieAdapter.getItemCount());
        // An adult movie is no favourite.
        click(movies.movieGrid, 0, true);
        // Read at once with no await, since a long press on an adult tile saves nothing.
        assertTrue(movies.sessionHelper.getFavoriteMovies().isEmpty());
    }

    @Test(timeout = 60000)
    public void hiddenCategoryIsLeftOut() {
        // The hidden list is a JSON array of category ids under a key that ends in the playlist's
        // id; id 11 is Comedy here, as the loop below checks.
        movies.sessionHelper.preferences.edit().putString("invisible_vod_categories" + movies.sessionHelper.getPlaylistId(), "[\"11\"]").commit();
        // A new screen from the same intent, because the hidden list is read when the screen
        // builds its categories.
        MovieActivity again = Robolectric.buildActivity(MovieActivity.class, movies.getIntent()).setup().get();
        // Six categories less the hidden Comedy leaves five.
        assertEquals(5, again.categories.size());
        for (Object category : again.categories) {
            assertFalse(((CategoryModel) category).getName().equals("Comedy"));
        }
    }

    @Test(timeout = 60000)
    public void categoryGridOpensTheSecondMovieScreen() {
        // With content type 2 the category grid's click leads to MovieSecondActivity.
        LTVApp.contentType = 2;
        CategoryActivity grid = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        click(grid.categoryGrid, COMEDY, false);
        // The grid starts the category screen for a result, so its intent is read from the
        // for-result queue.
        Intent intent = shadowOf(grid).getNextStartedActivityForResult().intent;
        MovieSecondActivity second = Robolectric.buildActivity(MovieSecondActivity.class, intent).setup().get();
        idle(100);
        // Comedy's title with its two movies.
        assertEquals("Comedy(2)", second.categoryTxt.getText().toString());
        // neigh matches only The Neighbours of Comedy's two movies.
        second.editSearch.setText("neigh");
        assertEquals(1, second.movieAdapter.getItemCount());
        click(second.vodGrid, 0, false);
        // The grid click starts the info screen with the movie's name as an extra.
        assertEquals("The Neighbours", next(second, MovieInfoActivity.class).getStringExtra("name"));
    }

    @Test(timeout = 60000)
    public void infoWithoutTmdbOrMovie() {
        // The Neighbours has no TMDB id: the playlist's data stays and no cast shows.
        MovieInfoActivity info = openInfo(movies, "The Neighbours");
        idle(100);
        // Without a TMDB id the description keeps the screen's no-information text and the cast
        // list is gone.
        assertEquals(info.words.getNo_information(), info.descriptionText.getText().toString());
        assertEquals(View.GONE, info.castList.getVisibility());
        // A movie the playlist no longer has closes the screen.
        Intent gone = new Intent(info.getIntent()).putExtra("stream_id", "9999");
        // The screen finishes during setup when the stream id finds no movie.
        assertTrue(Robolectric.buildActivity(MovieInfoActivity.class, gone).setup().get().isFinishing());
    }
}

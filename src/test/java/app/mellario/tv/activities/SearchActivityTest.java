/*
 * Each test starts SearchActivity on the loaded playlist, types into its search field and reads
 * the three Realm result sets for channels, movies and series, then clicks rows to check which
 * screen starts or which result is returned. The same screen is reached from the main menu, from
 * the live screen with is_live, and from a cast member's credits page with a search key, and each
 * way in changes what a click does.
 */
package app.mellario.tv.activities;

import static app.mellario.tv.base.Config.PORTAL_PROPERTY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.RealmResults;

import login.AdultFilterConfig;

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
import org.robolectric.annotation.Config;

import testsupport.LoadedPlaylist;

/** The global search over channels, movies and series of a stand-in playlist (TV). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class SearchActivityTest {
    /**
     * Replaced inside adultContentIsNotFound, so tearDown closes whichever playlist is current.
     */
    private LoadedPlaylist playlist;

    @Before
    public void setUp() throws Exception {
        // Set for the main menu's licence check, as in the movie tests.
        System.setProperty(PORTAL_PROPERTY, "http://127.0.0.1:1/");
        playlist = LoadedPlaylist.load(false);
    }

    @After
    public void tearDown() {
        playlist.close();
    }

    /**
     * A full setup, so the search field and lists are laid out before text is typed.
     */
    private static SearchActivity start(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
    }

    /**
     * RealmResults is used raw, so each row is told apart by type; a row that is neither channel
     * nor movie is cast to SeriesModel.
     */
    private static List<String> names(RealmResults results) {
        List<String> names = new ArrayList<>();
        for (Object row : results) {
            names.add(row instanceof EPGChannel ? ((EPGChannel) row).getName() : row instanceof MovieModel ? ((MovieModel) row).getName() : ((SeriesModel) row).getName());
        }
        return names;
    }

    @Test(timeout = 60000)
    public void findsChannelsMoviesAndSeriesByText() throws Exception {
        // The main menu's search key must lead here; the intent it started is checked to name
        // SearchActivity before it is built.
        Intent menu = SettingActivityTest.fromMenu("search");
        assertEquals(SearchActivity.class.getName(), menu.getComponent().getClassName());
        SearchActivity search = start(menu);
        // Matching ignores case and looks anywhere in a name: NE finds both news channels, Sport
        // One by its one, The Neighbours and Wild Planet by its planet; the lists are compared in
        // the order the results hold them.
        search.editSearch.setText("NE");
        assertEquals(Arrays.asList("World News 24", "City News", "Sport One"), names(search.channelResults));
        assertEquals(Arrays.asList("The Neighbours"), names(search.movieResults));
        assertEquals(Arrays.asList("Wild Planet"), names(search.seriesResults));
        // The channel adapter holds the same three rows as the results.
        assertEquals(3, search.channelsList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.seriesList.getVisibility());

        // With no match all three result sets are empty and every list is hidden, not just left
        // empty.
        search.editSearch.setText("qqq");
        assertEquals(0, search.channelResults.size() + search.movieResults.size() + search.seriesResults.size());
        assertEquals(View.GONE, search.channelsList.getVisibility());
        assertEquals(View.GONE, search.vodList.getVisibility());
        assertEquals(View.GONE, search.seriesList.getVisibility());
    }

    @Test(timeout = 60000)
    public void adultContentIsNotFound() throws Exception {
        SearchActivity search = start(intent());
        // night would match the adult movie Midnight, yet neither channels nor movies come back.
        search.editSearch.setText("night");
        assertEquals(0, search.channelResults.size() + search.movieResults.size());
        playlist.close();
        // Reloaded with true, adult items are still not found.
        playlist = LoadedPlaylist.load(true);
        search = start(intent());
        search.editSearch.setText("night");
        assertEquals(0, search.channelResults.size() + search.movieResults.size());
        // news still finds the two news channels, so the reload itself worked.
        search.editSearch.setText("news");
        assertEquals(2, search.channelResults.size());
    }

    @Test(timeout = 60000)
    public void channelFoundForALiveScreenIsReturnedToIt() throws Exception {
        // LiveActivity's search key starts the screen for a result with is_live.
        SearchActivity search = start(intent().putExtra("is_live", true));
        search.editSearch.setText("city");
        // city matches only City News; picking it stores category position 5 and channel position
        // 1, sets the from_search result and finishes.
        SettingActivityTest.clickRow(search.channelsList, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("from_search", shadowOf(search).getResultIntent().getStringExtra("is_changed"));
        assertEquals(5, search.preferences.getCategoryPosition());
        assertEquals(1, search.preferences.getChannelPosition());
        assertTrue(search.isFinishing());
    }

    @Test(timeout = 60000)
    public void resultsOpenTheirScreens() throws Exception {
        SearchActivity search = start(intent());
        // o matches at least one channel, so row 0 exists; without is_live the click starts
        // LiveActivity.
        search.editSearch.setText("o");
        SettingActivityTest.clickRow(search.channelsList, 0);
        Intent live = shadowOf(search).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());

        // A fresh screen for the series search.
        search = start(intent());
        search.editSearch.setText("wild");
        // wild matches Wild Planet, whose info screen gets its series id and category name as
        // string extras.
        SettingActivityTest.clickRow(search.seriesList, 0);
        Intent series = shadowOf(search).getNextStartedActivity();
        assertEquals(SeriesInfoActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("502", series.getStringExtra("series_id"));
        assertEquals("Documentary", series.getStringExtra("category_name"));

        // The same screen is searched again; fast matches Fast Road, whose stream id 1001 and
        // category go to the info screen.
        search.editSearch.setText("fast");
        SettingActivityTest.clickRow(search.vodList, 0);
        Intent movie = shadowOf(search).getNextStartedActivity();
        assertEquals(MovieInfoActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("1001", movie.getStringExtra("stream_id"));
        assertEquals("Action", movie.getStringExtra("category_name"));
    }

    @Test(timeout = 60000)
    public void searchKeyOfACastMemberSearchesAtOnce() throws Exception {
        // A cast member's screen searches the title of the film it shows.
        AdultFilterConfig.tmdbPersonUrl = playlist.server.tmdbUrl() + "person/";
        // person_id 9002 is the person the credits page asks TMDB for.
        Intent person = new Intent(RuntimeEnvironment.getApplication(), MovieCreditActivity.class).putExtra("person_id", 9002).putExtra("name", "Cast");
        MovieCreditActivity credits = Robolectric.buildActivity(MovieCreditActivity.class, person).setup().get();
        // The credits arrive off the main thread.
        LoadedPlaylist.await(() -> credits.movieCreditModel != null, "credits");
        credits.btnPlay.performClick();
        // The search screen is built from the intent the credits page started, search key
        // included.
        SearchActivity search = start(shadowOf(credits).getNextStartedActivity());
        // The search key runs the search at once and finds exactly the credit's title among the
        // movies.
        assertEquals(Arrays.asList(credits.movieCreditModel.getTitle()), names(search.movieResults));
        // With a search key the field cannot take focus.
        assertFalse(search.editSearch.isFocusable());
        // A back key press still sets a result intent, whose is_changed differs from the
        // from_search a channel choice gives.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("", shadowOf(search).getResultIntent().getStringExtra("is_changed"));
    }
}

/*
 * Robolectric tests for the phone movie player reached from the movie list and info screen. setUp
 * loads a playlist and opens the movie list, and play goes through the info screen's Play button
 * to the resumed player. The tests check the played URL, the stored resume point and the resume
 * question, switching to an M3U playlist, and the favourite button, including its refusal for
 * adult movies. Helpers shared with other movie tests come from MovieScreens.
 */
package app.mellario.tv.activities.mobile;

import static app.mellario.tv.activities.MovieScreens.ADULT;
import static app.mellario.tv.activities.MovieScreens.click;
import static app.mellario.tv.activities.MovieScreens.enterPin;
import static app.mellario.tv.activities.MovieScreens.idle;
import static app.mellario.tv.activities.MovieScreens.next;
import static app.mellario.tv.activities.MovieScreens.openInfo;
import static app.mellario.tv.activities.MovieScreens.playing;
import static app.mellario.tv.base.Config.PORTAL_PROPERTY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import data.ContentRepository;

import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.MovieInfoActivity;
import app.mellario.tv.activities.MovieScreens;

import fragments.ConfirmFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/** On a phone: the movie screens and the phone player over the stand-in's Xtream playlist. */
@RunWith(RobolectricTestRunner.class)
public class MovieMobilePlayerTest {
    LoadedPlaylist playlist;
    MovieActivity movies;

    @Before
    public void setUp() throws Exception {
        // The portal property is set before the playlist loads, so the load runs with it already
        // in place.
        System.setProperty(PORTAL_PROPERTY, "http://127.0.0.1:1/");
        playlist = LoadedPlaylist.load(false);
        movies = MovieScreens.openMovies(playlist);
    }

    @After
    public void tearDown() {
        playlist.close();
    }

    /** The movie's info screen, its Play, and the phone player it starts. */
    ActivityController<MovieMobilePlayer> play(String name) {
        return play(movies, name);
    }

    static ActivityController<MovieMobilePlayer> play(MovieActivity movies, String name) {
        MovieInfoActivity info = openInfo(movies, name);
        info.playButton.performClick();
        // next takes the activity the Play click started, and resumed builds the phone player from
        // it.
        return MovieScreens.resumed(MovieMobilePlayer.class, next(info, MovieMobilePlayer.class));
    }

    @Test(timeout = 60000)
    public void playsAndOffersResume() {
        ActivityController<MovieMobilePlayer> first = play("Fast Road");
        Intent intent = first.getIntent();
        assertEquals(MovieScreens.movieUrl(playlist, "1001.mp4"), playing(first.get().player));
        first.pause().stop();
        // saveProgress gets 600000 ms of 5400000 ms, that is 10 of 90 minutes. The stored time is
        // polled because the write lands later.
        first.get().saveProgress(600000L, 5400000L);
        LoadedPlaylist.await(() -> ContentRepository.getInstance().findByStreamId("1001").getTime() == 600000L, "resume point");
        // The next play asks first and plays nothing behind the question.
        MovieMobilePlayer again = Robolectric.buildActivity(MovieMobilePlayer.class, intent).setup().get();
        // Giving the looper 100 ms lets the screen put its question. A null player shows that
        // nothing started behind it.
        idle(100);
        assertNull(again.player);
        ((ConfirmFragment) again.getSupportFragmentManager().findFragmentByTag("fragment_resume")).confirmButton.performClick();
        // Confirming the question starts the player at the saved 600000 ms.
        assertEquals(600000L, again.player.getCurrentPosition());
    }

    @Test(timeout = 60000)
    public void switchToM3uPlaylistPlaysItsListedUrl() {
        // As many movies as the Xtream playlist: the load must still store the M3U rows.
        playlist.login(playlist.server.m3uUrl("demo", "demo123"));
        MovieMobilePlayer player = play(MovieScreens.openMovies(playlist), "Last Mission").get();
        // Last Mission must play the .mkv URL its M3U entry lists.
        assertEquals(MovieScreens.movieUrl(playlist, "1002.mkv"), playing(player.player));
    }

    @Test(timeout = 60000)
    public void favouriteButton() {
        MovieMobilePlayer player = play("Happy Days Out").get();
        player.favButton.performClick();
        LoadedPlaylist.await(() -> player.settings.getFavoriteMovies().contains("Happy Days Out"), "favourite");
        player.favButton.performClick();
        LoadedPlaylist.await(() -> player.settings.getFavoriteMovies().isEmpty(), "favourite removed");
        // An adult movie is refused.
        click(movies.categoryGrid, ADULT, false);
        enterPin(movies, "0000");
        MovieMobilePlayer adult = play("Midnight").get();
        adult.favButton.performClick();
        idle(100);
        // The refusal shows a toast and leaves the favourites empty.
        assertEquals(adult.words.getCant_add_this_movie(), ShadowToast.getTextOfLatestToast());
        assertTrue(adult.settings.getFavoriteMovies().isEmpty());
    }
}

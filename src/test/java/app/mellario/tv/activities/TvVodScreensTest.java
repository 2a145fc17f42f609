package app.mellario.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.CastModel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.SeriesInfoResponse;
import app.network.ApiClient;

import contentserver.ContentServer;

import io.realm.Realm;

import login.AdultFilterConfig;
import login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

/** Issues 7 and 8 on TV: the movie and series screens over a playlist of the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class TvVodScreensTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = new ContentServer(ContentServer.defaultData()).start(0);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
        AdultFilterConfig.tmdbMovieUrl = server.tmdbUrl() + "movie/";
        AdultFilterConfig.tmdbPersonUrl = server.tmdbUrl() + "person/";
        AdultFilterConfig.tmdbImageUrl = server.tmdbImageUrl();
        new PreferencesHelper(RuntimeEnvironment.getApplication()).setPlaylist(new AppInfoModel.UrlModel("7", "Test", server.xtreamUrl("demo", "demo123")));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.isFinishing());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void movieInfoCastCreditsAndPlayer() throws Exception {
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class).setup().get();
        assertTrue(movies.movies.size() > 0);

        Intent info = new Intent(RuntimeEnvironment.getApplication(), MovieInfoActivity.class);
        info.putExtra("name", "Fast Road").putExtra("stream_id", "1001").putExtra("category_name", "Action");
        MovieInfoActivity infoActivity = Robolectric.buildActivity(MovieInfoActivity.class, info).setup().get();
        waitFor(() -> infoActivity.movieInfo != null && ((List) infoActivity.castAdapter.items).size() > 0);
        assertEquals("Fast Road", infoActivity.nameText.getText().toString());
        CastModel cast = (CastModel) ((List) infoActivity.castAdapter.items).get(0);
        new SelectionCallback(3, infoActivity).onItemSelected(cast, 0, Boolean.TRUE);
        Intent credit = shadowOf(infoActivity).getNextStartedActivity();
        assertEquals(MovieCreditActivity.class.getName(), credit.getComponent().getClassName());

        MovieCreditActivity creditActivity = Robolectric.buildActivity(MovieCreditActivity.class, credit).setup().get();
        waitFor(() -> creditActivity.movieCreditModel != null);

        infoActivity.playMovie();
        Intent play = shadowOf(infoActivity).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), play.getComponent().getClassName());
        MoviePlayerActivity player = Robolectric.buildActivity(MoviePlayerActivity.class, play).setup().get();
        assertNotNull(player.player);
        assertTrue(player.streamUrl, player.streamUrl.endsWith("/1001.mp4"));
    }

    @Test
    public void seriesInfoAndEpisodes() throws Exception {
        Intent info = new Intent(RuntimeEnvironment.getApplication(), SeriesInfoActivity.class);
        info.putExtra("series_id", "501").putExtra("name", "Harbour Town").putExtra("category_name", "Drama");
        SeriesInfoActivity infoActivity = Robolectric.buildActivity(SeriesInfoActivity.class, info).setup().get();
        waitFor(() -> !infoActivity.backdropUrl.isEmpty());
        infoActivity.favoriteButton.performClick();
        waitFor(() -> infoActivity.preferences.getFavoriteSeries().contains("Harbour Town"));
        infoActivity.episodesButton.performClick();
        Intent seasons = shadowOf(infoActivity).getNextStartedActivity();
        assertEquals(SeasonActivity.class.getName(), seasons.getComponent().getClassName());
        assertEquals(infoActivity.backdropUrl, seasons.getStringExtra("image_url"));

        SeasonActivity season = Robolectric.buildActivity(SeasonActivity.class, seasons).create().get();
        waitFor(() -> season.seasonList2.size() == 2);
        assertEquals(3, season.episodeModels.size());
        new SelectionCallback(4, season).onItemSelected(season.episodeModels.get(1), 1, Boolean.TRUE);
        Intent play = shadowOf(season).getNextStartedActivity();
        assertEquals(SeriesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
    }

    @Test
    public void seriesPlayerPlaysAndMovesOn() throws Exception {
        SeriesInfoResponse answer = ApiClient.createService(server.url()).get_series_info("demo", "demo123", "501").execute().body();
        List<EpisodeModel> episodes = answer.getEpisodes().get("1");
        PreferencesHelper preferences = new PreferencesHelper(RuntimeEnvironment.getApplication());
        preferences.preferences.edit().putString("episode_models", preferences.gson.toJson(episodes)).commit();
        Intent play = new Intent(RuntimeEnvironment.getApplication(), SeriesPlayerActivity.class);
        play.putExtra("season_pos", 0).putExtra("position", 1).putExtra("series_name", "Harbour Town").putExtra("season_name", "Season 1");
        SeriesPlayerActivity player = Robolectric.buildActivity(SeriesPlayerActivity.class, play).setup().get();
        assertEquals(3, player.episodes.size());
        assertEquals(1, player.episodeIndex);
        assertNotNull(player.player);
        String url = player.streamUrl;
        assertTrue(url, url.contains("/series/demo/demo123/"));
        // The end of an episode goes on with the next one.
        new PlaybackEventListener(player, 4).onPlaybackStateChanged(4);
        assertEquals(2, player.episodeIndex);
        assertTrue(!url.equals(player.streamUrl));
        // An episode left in the middle is offered again.
        player.saveResumePosition(600000L, 2700000L);
        assertEquals(600000L, player.getResumePosition(player.resumeKey));
    }

    @Test
    public void searchFindsMoviesAndSeries() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.editSearch.setText("a");
        assertTrue(search.liveResults.size() > 0);
        assertTrue(search.seriesResults.size() > 0);
        search.editSearch.setText("zzzz");
        assertEquals(0, search.liveResults.size());
    }
}

/*
 * Checks that LoginActivity stores the content server's Xtream and M3U playlists in Realm and
 * preferences, and refuses a wrong password. setUp's LoadedPlaylist starts a server and empties
 * the default Realm, so each count starts at zero. Each login runs the activity until it finishes;
 * the test then reads the started intent, the store and the toast.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import data.ContentRepository;

import app.mellario.tv.MainActivity;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import fragments.M3UParser;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.LoadedPlaylist;

/** LoginActivity loads a playlist from the content server stand-in into the store. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoadedPlaylist playlist;

    @Before
    public void setUp() throws Exception {
        playlist = new LoadedPlaylist();
    }

    @After
    public void tearDown() {
        playlist.close();
    }

    private LoginActivity login(String url) {
        return playlist.login(url);
    }

    /**
     * Counts rows of a model class in the default Realm the app wrote to; the raw Class lets any
     * model type be passed.
     */
    private static long count(Class clazz) {
        return Realm.getDefaultInstance().where(clazz).count();
    }

    private static void assertOpensMenu(LoginActivity activity) {
        // Null here means login did not move on to the main menu.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void xtreamPlaylistIsStored() throws Exception {
        LoginActivity activity = login(playlist.server.xtreamUrl("demo", "demo123"));
        assertOpensMenu(activity);
        assertEquals(6, count(EPGChannel.class));
        assertEquals(5, count(MovieModel.class));
        assertEquals(2, count(SeriesModel.class));
        assertEquals("News", activity.prefs.getLiveCategories().get(5).getName());
        assertTrue(AdultFilterConfig.adultLiveCategoryIds.contains("4"));
        // Category id 1 with an empty search text gives the two News channels.
        assertEquals(2, ContentRepository.getInstance().getChannels(new CategoryModel("1", "News"), "", false, 2).size());
    }

    @Test
    public void m3uPlaylistIsStored() throws Exception {
        LoginActivity activity = login(playlist.server.m3uUrl("demo", "demo123"));
        assertOpensMenu(activity);
        assertEquals(6, count(EPGChannel.class));
        assertEquals(5, count(MovieModel.class));
        assertEquals(7, count(EpisodeModel.class));
        assertEquals(2, count(SeriesModel.class));
        assertEquals("Sports", activity.prefs.getLiveCategories().get(6).getName());
        // For M3U the category is keyed by its group title, so id and name are both Comedy; the
        // text neigh matches one movie.
        assertEquals(1, ContentRepository.getInstance().getMovies(new CategoryModel("Comedy", "Comedy"), "neigh", true, 0).size());
    }

    @Test
    public void m3uLineWithQuotedAndUnquotedAttributes() {
        // Only the text after #EXTINF: is passed; the unquoted tvg-chno=5 must not disturb reading
        // the quoted group-title that follows.
        PlaylistEntry entry = M3UParser.parseChannel("-1 tvg-id=\"n1\" tvg-chno=5 group-title=\"News\",City News");
        assertEquals("n1", entry.tvgId);
        assertEquals("News", entry.groupTitle);
        assertEquals("City News", entry.name);
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        LoginActivity activity = login(playlist.server.xtreamUrl("demo", "wrong"));
        // The server refuses the wrong password, so no screen starts, user_incorrect is toasted
        // and no channel is stored.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.words.getUser_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(EPGChannel.class));
    }
}

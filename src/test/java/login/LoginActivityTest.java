package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import a6.ContentRepository;

import app.mellario.tv.MainActivity;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import contentserver.ContentServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: LoginActivity loads a playlist from the content server stand-in into the store. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = new ContentServer(ContentServer.defaultData()).start(0);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the login of the playlist at url and waits until the screen ends. */
    private LoginActivity login(String url) throws InterruptedException {
        new PreferencesHelper(RuntimeEnvironment.getApplication()).setPlaylist(new AppInfoModel.UrlModel("7", "Test", url));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        long end = System.currentTimeMillis() + 30000;
        while (!activity.isFinishing()) {
            assertTrue("login timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    private static long count(Class clazz) {
        return Realm.getDefaultInstance().where(clazz).count();
    }

    private static void assertOpensMenu(LoginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void xtreamPlaylistIsStored() throws Exception {
        LoginActivity activity = login(server.xtreamUrl("demo", "demo123"));
        assertOpensMenu(activity);
        assertEquals(6, count(EPGChannel.class));
        assertEquals(5, count(MovieModel.class));
        assertEquals(2, count(SeriesModel.class));
        assertEquals("News", activity.prefs.getLiveCategories().get(5).getName());
        assertTrue(AdultFilterConfig.adultLiveCategoryIds.contains("4"));
        assertEquals(2, ContentRepository.getInstance().getChannels(new CategoryModel("1", "News"), "", false, 2).size());
    }

    @Test
    public void m3uPlaylistIsStored() throws Exception {
        LoginActivity activity = login(server.m3uUrl("demo", "demo123"));
        assertOpensMenu(activity);
        assertEquals(6, count(EPGChannel.class));
        assertEquals(5, count(MovieModel.class));
        assertEquals(7, count(EpisodeModel.class));
        assertEquals(2, count(SeriesModel.class));
        assertEquals("Sports", activity.prefs.getLiveCategories().get(6).getName());
        assertEquals(1, ContentRepository.getInstance().getMovies(new CategoryModel("Comedy", "Comedy"), "neigh", true, 0).size());
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        LoginActivity activity = login(server.xtreamUrl("demo", "wrong"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.words.getUser_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(EPGChannel.class));
    }
}

/*
 * Prepares the state most screen tests start from. The constructor starts a content server on a
 * free port and empties the default Realm. login stores the playlist choice and runs LoginActivity
 * until it finishes, and load joins both. await is the shared wait, idling the main looper and
 * sleeping in turns so work from the server's threads can post back. close stops the server after
 * each test.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;

import com.google.gson.Gson;

import contentserver.ContentServer;

import io.realm.Realm;

import java.util.function.BooleanSupplier;

import login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: the content server stand-in, and a playlist of it loaded by the program's own load
 * (LoginActivity), as the app has it after the playlist screen opens one.
 */
public final class LoadedPlaylist {
    public final ContentServer server;
    public LoginActivity login;

    public LoadedPlaylist() throws Exception {
        server = new ContentServer(ContentServer.defaultData()).start(0);
        // Emptying here, not in close, gives each fixture an empty store even after a test that
        // left records behind.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.deleteAll());
    }

    /** Starts the stand-in and loads its Xtream playlist (m3u false) or its M3U playlist as demo. */
    public static LoadedPlaylist load(boolean m3u) throws Exception {
        LoadedPlaylist playlist = new LoadedPlaylist();
        playlist.login(m3u ? playlist.server.m3uUrl("demo", "demo123") : playlist.server.xtreamUrl("demo", "demo123"));
        return playlist;
    }

    /** Selects the playlist at url and runs LoginActivity until the screen ends. */
    public LoginActivity login(String url) {
        new PreferencesHelper(RuntimeEnvironment.getApplication()).setPlaylist(new AppInfoModel.UrlModel("7", "Test", url));
        // setup() only starts the load; the await below lets it run to its end or fail the test
        // after 30 s.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        await(login::isFinishing, "login");
        return login;
    }

    /**
     * Stores the portal's app info (as ResultCallback does) listing the stand-in's playlists: id 11
     * "Xtream demo", id 12 "M3U demo" (user demo).
     */
    public AppInfoModel storeAppInfo() throws Exception {
        JSONArray result = new JSONArray()
                .put(new JSONObject().put("id", "11").put("name", "Xtream demo").put("url", server.xtreamUrl("demo", "demo123")).put("is_protected", "0"))
                .put(new JSONObject().put("id", "12").put("name", "M3U demo").put("url", server.m3uUrl("demo", "demo123")).put("is_protected", "0"));
        // Built as JSON text and read with Gson so AppInfoModel is filled through the same field
        // names as a portal answer.
        AppInfoModel appInfo = new Gson().fromJson(new JSONObject().put("expired_date", "2000-01-01").put("result", result).toString(), AppInfoModel.class);
        new PreferencesHelper(RuntimeEnvironment.getApplication()).setAppInfo(appInfo);
        return appInfo;
    }

    /** Runs the main looper until done holds; fails after 30 s. */
    public static void await(BooleanSupplier done, String what) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            // The check comes before each idle, so a condition already true costs no wait.
            assertTrue(what + " timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping gives network threads real time, since idle() runs only what is already
                // posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void close() {
        server.stop();
    }
}

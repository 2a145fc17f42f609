/*
 * Robolectric tests that check what the phone screens send to a Cast device. Each test starts a
 * screen, opens a session on the shared SessionManager, and runs the main looper so the session
 * callbacks reach the screen. It then inspects the last load recorded by the session's
 * RemoteMediaClient. setUp and tearDown both end any session and clear the listener list, because
 * the Cast context outlives each screen and would otherwise carry a session or callback into the
 * next test.
 */
package app.mellario.tv.activities.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.helper.PreferencesHelper;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cast.CastContext;
import standin.cast.CastSession;
import standin.cast.SessionManager;

import testsupport.LoadedPlaylist;

/**
 * Casting on phones: the screens talk to the Cast wrapper (utils.CastHelper) and the
 * Cast session listeners; the device is the stand-in SessionManager (standin.cast), whose
 * RemoteMediaClient records what it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CastingTest {
    /**
     * The playlist is loaded before each test with load(false) and closed in tearDown, so every
     * test starts from a fresh load.
     */
    private LoadedPlaylist playlist;
    private SessionManager sessions;

    @Before
    public void setUp() throws Exception {
        playlist = LoadedPlaylist.load(false);
        // This comes from the process-wide CastContext, so the same SessionManager and its
        // listeners list are shared by every test in the run.
        sessions = CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager();
        // The Cast context is one per process: no session or listener of earlier screens is left.
        sessions.endCurrentSession(true);
        sessions.listeners.clear();
    }

    @After
    public void tearDown() {
        // Ending the session here as well as in setUp means a test that fails midway leaves no
        // device connected for whatever test runs next.
        sessions.endCurrentSession(true);
        sessions.listeners.clear();
        playlist.close();
    }

    @Test(timeout = 60000)
    public void castingAChannelHandsItsUrlAndTitleToTheDevice() {
        // The screen is set up before any session exists, so the device receives the channel
        // through the session-start callback, not at launch.
        LiveMobileActivity live = Robolectric.buildActivity(LiveMobileActivity.class).setup().get();
        CastSession device = sessions.startSession("Living room");
        // Session callbacks are posted to the main looper, so without idling no load would yet be
        // recorded.
        idle();
        // Casting sends the .m3u8 form of the first channel's URL with the HLS content type.
        assertLoaded(device, "/live/demo/demo123/101.m3u8", "World News 24", "application/x-mpegURL");
        assertEquals(MediaInfo.STREAM_TYPE_LIVE, device.getRemoteMediaClient().getMediaInfo().getStreamType());

        // While casting, a channel picked in the list goes to the device as well.
        RecyclerView.ViewHolder row = holder(live.channelList, 1);
        // Row 1 is the second channel of the list. Clicking it while the session is open must
        // issue a new load, which assertLoaded sees as the newest entry.
        row.itemView.performClick();
        idle();
        assertLoaded(device, "/live/demo/demo123/102.m3u8", "City News", "application/x-mpegURL");
    }

    @Test(timeout = 60000)
    public void castingFromTheChannelScreenHandsItsUrlAndTitleToTheDevice() {
        // Category row 6 is Sports (0 add group through 5 News, then Sports), so the first channel
        // cast is stream 201.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).setCategoryPosition(6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveChannelMobileActivity.class).putExtra("is_full", false);
        Robolectric.buildActivity(LiveChannelMobileActivity.class, intent).setup();
        CastSession device = sessions.startSession("Living room");
        idle();
        assertLoaded(device, "/live/demo/demo123/201.m3u8", "Sport One", "application/x-mpegURL");
    }

    @Test(timeout = 60000)
    public void castingAMovieHandsItsUrlAndTitleToTheDevice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieMobilePlayer.class);
        intent.putExtra("name", "Fast Road").putExtra("stream_id", "1001").putExtra("category_name", "Action");
        MovieMobilePlayer movie = Robolectric.buildActivity(MovieMobilePlayer.class, intent).setup().get();
        // No session has started yet, so the helper must report not casting before the device
        // appears.
        assertFalse(movie.castHelper.isCasting());
        CastSession device = sessions.startSession("Living room");
        idle();
        assertTrue(movie.castHelper.isCasting());
        assertLoaded(device, "/movie/demo/demo123/1001.mp4", "Fast Road", "video/mp4");
        // A movie is sent as a buffered stream, unlike the live stream type used for channels.
        assertEquals(MediaInfo.STREAM_TYPE_BUFFERED, device.getRemoteMediaClient().getMediaInfo().getStreamType());

        // After the end callbacks run, the helper must report not casting and the device must hold
        // no media.
        sessions.endCurrentSession(true);
        idle();
        assertFalse(movie.castHelper.isCasting());
        assertNull("ending the session stops the device", device.getRemoteMediaClient().getMediaInfo());
    }

    @Test(timeout = 60000)
    public void withoutADeviceOrUrlNothingIsCast() {
        LiveMobileActivity live = Robolectric.buildActivity(LiveMobileActivity.class).setup().get();
        // No session exists yet, so castUrl must stop at the device check and show the
        // select-device toast.
        live.castUrl(live.currentUrl);
        assertEquals("Please select a Cast device first using the Cast button.", ShadowToast.getTextOfLatestToast());
        CastSession device = sessions.startSession("Living room");
        idle();
        // This counts the loads the session start itself caused, so the effect of the blank URL is
        // measured against that number.
        int sent = device.getRemoteMediaClient().loads.size();
        // A whitespace-only URL fails the URL check: the toast changes and the load count stays
        // the same.
        live.castUrl("  ");
        assertEquals("Invalid URL", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, device.getRemoteMediaClient().loads.size());
    }

    private static void assertLoaded(CastSession device, String path, String title, String type) {
        assertFalse(device.getRemoteMediaClient().loads.isEmpty());
        // Only the newest recorded load is checked; earlier ones, such as the one from session
        // start, remain in the list.
        MediaInfo media = device.getRemoteMediaClient().loads.get(device.getRemoteMediaClient().loads.size() - 1).getMediaInfo();
        // The test uses endsWith because the content URL begins with the local server address. The
        // actual URL is the failure message.
        assertTrue(media.getContentId(), media.getContentId().endsWith(path));
        assertEquals(title, media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(type, media.getContentType());
    }

    private static void idle() {
        // This runs the tasks already due on the main looper without moving the clock, so delayed
        // tasks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        idle();
        // A RecyclerView only binds holders after measure and layout. The fixed 1000 by 3000 px
        // size gives it an area to lay rows into before the holder is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }
}

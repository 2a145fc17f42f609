/*
 * Robolectric tests of the launch screen and its menu. Launch tests point Config.PORTAL_PROPERTY
 * at a LicencePortal, start MainActivity and wait on ExitRecorder's static exit count. Menu tests
 * aim the property at a closed port, load a playlist through LoadedPlaylist, reuse the intent its
 * login started, and drive the menu with key events through pick or press. Static state is reset
 * in setUp and tearDown so one test's values do not leak into the next.
 */
package app.mellario.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.activities.CatchUpActivity;
import app.mellario.tv.activities.CategoryActivity;
import app.mellario.tv.activities.ChangePlaylistActivity;
import app.mellario.tv.activities.LiveActivity;
import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.SearchActivity;
import app.mellario.tv.activities.SeriesActivity;
import app.mellario.tv.activities.SettingActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.base.Config;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;

import com.google.gson.Gson;

import fragments.AccountFragment;
import fragments.ConfirmFragment;
import fragments.NoConnectionFragment;

import java.net.ServerSocket;
import java.time.Duration;

import login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standin.LicencePortal;

import testsupport.ExitRecorder;
import testsupport.LoadedPlaylist;

/** The launcher meets the refusing licence portal; behind it, the main menu's keys. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ExitRecorder.class)
public class MainActivityTest {
    /**
     * Six two-digit lowercase hex groups joined by colons; uppercase digits or dashes fail the
     * match.
     */
    private static final String MAC = "([0-9a-f]{2}:){5}[0-9a-f]{2}";
    private LicencePortal portal;
    private LoadedPlaylist playlist;
    /** The load's start of the main menu. */
    private Intent menuIntent;

    @Before
    public void setUp() {
        // The count lives in a static field that outlives each test, and the waits compare against
        // absolute counts (1, then 2), so it must start at zero.
        ExitRecorder.exits = 0;
    }

    @After
    public void tearDown() {
        // Cleared so a later test does not reach a port left from this one.
        System.clearProperty(Config.PORTAL_PROPERTY);
        // menuKeysOpenTheirScreens sets a channel name and the grid test leaves content type 2;
        // both are put back here.
        LTVApp.selectedChannelName = null;
        LTVApp.contentType = 1;
        if (portal != null) {
            portal.stop();
        }
        if (playlist != null) {
            playlist.close();
        }
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms, running posted and delayed work due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test(timeout = 60000)
    public void launcherIsRefusedAndLeaves() throws Exception {
        portal = new LicencePortal(0);
        // The app reads the portal address from this property, so it must be set before the
        // activity is built.
        System.setProperty(Config.PORTAL_PROPERTY, portal.address());
        // Resolving the launcher intent checks the manifest: MainActivity must be the launcher
        // entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("app.mellario.tv");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        LoadedPlaylist.await(() -> ExitRecorder.exits > 0, "refusal");
        assertEquals(main.words.getAccount_expired(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The login sends this device's MAC, the same one after a restart, and the portal's
     * device key is kept, sent with the next login and shown on the playlist screen.
     */
    @Test(timeout = 60000)
    public void loginSendsTheDeviceMacAndKeepsItsKey() throws Exception {
        portal = new LicencePortal(0);
        System.setProperty(Config.PORTAL_PROPERTY, portal.address());
        PreferencesHelper prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Exactly one exit marks the end of the first login; the portal's answer is stored by
        // then.
        LoadedPlaylist.await(() -> ExitRecorder.exits == 1, "refusal");
        // The portal's answer names the device that logged in.
        String mac = prefs.getAppInfo().getMac_address();
        String key = prefs.getAppInfo().getDevice_key();
        assertTrue(mac.matches(MAC));
        assertFalse(key.isEmpty());

        Robolectric.buildActivity(MainActivity.class).setup();
        // Both launches read the same preferences, so equal values mean the MAC and key were kept
        // rather than made anew.
        LoadedPlaylist.await(() -> ExitRecorder.exits == 2, "second refusal");
        assertEquals(mac, prefs.getAppInfo().getMac_address());
        assertEquals(key, Config.password);
        // The playlist screen reads the same stored MAC and key into its two labels.
        ChangePlaylistActivity screen = Robolectric.buildActivity(ChangePlaylistActivity.class).setup().get();
        assertEquals(mac, ((TextView) screen.findViewById(R.id.playlist_mac)).getText().toString());
        assertEquals(key, ((TextView) screen.findViewById(R.id.playlist_key)).getText().toString());
    }

    /**
     * The main menu as the playlist load opens it. The portal is unreachable: after three tries the
     * no-connection dialog shows over the menu.
     */
    private MainActivity menu() throws Exception {
        prepare();
        return start();
    }

    private void prepare() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket at the end of the try leaves
        // nothing listening there, so every portal call fails and the menu ends in the
        // no-connection dialog.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Config.PORTAL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        playlist = LoadedPlaylist.load(false);
        playlist.storeAppInfo();
        // The intent the login started is the one the menu normally opens with; start reuses it so
        // MainActivity gets the same extras.
        menuIntent = shadowOf(playlist.login).getNextStartedActivity();
    }

    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, menuIntent).setup().get();
        // The menu is ready only once the portal tries have failed and the dialog is added; tests
        // go on with it showing unless they dismiss it.
        LoadedPlaylist.await(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_no_connection") != null, "no connection");
        return main;
    }

    /** Opens the menu with the Menu key and clicks the entry of key. */
    private static Intent pick(MainActivity main, String key) {
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        idle();
        assertEquals(View.VISIBLE, main.viewMenu.getVisibility());
        RecyclerView list = main.menuRecyclerView;
        int position = main.menuAdapter.indexOf(key);
        // A row off screen has no view holder; scrolling and idling first lets the list bind it,
        // otherwise the lookup returns null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        // null when the entry showed a dialog or did nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // The simple name is the failure message, so a null intent tells which entry opened
        // nothing.
        assertNotNull(screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test(timeout = 60000)
    public void menuKeysOpenTheirScreens() throws Exception {
        MainActivity main = menu();
        // Eleven rows, each picked below at least once.
        assertEquals(11, main.menuAdapter.getItemCount());
        assertEquals("", pick(main, "search").getStringExtra("search_key"));
        assertNull(pick(main, "home"));
        // Without the television qualifier live opens the phone screen; the default true makes an
        // absent is_full extra fail.
        Intent live = pick(main, "live_tv");
        assertOpens(LiveMobileActivity.class, live);
        assertFalse(live.getBooleanExtra("is_full", true));
        // No channel is selected yet, so catch-up gives a toast; setting a name next makes the
        // same entry open CatchUpActivity, so the order matters.
        assertNull(pick(main, "catch_up"));
        assertEquals("No Catch up categories", ShadowToast.getTextOfLatestToast());
        LTVApp.selectedChannelName = "World News 24";
        assertOpens(CatchUpActivity.class, pick(main, "catch_up"));
        assertOpens(MovieActivity.class, pick(main, "films"));
        assertOpens(SeriesActivity.class, pick(main, "series"));
        assertOpens(SettingActivity.class, pick(main, "settings"));
        Intent playlists = pick(main, "playlists");
        assertOpens(ChangePlaylistActivity.class, playlists);
        assertTrue(playlists.getBooleanExtra("is_home", false));
        // The account entry shows a dialog, so no activity starts; it shows the playlist's user
        // and this device's MAC.
        assertNull(pick(main, "account"));
        AccountFragment account = (AccountFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_account");
        assertEquals("demo", account.usernameValue.getText().toString());
        assertTrue(account.macValue.getText().toString().matches(MAC));
        // Exit only asks first: the confirm dialog shows and the exit count stays 0.
        assertNull(pick(main, "exit"));
        assertNotNull((ConfirmFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        assertEquals(0, ExitRecorder.exits);
        assertOpens(LoginActivity.class, pick(main, "reload"));
        assertEquals("11", new PreferencesHelper(main).getPlaylistId());
    }

    /** Grid view (is_grid, as the settings' view-mode choice saves it): a section opens in the category grid. */
    @Test(timeout = 60000)
    public void gridViewOpensSectionsInTheCategoryGrid() throws Exception {
        MainActivity main = menu();
        // Written after the menu is open, so is_grid is read when an entry is picked.
        new PreferencesHelper(main).preferences.edit().putBoolean("is_grid", true).apply();
        assertOpens(CategoryActivity.class, pick(main, "series"));
        // CategoryActivity shows the section held in LTVApp.contentType: 3 after series, 2 after
        // films.
        assertEquals(3, LTVApp.contentType);
        assertOpens(CategoryActivity.class, pick(main, "films"));
        assertEquals(2, LTVApp.contentType);
        assertOpens(SearchActivity.class, pick(main, "search"));
    }

    /** Reload with only the portal's default entry (id "0", not allowed by default): the playlist screen instead. */
    @Test(timeout = 60000)
    public void reloadWithoutUsablePlaylistOpensPlaylistScreen() throws Exception {
        prepare();
        // Replaces the stored app info with one entry of id 0 before the menu starts, so reload
        // finds no usable playlist.
        new PreferencesHelper(RuntimeEnvironment.getApplication()).setAppInfo(new Gson().fromJson(
                "{\"result\":[{\"id\":\"0\",\"name\":\"Default\",\"url\":\"" + playlist.server.m3uUrl("demo", "demo123") + "\"}]}", AppInfoModel.class));
        MainActivity main = start();
        assertOpens(ChangePlaylistActivity.class, pick(main, "reload"));
        // The menu closes itself when it sends the user to pick a playlist.
        assertTrue(main.isFinishing());
    }

    /**
     * A remote's key press in the window of root. As Android's input queue does, an arrow key that
     * nothing handles moves the focus.
     */
    private static void press(View root, int keyCode) {
        // The down event's result decides the fallback; the up event is sent too so release
        // handlers see a whole press.
        boolean handled = root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // Only unhandled Up and Down are given a focus move; Left, Right and other keys get none.
        if (!handled && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
            int direction = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : View.FOCUS_UP;
            // Throws if nothing has focus or no view lies that way, so the menu must have focused
            // a row by now.
            root.findFocus().focusSearch(direction).requestFocus(direction);
        }
        idle();
    }

    /** On TV (no touch mode) the remote works the menu: Menu opens it, Down goes to live_tv, OK opens LiveActivity. */
    @Test(timeout = 60000)
    @org.robolectric.annotation.Config(qualifiers = "television")
    public void tvMenuOpensLiveByKeys() throws Exception {
        // With touch mode off, views take focus as they do under a remote; set before the activity
        // is built.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        MainActivity main = menu();
        NoConnectionFragment dialog = (NoConnectionFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_no_connection");
        // The dialog's window receives the keys, so Back goes to its decor view rather than the
        // activity's.
        press(dialog.getDialog().getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
        View root = main.getWindow().getDecorView();
        press(root, KeyEvent.KEYCODE_MENU);
        assertTrue(main.menuOpen);
        // Down moves focus to the next row, live_tv, and Center clicks it; with the television
        // qualifier it opens LiveActivity, not the phone screen.
        press(root, KeyEvent.KEYCODE_DPAD_DOWN);
        press(root, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent live = shadowOf(main).getNextStartedActivity();
        assertOpens(LiveActivity.class, live);
        assertFalse(live.getBooleanExtra("is_full", true));
    }
}

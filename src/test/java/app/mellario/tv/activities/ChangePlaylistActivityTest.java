/*
 * Tests the playlist chooser over account data stored in preferences. The list shows the account's
 * two playlists followed by an add row. Clicking a playlist opens the fragment_connect options:
 * connecting either starts LoginActivity to load the playlist or, when the screen was opened with
 * is_home for the playlist already loaded, goes straight to MainActivity. The portal test points
 * Config.PORTAL_PROPERTY at a local portal, checks that a refused delete leaves both the list and
 * the stored app info unchanged, and always clears the property and stops the portal in finally.
 */
package app.mellario.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.MainActivity;
import app.mellario.tv.R;
import app.mellario.tv.base.Config;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.EpisodeModel;

import fragments.ConfirmFragment;
import fragments.ConnectFragment;

import io.realm.Realm;

import login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.LicencePortal;

import testsupport.LoadedPlaylist;

/** The playlist screen lists the account's playlists and opens one (load, then main menu). */
@RunWith(RobolectricTestRunner.class)
public class ChangePlaylistActivityTest {
    private LoadedPlaylist playlist;

    @Before
    public void setUp() throws Exception {
        // Unlike LoadedPlaylist.load, this only stores the account's app info, so no playlist has
        // been loaded until a test opens one.
        playlist = new LoadedPlaylist();
        playlist.storeAppInfo();
    }

    @After
    public void tearDown() {
        playlist.close();
    }

    /**
     * Returns the laid-out row at position. The first idle runs pending adapter work, and the
     * second lays out the scrolled row; without them findViewHolderForAdapterPosition can return
     * null and the itemView read fails.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test(timeout = 60000)
    public void listsAndOpensPlaylist() throws Exception {
        ChangePlaylistActivity screen = Robolectric.buildActivity(ChangePlaylistActivity.class, new Intent()).setup().get();
        // Two playlists plus the trailing add row make three items.
        assertEquals(3, screen.playlistList.getAdapter().getItemCount());
        assertEquals("Xtream demo", ((TextView) row(screen.playlistList, 0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals(screen.strings.getAdd_playlist(), ((TextView) row(screen.playlistList, 2).findViewById(R.id.txt_name)).getText().toString());

        // The M3U row opens its options; "connect" loads it.
        row(screen.playlistList, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectFragment options = (ConnectFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_connect");
        assertEquals("M3U demo", ((TextView) options.getView().findViewById(R.id.txt_portal_name)).getText().toString());
        // The first option, connect, starts LoginActivity for the M3U playlist.
        row(options.recyclerView, 0).performClick();

        Intent load = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), load.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, load).setup().get();
        // Loading runs off the main thread, so the test waits until LoginActivity finishes itself.
        LoadedPlaylist.await(login::isFinishing, "load");
        // The M3U load stores seven episodes in Realm.
        assertEquals(7, Realm.getDefaultInstance().where(EpisodeModel.class).count());
        Intent menu = shadowOf(login).getNextStartedActivity();
        assertNotNull(menu);
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        // Index 1, the M3U row, is saved as the chosen playlist.
        assertEquals(1, AppHelper.getPlaylistIndex(screen));
    }

    /** Opened from the menu (is_home): the loaded playlist is marked connected and opens the menu without a reload. */
    @Test(timeout = 60000)
    public void connectedPlaylistGoesStraightToMenu() throws Exception {
        ChangePlaylistActivity screen = Robolectric.buildActivity(ChangePlaylistActivity.class, new Intent().putExtra("is_home", true)).setup().get();
        // With is_home only the first playlist shows the connected mark.
        assertEquals(View.VISIBLE, row(screen.playlistList, 0).findViewById(R.id.txt_connected).getVisibility());
        assertEquals(View.GONE, row(screen.playlistList, 1).findViewById(R.id.txt_connected).getVisibility());
        row(screen.playlistList, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectFragment options = (ConnectFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_connect");
        row(options.recyclerView, 0).performClick();
        // Connecting the connected playlist skips LoginActivity: MainActivity starts and this
        // screen finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Account changes belong to the portal: the add row opens its website, a delete is refused by the stand-in. */
    @Test(timeout = 60000)
    public void portalRefusesPlaylistDelete() throws Exception {
        LicencePortal portal = new LicencePortal(0);
        // Port 0 lets the portal pick its own port, and address() gives the base URL the app reads
        // from this property.
        System.setProperty(Config.PORTAL_PROPERTY, portal.address());
        try {
            ChangePlaylistActivity screen = Robolectric.buildActivity(ChangePlaylistActivity.class, new Intent()).setup().get();
            // The add row opens the portal's playlist management page in a browser instead of an
            // in-app form.
            row(screen.playlistList, 2).performClick();
            Intent website = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, website.getAction());
            assertEquals(portal.address() + "manage-playlists/login/", website.getDataString());

            row(screen.playlistList, 0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ConnectFragment options = (ConnectFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_connect");
            // The third option, delete, asks for confirmation in a dialog tagged fragment_delete.
            row(options.recyclerView, 2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ConfirmFragment confirm = (ConfirmFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_delete");
            confirm.confirmButton.performClick();
            // The portal answers asynchronously, so the test waits until some toast has been
            // shown.
            LoadedPlaylist.await(() -> ShadowToast.shownToastCount() > 0, "portal answer");
            assertEquals("This device is not activated.", ShadowToast.getTextOfLatestToast());
            // After the refusal, both the in-memory list and the stored app info still hold two
            // playlists.
            assertEquals(2, screen.playlists.size());
            assertEquals(2, new PreferencesHelper(screen).getAppInfo().getResult().size());
        } finally {
            // Clearing in finally keeps the portal address out of later tests even when an
            // assertion fails.
            System.clearProperty(Config.PORTAL_PROPERTY);
            portal.stop();
        }
    }
}

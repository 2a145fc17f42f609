/*
 * Gives the playlist screens one way to open a playlist, with a guard against loading the same one
 * twice in a run. The static reloading flag and openedPlaylistId are shared by every screen built
 * on this class. Screens that also implement DataListener hear either onRequestStarted before the
 * load screen starts, or onDataLoaded(false) when the load is skipped. showMessage puts up the
 * description dialog, replacing any copy already shown.
 */
package app.mellario.tv.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.mellario.tv.TaggedHolder;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;

import fragments.DescriptionFragment;

import login.LoginActivity;

/**
 * Base of the screens that open playlists (the main menu and the playlist screen). It keeps the
 * portal's app info and opens a playlist through the load screen (LoginActivity), which then shows
 * the main menu.
 */
public class BaseActivity extends AppCompatActivity {
    /** Set by the menu's "reload" page: the selected playlist is loaded again even if it is open. */
    public static boolean reloading = false;
    /** Id of the playlist this run has opened, so that the main menu it leads to does not load it again. */
    public static String openedPlaylistId;

    /** The portal's app info: the last stored answer until the portal answers again. */
    public AppInfoModel appInfo;
    /** Failed portal requests in a row. */
    public int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again each time a screen is created, so the last stored answer is there before any
        // portal request.
        appInfo = new PreferencesHelper(this).getAppInfo();
    }

    /**
     * Makes the playlist the selected one and loads it in the load screen. A playlist that this
     * run already opened is not loaded again unless a reload asks for it: a listener then hears
     * at once that its data is there.
     */
    public void openPlaylist(AppInfoModel.UrlModel playlist) {
        // The load is skipped only when no reload was asked for, the id is not null and it matches
        // the opened id. With openedPlaylistId "7", opening playlist "7" skips, while a playlist
        // with a null id always loads. openedPlaylistId starts null, so the first open always
        // loads.
        if (!reloading && playlist.getId() != null && playlist.getId().equals(openedPlaylistId)) {
            // The skip is reported as a load without error.
            if (this instanceof DataListener) {
                ((DataListener) this).onDataLoaded(false);
            }
            return;
        }
        // Cleared here, so one reload request covers only the next load.
        reloading = false;
        // Recorded before the load screen starts and never cleared in this class, so a later open
        // of the same id is skipped.
        openedPlaylistId = playlist.getId();
        if (this instanceof DataListener) {
            ((DataListener) this).onRequestStarted();
        }
        // Stored before LoginActivity is started, so the selection is already in the preferences
        // when that screen opens.
        new PreferencesHelper(this).setPlaylist(playlist);
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Shows the description dialog over this screen: the subscription text, a description and the
     * device's MAC address and key. playlistSize -1 means there is no playlist (the dialog then
     * offers OK on TV, the playlist website elsewhere); its buttons call back proceed() or
     * reloadPlaylists() of the main menu.
     */
    public void showMessage(String subscription, int playlistSize, String description) {
        FragmentManager manager = getSupportFragmentManager();
        // Once the state is saved, a dialog commit would throw IllegalStateException, so the
        // message is dropped instead.
        if (manager.isStateSaved()) {
            return;
        }
        // Any earlier dialog with the same tag is removed, so only one description dialog shows at
        // a time.
        Fragment shown = manager.findFragmentByTag("fragment_description");
        if (shown != null) {
            manager.beginTransaction().remove(shown).commitAllowingStateLoss();
        }
        DescriptionFragment fragment = new DescriptionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("arg_subscription", subscription);
        arguments.putString("arg_description", description);
        arguments.putInt("arg_playlist_size", playlistSize);
        fragment.setArguments(arguments);
        fragment.host = new TaggedHolder(playlistSize, 3, this);
        fragment.show(manager, "fragment_description");
    }
}

/*
 * Lists the portal account's playlists and runs the actions on them. onCreate copies the stored
 * app info's playlists into playlists, which the adapter shares by reference, so any change to
 * that list shows after notifyDataSetChanged. Focus and clicks arrive in onPlaylistAction, and a
 * click on a playlist opens the options dialog with a ConnectCallback that holds the playlist and
 * its position. An edit keeps its new address in pendingUrl and its row in focusedIndex until
 * onResult applies it. A delete's answer removes a row and shifts selectedIndex, and
 * storePlaylists writes the list back to the stored app info after these changes.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.PlaylistAdapter;

import app.mellario.tv.R;
import app.mellario.tv.base.BaseActivity;
import app.mellario.tv.base.Config;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import app.network.JsonResultCallback;

import fragments.ConnectFragment;
import fragments.InputDialogFragment;
import fragments.ParentControlListener;

import com.google.android.gms.internal.cast.n_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The playlist screen: the playlists of the device's portal account (the stored app info), with
 * the selected one marked "connected" when a playlist is loaded (opened from the main menu with
 * is_home). A playlist opens its options (ConnectFragment: open, edit, delete); opening loads it
 * (LoginActivity) and then shows the main menu. Playlists are added on the portal's website; an
 * edit of the address (InputDialogFragment) and a delete (PlaylistSyncTask) go to the portal,
 * whose answers come back to onResult.
 */
public class ChangePlaylistActivity extends BaseActivity implements JsonResultCallback {
    /** Request id of a playlist delete (PlaylistSyncTask). */
    public static final int REQUEST_DELETE = 2000;
    /** Request id of a playlist address edit. */
    public static final int REQUEST_EDIT = 2001;

    /** True when a playlist is loaded (the screen was opened from the main menu). */
    public boolean playlistLoaded;
    /** Position of the selected playlist. */
    public int selectedIndex;
    /** Position of the row that has the focus. */
    public int focusedIndex;
    /**
     * Read for the MAC address and device key shown on screen, and written by storePlaylists.
     */
    public PreferencesHelper prefs;
    public WordModels strings;
    /**
     * Shared with the adapter as its items, so edits and removals here change the rows; onCreate
     * fills it with a copy of the stored list, never the stored list itself.
     */
    public List<AppInfoModel.UrlModel> playlists = new ArrayList<>();
    public PlaylistAdapter adapter;
    public LiveVerticalGridView playlistList;
    /** The address of an edit that waits for the portal's answer. */
    public String pendingUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_playlist);
        prefs = new PreferencesHelper(this);
        strings = AppHelper.getWordModels(this);
        // A missing is_home extra counts as false, so no row is marked connected.
        playlistLoaded = getIntent().getBooleanExtra("is_home", false);
        selectedIndex = AppHelper.getPlaylistIndex(this);
        // Without app info, or without a result in it, playlists stays empty.
        if (appInfo != null && appInfo.getResult() != null) {
            playlists = new ArrayList<>(appInfo.getResult());
        }

        ((TextView) findViewById(R.id.playlist_title)).setText(strings.getChange_playlist());
        ((TextView) findViewById(R.id.playlist_mac_label)).setText(strings.getMac_address());
        ((TextView) findViewById(R.id.playlist_mac)).setText(prefs.getMacAddress());
        ((TextView) findViewById(R.id.playlist_key_label)).setText(strings.getDevice_key());
        ((TextView) findViewById(R.id.playlist_key)).setText(prefs.preferences.getString("device_key", ""));

        PlaylistAdapter playlistAdapter = new PlaylistAdapter();
        playlistAdapter.activity = this;
        playlistAdapter.strings = strings;
        playlistAdapter.items = playlists;
        // Only a loaded playlist is marked connected.
        playlistAdapter.selectedIndex = playlistLoaded ? selectedIndex : -1;
        adapter = playlistAdapter;

        playlistList = findViewById(R.id.playlist_list);
        // On a TV the grid has one column and looping turned off, and it keeps the focused row
        // across relayouts such as the notifyDataSetChanged calls in onResult; other devices use a
        // plain vertical LinearLayoutManager instead.
        if (AppHelper.isTv(this)) {
            playlistList.setNumColumns(1);
            playlistList.setLoop(false);
            playlistList.setPreserveFocusAfterLayout(true);
        } else {
            playlistList.setLayoutManager(new LinearLayoutManager(this));
        }
        playlistList.setAdapter(playlistAdapter);
        // Focus starts on the list so a remote can move through the rows right away.
        playlistList.requestFocus();
    }

    /**
     * A playlist row (or the add row, with a null playlist) got the focus (clicked false) or was
     * clicked: a playlist opens its options, the add row the portal's playlist website.
     */
    public void onPlaylistAction(AppInfoModel.UrlModel playlist, Integer position, Boolean clicked) {
        // Recorded before the click test, so focus alone keeps focusedIndex current; onResult uses
        // it as the row an edit applies to and as the fallback row of a delete.
        focusedIndex = position;
        if (!clicked) {
            return;
        }
        if (playlist == null) {
            openPlaylistWebsite(this);
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        // If the options dialog is already showing under this tag, the click is ignored, so
        // repeated clicks never stack two dialogs.
        if (manager.findFragmentByTag("fragment_connect") != null) {
            return;
        }
        ConnectFragment fragment = new ConnectFragment();
        fragment.context = this;
        fragment.portalName = playlist.getName();
        // The callback keeps the clicked position, which can differ from focusedIndex once focus
        // moves to another row.
        fragment.callback = new ConnectCallback(this, playlist, position);
        fragment.show(manager, "fragment_connect");
    }

    /** Opens a playlist: it becomes the selected one and is loaded, then the main menu shows. */
    public static void loadPlaylist(ChangePlaylistActivity activity, AppInfoModel.UrlModel playlist) {
        AppHelper.setPlaylistIndex(activity, activity.selectedIndex);
        // Even the playlist that is open now is loaded again when it is picked here.
        BaseActivity.reloading = true;
        activity.openPlaylist(playlist);
    }

    /** Edits the address of the playlist at index; the new address is sent to the portal. */
    public static void editPlaylist(ChangePlaylistActivity activity, int index) {
        // Set here because onResult writes the edited address into the row at focusedIndex.
        activity.focusedIndex = index;
        // index must lie within playlists, otherwise get throws IndexOutOfBoundsException.
        AppInfoModel.UrlModel playlist = activity.playlists.get(index);
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag("fragment_input") != null) {
            return;
        }
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.title = playlist.getName();
        fragment.text = playlist.getUrl();
        // The dialog passes the typed address to sendPlaylistEdit together with the playlist
        // captured here.
        fragment.listener = url -> activity.sendPlaylistEdit(playlist, url);
        fragment.show(manager, "fragment_input");
    }

    /** Sends a playlist's new address for this device's MAC address to the portal. */
    public final void sendPlaylistEdit(AppInfoModel.UrlModel playlist, String url) {
        // An empty or unchanged address sends nothing and leaves pendingUrl as it was.
        if (url.isEmpty() || url.equals(playlist.getUrl())) {
            return;
        }
        // onResult takes the new address from here and not from the portal's answer, so a second
        // edit sent before the first answer arrives replaces it.
        pendingUrl = url;
        JSONObject data = new JSONObject();
        try {
            data.put("mac_address", prefs.getMacAddress().toLowerCase());
            data.put("playlist_id", playlist.getId());
            data.put("playlist_url", url);
            data.put("app_type", "android");
            data.put("action", "edit");
        } catch (Exception e) {
            Log.e("Security", "getEditData", e);
        }
        // REQUEST_EDIT is the id that lets onResult tell this answer apart from a delete's.
        c2.j1_2 request = new c2.j1_2(this, REQUEST_EDIT);
        request.r_3 = this;
        request.i(n_2.l(ParentControlListener.encode(data)), network.ApiEndpoints.playlistEndpoint);
    }

    /** The portal's playlist website, in the browser. */
    public static void openPlaylistWebsite(ChangePlaylistActivity activity) {
        try {
            // The login path is appended directly to what Config.portal returns, so the address is
            // only well formed when that base ends with a slash.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.portal("https://portal.example/") + "manage-playlists/login/"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("ChangePlaylistActivity", "openPlaylistWebsite", e);
        }
    }

    /**
     * The portal's answer to a delete: with status true the playlist leaves the list and the
     * stored app info; otherwise the portal's message (or the failure) is shown.
     */
    @Override
    public void onResult(JSONObject response, int requestId) {
        // An answer that arrives while the screen is finishing is dropped, so no toast or list
        // change touches a closing activity.
        if (isFinishing()) {
            return;
        }
        // A null answer, or one without a true status, counts as refused.
        boolean accepted = response != null && response.optBoolean("status", false);
        // Accepted edits are handled here; every other accepted request id is treated as a delete.
        if (accepted && requestId == REQUEST_EDIT) {
            // The bounds check skips the update when the list has shrunk since the edit began;
            // otherwise the row becomes a new UrlModel with the same id and name and the address
            // from pendingUrl.
            if (focusedIndex >= 0 && focusedIndex < playlists.size()) {
                AppInfoModel.UrlModel old = playlists.get(focusedIndex);
                playlists.set(focusedIndex, new AppInfoModel.UrlModel(old.getId(), old.getName(), pendingUrl));
                storePlaylists();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        if (accepted) {
            // The portal names the deleted playlist; without that it is the one whose options
            // were opened.
            String id = response.optString("playlist_id", "");
            int removed = focusedIndex;
            for (int i = 0; i < playlists.size(); i++) {
                if (playlists.get(i).getId().equals(id)) {
                    removed = i;
                    break;
                }
            }
            // Rows after the removed one move up a place and the selection follows. With selection
            // 3 and row 1 removed, the selection becomes 2; removing the selected row 2 moves it
            // to row 1; a selection at 0 stays 0. The stored index is written only when it
            // changes.
            if (removed >= 0 && removed < playlists.size()) {
                playlists.remove(removed);
                if (selectedIndex >= removed && selectedIndex > 0) {
                    selectedIndex--;
                    AppHelper.setPlaylistIndex(this, selectedIndex);
                }
            }
            // Written back even when no row was removed.
            storePlaylists();
            // Reapplied because selectedIndex may have moved; with no playlist loaded the list
            // still marks no row.
            adapter.selectedIndex = playlistLoaded ? selectedIndex : -1;
            adapter.notifyDataSetChanged();
            return;
        }
        // Refused answers of either kind end here: the portal's message is shown, or the
        // no-connection text when the answer is null or has no message.
        String message = response == null ? strings.getNo_connection() : response.optString("message", strings.getNo_connection());
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** The stored app info follows the list. */
    public final void storePlaylists() {
        // Clearing and refilling keeps the same list object inside appInfo. This works only
        // because playlists is a separate copy: if they were one list, clear would empty both
        // before addAll. Without app info nothing is saved.
        if (appInfo != null && appInfo.getResult() != null) {
            appInfo.getResult().clear();
            appInfo.getResult().addAll(playlists);
            prefs.setAppInfo(appInfo);
        }
    }
}

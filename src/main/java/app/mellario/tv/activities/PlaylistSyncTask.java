/*
 * When onExit fires, it dismisses the dialog and builds a JSON object with the lower-cased MAC
 * address from prefs, the playlist id from url and app_type "android". It Base64-encodes that JSON
 * and splices in text from n_2 at a random offset, appending two more n_2 values after it. It then
 * passes the result through n_2.l to j1_2.i with network.ApiEndpoints.playlistEndpoint, and
 * afterwards sets the activity as the j1_2's r_3. onPlayNext does nothing.
 */
package app.mellario.tv.activities;

import android.util.Base64;
import android.util.Log;

import app.mellario.tv.models.AppInfoModel;

import c2.j1_2;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.json.JSONObject;

public final class PlaylistSyncTask implements fragments.ConfirmListener {
    public final ChangePlaylistActivity activity;
    public final fragments.ConfirmFragment dialog;
    public final AppInfoModel.UrlModel url;

    public PlaylistSyncTask(ChangePlaylistActivity activity, fragments.ConfirmFragment dialog, AppInfoModel.UrlModel urlModel) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = urlModel;
    }

    @Override // fragments.ConfirmListener
    public final void onExit() {
        this.dialog.dismiss();
        ChangePlaylistActivity activity = this.activity;
        // toLowerCase uses the default locale; a null MAC from prefs throws NullPointerException
        // before any JSON is built.
        String macAddress = activity.prefs.getMacAddress().toLowerCase();
        String id = this.url.getId();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("mac_address", macAddress);
            jSONObject.put("playlist_id", id);
            jSONObject.put("app_type", "android");
        } catch (Exception e) {
            Log.e("Security", "getDeleteData", e);
        }
        // Flag 0 is Base64.DEFAULT, which wraps output with newlines every 76 characters; trim
        // removes only the leading and trailing whitespace, not the inner line breaks.
        String trim = new String(Base64.encode(jSONObject.toString().getBytes(StandardCharsets.UTF_8), 0)).trim();
        int nextInt = new Random().nextInt(20);
        // nextInt(n) needs n above 0, and the JSON is at least "{}", so trim is never empty. The
        // offset falls in 0 to length-1 and is then capped at 42: in a 60-character string a draw
        // of 50 becomes 42, while 10 stays 10.
        int nextInt2 = new Random().nextInt(trim.length());
        if (nextInt2 > 42) {
            nextInt2 = 42;
        }
        // Random filler is inserted at a random offset; both values are appended so the server can strip it.
        String padded = trim.substring(0, nextInt2) + com.google.android.gms.internal.cast.n_2.j(nextInt)
                + trim.substring(nextInt2);
        // Order matters to the reader of the payload: n_2.k of the offset comes first, then n_2.k
        // of the random count from 0 to 19.
        String payload = padded + com.google.android.gms.internal.cast.n_2.k(nextInt2)
                + com.google.android.gms.internal.cast.n_2.k(nextInt);
        j1_2 dataExchange = new j1_2(activity, 2000);
        dataExchange.i(com.google.android.gms.internal.cast.n_2.l(payload), network.ApiEndpoints.playlistEndpoint);
        dataExchange.r_3 = activity;
    }

    @Override // fragments.ConfirmListener
    public final void onPlayNext() {
    }
}

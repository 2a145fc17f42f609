/*
 * Carries three values from the playlist screen to the options dialog's handler. All are final, so
 * position stays the row that was clicked even if focus moves on.
 */
package app.mellario.tv.activities;

import app.mellario.tv.models.AppInfoModel;

/**
 * The playlist that the options dialog (ConnectFragment) acts on: the playlist screen, the
 * playlist and its position in the list. SelectionCallback kind 7 carries out the chosen option.
 */
public final class ConnectCallback {
    public final ChangePlaylistActivity activity;
    public final AppInfoModel.UrlModel playlist;
    public final int position;

    public ConnectCallback(ChangePlaylistActivity activity, AppInfoModel.UrlModel playlist, int position) {
        this.activity = activity;
        this.playlist = playlist;
        this.position = position;
    }
}

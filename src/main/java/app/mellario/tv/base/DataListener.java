/*
 * Callbacks for screens that open playlists. BaseActivity.openPlaylist calls onRequestStarted
 * before it starts the load screen. When that playlist was already opened in this run, it calls
 * onDataLoaded(false) at once instead.
 */
package app.mellario.tv.base;

import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.DataRequestBody;

/**
 * What a screen that opens playlists hears: the portal's app info (the licence answer), the start
 * and the end of a playlist load, and the loader and playlist steps that go with them.
 */
public interface DataListener {
    void onRequestStarted();

    /** The playlist load ended; error is true when it failed. */
    void onDataLoaded(boolean error);

    void onAppInfoLoaded(AppInfoModel appInfo);

    void onDataRequest(DataRequestBody body);

    void showLoader();

    void hideLoader();

    /** Opens the selected playlist of the app info, or the playlist screen when there is none. */
    void openSelectedPlaylist();
}

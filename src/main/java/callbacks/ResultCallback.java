/*
 * Handles the app-info reply on MainActivity. A model is kept in memory and in preferences,
 * together with its device key, before onAppInfoLoaded runs. Any other result counts as a failure
 * and triggers another request, up to a limit. After that a single no-connection dialog with a
 * Retry listener is shown.
 */
package callbacks;

import androidx.fragment.app.FragmentManager;

import app.mellario.tv.DialogCallback;
import app.mellario.tv.MainActivity;
import app.mellario.tv.models.AppInfoModel;

import fragments.NoConnectionFragment;

/**
 * Receives the answer of a portal request. Kind 18 is the main menu's login (the licence check):
 * the app info and its device key are stored and go to MainActivity.onAppInfoLoaded; no answer
 * (null) is asked for again twice, and then the no-connection dialog offers Retry.
 */
public final class ResultCallback {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        // Only kind 18 is accepted, so onResult can cast target to MainActivity without checking
        // kind.
        if (kind != 18) {
            throw new IllegalArgumentException("No result handling for kind " + kind);
        }
        this.kind = kind;
        this.target = target;
    }

    public void onResult(Object result) {
        MainActivity main = (MainActivity) target;
        // A reply that arrives while the screen is finishing or destroyed is dropped, so nothing
        // is stored and no dialog is attached to a closing activity.
        if (main.isFinishing() || main.isDestroyed()) {
            return;
        }
        if (result instanceof AppInfoModel) {
            AppInfoModel appInfo = (AppInfoModel) result;
            main.appInfo = appInfo;
            main.prefsHelper.setAppInfo(appInfo);
            main.prefsHelper.preferences.edit().putString("device_key", appInfo.getDevice_key()).apply();
            main.onAppInfoLoaded(appInfo);
            return;
        }
        // retryCount lives on MainActivity. Failures 1 and 2 request again, and failure 3 resets
        // the count to 0 and shows the dialog, so the next round again gets two retries.
        main.retryCount++;
        if (main.retryCount < 3) {
            main.requestAppInfo();
            return;
        }
        main.retryCount = 0;
        FragmentManager manager = main.getSupportFragmentManager();
        // Showing a dialog after the manager has saved its state would throw, and the tag check
        // keeps a second dialog from stacking on one already shown.
        if (manager.isStateSaved() || manager.findFragmentByTag("fragment_no_connection") != null) {
            return;
        }
        NoConnectionFragment dialog = new NoConnectionFragment();
        dialog.context = main;
        dialog.retryListener = new DialogCallback(main);
        dialog.show(manager, "fragment_no_connection");
    }
}

/*
 * Receives the callbacks of SettingActivity's dialogs: dismissing its dialog, saving the chosen
 * layout as the "is_grid" preference, and on retry opening ChangePlaylistActivity with
 * FLAG_ACTIVITY_CLEAR_TOP before finishing the activity.
 */
package app.mellario.tv.activities;

import android.content.Intent;

import fragments.GridListener;
import fragments.IndexListener;
import fragments.RetryListener;

public final class SettingListener implements GridListener, IndexListener, RetryListener {

    public final SettingActivity activity;

    public SettingListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.dialog.dismiss();
    }

    @Override
    public void onIndexSelected(int index) {
        // Index 0 stores false and every other index stores true.
        boolean asGrid = index != 0;
        activity.preferencesHelper.preferences.edit().putBoolean("is_grid", asGrid).apply();
    }

    @Override
    public void onRetry() {
        Intent intent = new Intent(activity, ChangePlaylistActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}

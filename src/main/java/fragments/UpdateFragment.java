/*
 * Shows an update prompt whose message and button labels the caller sets before show. Cancel
 * always closes it. OK closes it when updateAvailable is false; otherwise it starts the update
 * through the SettingActivity reached via settingsHost. That means either downloading the APK link
 * from the activity's update info with UpdateDownloadTask, or opening the app's store listing.
 */
package fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.mellario.tv.R;
import app.mellario.tv.activities.SettingActivity;
import app.mellario.tv.activities.UpdateDownloadTask;
import app.mellario.tv.activities.SettingChangeListener;

import theme.ActivityTheme;

public class UpdateFragment extends DialogFragment implements View.OnClickListener
{
    public String cancelLabel;
    public String description;
    public String okLabel;
    public SettingChangeListener settingsHost;
    /**
     * Decides what OK does; false makes OK act like cancel.
     */
    public boolean updateAvailable;

    public TextView descriptionText;
    public Button cancelButton;
    public Button okButton;

    /**
     * Empty strings rather than null, so onCreateView can set them as text even if the caller sets
     * nothing.
     */
    public UpdateFragment() {
        this.description = "";
        this.okLabel = "";
        this.cancelLabel = "";
        this.updateAvailable = false;
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        }
        else if (id == R.id.btn_ok) {
            if (this.updateAvailable) {
                // In the update path the dialog stays open. settingsHost, its activity and, for
                // direct download, the activity's updateInfo must all be non-null here.
                final SettingActivity activity = this.settingsHost.activity;
                if (ActivityTheme.useDirectDownload()) {
                    new UpdateDownloadTask(activity).execute(new String[] { activity.updateInfo.getApk_link() });
                }
                else {
                    final String packageName = activity.getPackageName();
                    try {
                        // The market: scheme needs an installed app that handles it. When none
                        // does, ActivityNotFoundException leads to the same listing over https.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                    }
                    catch (ActivityNotFoundException ex) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            }
            else {
                dismiss();
            }
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.fragment_update, viewGroup, false);
        this.descriptionText = view.findViewById(R.id.txt_description);
        this.okButton = view.findViewById(R.id.btn_ok);
        this.cancelButton = view.findViewById(R.id.btn_cancel);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        // The fields are copied into the views only here, so setting them after the view is
        // created has no visible effect.
        this.descriptionText.setText(this.description);
        this.okButton.setText(this.okLabel);
        this.cancelButton.setText(this.cancelLabel);
        return view;
    }
}

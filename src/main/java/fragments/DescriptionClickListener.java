/*
 * Handles the two DescriptionFragment buttons: index 0 for the continue/reload button, any other
 * index for cancel. Each path acts on the MainActivity stored in the fragment's host payload, when
 * host is set, and then dismisses the dialog.
 */
package fragments;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.mellario.tv.MainActivity;
import app.mellario.tv.TaggedHolder;
import app.mellario.tv.helper.AppHelper;

public final class DescriptionClickListener implements View.OnClickListener {
    public final int index;
    public final DescriptionFragment fragment;

    public DescriptionClickListener(DescriptionFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                TaggedHolder taggedHolder = fragment.host;
                if (taggedHolder != null) {
                    MainActivity mainActivity = (MainActivity) taggedHolder.payload;
                    // A count of -1 leads to the TV or browser branch; any other count reloads the
                    // playlists.
                    if (taggedHolder.count == -1) {
                        if (AppHelper.isTv(mainActivity)) {
                            mainActivity.proceed();
                        } else {
                            // Off TV, opens the web page in a new task; a failure to start it,
                            // such as no app handling the link, is only logged and the dialog
                            // still closes.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/manage-playlists/login/"));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("MainActivity", "Error occurred", e);
                            }
                        }
                    } else {
                        mainActivity.reloadPlaylists();
                    }
                }
                // Runs even when host is null, so the button always closes the dialog.
                fragment.dismiss();
                break;
            default:
                if (fragment.host != null) {
                    ((MainActivity) fragment.host.payload).proceed();
                }
                fragment.dismiss();
                break;
        }
    }
}

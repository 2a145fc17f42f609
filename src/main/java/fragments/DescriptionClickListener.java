package fragments;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.mellario.tv.MainActivity;
import app.mellario.tv.TaggedHolder;
import app.mellario.tv.helper.AppHelper;

/**
 * Index 0 is the reload/continue button and any other index is cancel. Both close the dialog even
 * when host is null.
 */
public final class DescriptionClickListener implements View.OnClickListener {
    public final int index;
    public final DescriptionFragment fragment;

    public DescriptionClickListener(DescriptionFragment fragment, int i) {
        this.index = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = index;
        DescriptionFragment descriptionFragment = fragment;
        switch (i) {
            case 0:
                TaggedHolder taggedHolder = descriptionFragment.host;
                if (taggedHolder != null) {
                    // payload must be a MainActivity, or the cast throws.
                    MainActivity mainActivity = (MainActivity) taggedHolder.payload;
                    // -1 is the same marker that makes DescriptionFragment label this button "OK"
                    // or "open website".
                    if (taggedHolder.count == -1) {
                        if (AppHelper.isTv(mainActivity)) {
                            mainActivity.proceed();
                        } else {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://portal.example/manage-playlists/login/"));
                                intent.addFlags(335544320);
                                mainActivity.startActivity(intent);
                            } catch (Exception e) {
                                Log.e("MainActivity", "Error occurred", e);
                            }
                        }
                    } else {
                        mainActivity.reloadPlaylists();
                    }
                }
                descriptionFragment.dismiss();
                break;
            default:
                TaggedHolder taggedHolder2 = descriptionFragment.host;
                if (taggedHolder2 != null) {
                    MainActivity mainActivity2 = (MainActivity) taggedHolder2.payload;
                    mainActivity2.proceed();
                }
                descriptionFragment.dismiss();
                break;
        }
    }
}

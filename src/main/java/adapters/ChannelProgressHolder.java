package adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import b4.f1_2;

/**
 * Row with a progress bar that focus kind 1 shows or hides based on saved resume progress.
 */
public final class ChannelProgressHolder extends f1_2 {
    public TextView duration;
    public ImageView icon;
    public ProgressBar progress;
    public TextView subtitle;
    public TextView title;

    public ChannelProgressHolder(android.view.View view) {
        super(view);
    }
}

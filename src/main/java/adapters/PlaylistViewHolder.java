package adapters;

import android.view.View;
import android.widget.TextView;

import b4.f1_2;

/**
 * The fields stay null until PlaylistAdapter.h assigns them after construction.
 */
public final class PlaylistViewHolder extends f1_2 {

    public TextView connectedView;
    public TextView nameView;
    public TextView urlView;

    public PlaylistViewHolder(View view) {
        super(view);
    }
}

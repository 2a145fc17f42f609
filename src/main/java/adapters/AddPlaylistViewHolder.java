package adapters;

import android.view.View;
import android.widget.TextView;

import b4.f1_2;

/**
 * titleView stays null until PlaylistAdapter.h sets it.
 */
public final class AddPlaylistViewHolder extends f1_2 {

    public TextView titleView;

    public AddPlaylistViewHolder(View view) {
        super(view);
    }
}

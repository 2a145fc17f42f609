/*
 * Holds the one title view of the add-playlist row that PlaylistAdapter places after all the
 * playlists.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * titleView stays null until PlaylistAdapter.onCreateViewHolder sets it.
 */
public final class AddPlaylistViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public AddPlaylistViewHolder(View view) {
        super(view);
    }
}

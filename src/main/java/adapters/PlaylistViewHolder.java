package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The fields stay null until PlaylistAdapter.onCreateViewHolder assigns them after construction.
 */
public final class PlaylistViewHolder extends RecyclerView.ViewHolder {

    public TextView connectedView;
    public TextView nameView;
    public TextView urlView;

    public PlaylistViewHolder(View view) {
        super(view);
    }
}

/*
 * Handles focus changes for both PlaylistAdapter row types. Mode 0 is the add row and any other
 * value a playlist row, but both branches do the same thing. Gaining focus reports the holder's
 * current adapter position to the adapter's activity through onPlaylistAction, with a null item
 * and FALSE, and restores full scale. Losing focus shrinks the row to 90%.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaylistFocusListener implements View.OnFocusChangeListener {

    /**
     * PlaylistAdapter passes 0 for the add row and 1 for playlist rows.
     */
    public final int mode;
    public final PlaylistAdapter adapter;
    public final RecyclerView.ViewHolder holder;

    public PlaylistFocusListener(PlaylistAdapter playlistAdapter, RecyclerView.ViewHolder baseViewHolder, int mode) {
        this.mode = mode;
        this.adapter = playlistAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                RecyclerView.ViewHolder addHolder = this.holder;
                int adapterPosition = addHolder.getAdapterPosition();
                View addItemView = addHolder.itemView;
                // When getAdapterPosition() gives NO_POSITION the focus change is ignored entirely,
                // with no scaling and no callback.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (!hasFocus) {
                        // Unfocused rows sit at 0.9 scale, so the focused row at 1.0 is 10%
                        // larger.
                        addItemView.setScaleX(0.9f);
                        addItemView.setScaleY(0.9f);
                        return;
                    } else {
                        // adapter.activity is read when the event fires, so it must be set before
                        // any row can take focus. The activity can tell the add row apart only by
                        // its position, which equals the playlist count.
                        this.adapter.activity.onPlaylistAction(null, adapterPosition, Boolean.FALSE);
                        addItemView.setScaleX(1.0f);
                        addItemView.setScaleY(1.0f);
                        return;
                    }
                }
                return;
            default:
                RecyclerView.ViewHolder playlistHolder = this.holder;
                int playlistPosition = playlistHolder.getAdapterPosition();
                View playlistItemView = playlistHolder.itemView;
                if (playlistPosition != RecyclerView.NO_POSITION) {
                    if (!hasFocus) {
                        playlistItemView.setScaleX(0.9f);
                        playlistItemView.setScaleY(0.9f);
                        return;
                    } else {
                        // Same call as the add-row branch. The position alone identifies which
                        // playlist gained focus.
                        this.adapter.activity.onPlaylistAction(null, playlistPosition, Boolean.FALSE);
                        playlistItemView.setScaleX(1.0f);
                        playlistItemView.setScaleY(1.0f);
                        return;
                    }
                }
                return;
        }
    }
}

/*
 * Forwards clicks on playlist rows to the owning PlaylistAdapter's activity through
 * onPlaylistAction. The row position is read at click time and Boolean.TRUE is passed as the last
 * argument.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.models.AppInfoModel;

/**
 * kind 0 reports a click with no item; every other kind passes the UrlModel at the clicked
 * position.
 */
public final class PlaylistClickListener implements View.OnClickListener {
    public final int kind;
    public final PlaylistAdapter owner;
    /**
     * Any RecyclerView holder works here, because only its adapter position is used.
     */
    public final RecyclerView.ViewHolder holder;

    public PlaylistClickListener(PlaylistAdapter playlistAdapter, RecyclerView.ViewHolder baseViewHolder, int kind) {
        this.kind = kind;
        this.owner = playlistAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The position is read at click time so it follows moves. NO_POSITION means the
                // holder has no current position, and the click is then ignored.
                int position = this.holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Kind 0 passes null as the item, so the activity has to handle a null
                    // UrlModel and act on the position alone.
                    this.owner.activity.onPlaylistAction(null, Integer.valueOf(position), Boolean.TRUE);
                    return;
                }
                return;
            default:
                // The same NO_POSITION guard as kind 0 applies. The position then indexes
                // owner.items, whose elements must be UrlModel.
                int clickedPosition = this.holder.getAdapterPosition();
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    PlaylistAdapter playlistAdapter = this.owner;
                    playlistAdapter.activity.onPlaylistAction((AppInfoModel.UrlModel) playlistAdapter.items.get(clickedPosition), Integer.valueOf(clickedPosition), Boolean.TRUE);
                    return;
                }
                return;
        }
    }
}

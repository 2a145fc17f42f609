package adapters;

import android.view.View;

import b4.f1_2;

/**
 * Mode 0 serves the trailing add row of PlaylistAdapter and mode 1 serves the playlist rows. Both
 * branches currently behave the same.
 */
public final class PlaylistFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final PlaylistAdapter outer;
    public final f1_2 holder;

    public PlaylistFocusListener(PlaylistAdapter playlistAdapter, f1_2 baseViewHolder, int i) {
        this.mode = i;
        this.outer = playlistAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                f1_2 baseViewHolder = this.holder;
                int adapterPosition = baseViewHolder.b();
                View addItemView = baseViewHolder.a;
                // When b() gives -1 the focus change is ignored entirely, with no scaling and no
                // callback.
                if (adapterPosition != -1) {
                    if (!hasFocus) {
                        // Unfocused rows shrink to 0.9 scale, and focus restores 1.0.
                        addItemView.setScaleX(0.9f);
                        addItemView.setScaleY(0.9f);
                        return;
                    } else {
                        // Focus reports the row's position with FALSE and a null item.
                        this.outer.activity.onPlaylistAction(null, adapterPosition, Boolean.FALSE);
                        addItemView.setScaleX(1.0f);
                        addItemView.setScaleY(1.0f);
                        return;
                    }
                }
                return;
            default:
                f1_2 playlistHolder = this.holder;
                int playlistPosition = playlistHolder.b();
                View playlistItemView = playlistHolder.a;
                if (playlistPosition != -1) {
                    if (!hasFocus) {
                        playlistItemView.setScaleX(0.9f);
                        playlistItemView.setScaleY(0.9f);
                        return;
                    } else {
                        this.outer.activity.onPlaylistAction(null, playlistPosition, Boolean.FALSE);
                        playlistItemView.setScaleX(1.0f);
                        playlistItemView.setScaleY(1.0f);
                        return;
                    }
                }
                return;
        }
    }
}

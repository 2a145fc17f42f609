/*
 * Lists playlist entries and then one extra row for adding a playlist. View type 0 marks that
 * trailing add row and type 1 marks the entries, and both create and bind pick the holder class
 * from the type. activity, selectedIndex, strings and items are public fields that the caller must
 * set before the list binds. Every row's click and focus listeners are built with this adapter and
 * the row's holder, so they read its position when the event fires.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.ChangePlaylistActivity;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.WordModels;

import theme.ActivityTheme;

import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Receives onPlaylistAction calls from PlaylistFocusListener when a row gains focus.
     */
    public ChangePlaylistActivity activity;
    /**
     * Compared with each position at bind time, so a new value shows only after the rows are
     * rebound.
     */
    public int selectedIndex;
    public WordModels strings;
    public List items;

    @Override
    public final int getItemCount() {
        List list = this.items;
        if (list == null) {
            return 0;
        }
        // The extra row is the add row. With 3 playlists there are 4 rows: positions 0 to 2 are
        // playlists and 3 is the add row. A null list shows no rows at all, not even the add row.
        return list.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the position equal to items.size() is the add row. With 3 items, position 3 gives 0
        // and positions 0 to 2 give 1.
        return position == this.items.size() ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        // Reads the type the holder was created with instead of recomputing it from the position.
        int viewType = baseViewHolder.getItemViewType();
        if (viewType == 0) {
            AddPlaylistViewHolder addPlaylistViewHolder = (AddPlaylistViewHolder) baseViewHolder;
            View view = baseViewHolder.itemView;
            // strings must be set before the add row binds, because its title comes from
            // getAdd_playlist.
            addPlaylistViewHolder.titleView.setText(this.strings.getAdd_playlist());
            view.setOnClickListener(new PlaylistClickListener(this, baseViewHolder, 0));
            view.setOnFocusChangeListener(new PlaylistFocusListener(this, baseViewHolder, 0));
            return;
        }
        if (viewType != 1) {
            return;
        }
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) baseViewHolder;
        View playlistView = baseViewHolder.itemView;
        TextView connectedView = playlistViewHolder.connectedView;
        TextView urlView = playlistViewHolder.urlView;
        // An is_protected value of "1", in any case, shows "Protected" instead of the URL.
        // getIs_protected must not return null here. A recycled row may come with the label hidden.
        urlView.setVisibility(View.VISIBLE);
        if (((AppInfoModel.UrlModel) this.items.get(position)).getIs_protected().equalsIgnoreCase("1")) {
            urlView.setText("Protected");
        } else {
            urlView.setText(((AppInfoModel.UrlModel) this.items.get(position)).getUrl());
            // Only unprotected rows can hide their URL. The "Protected" label always stays
            // visible.
            if (ActivityTheme.shouldHideUrl()) {
                urlView.setVisibility(View.GONE);
            }
        }
        playlistViewHolder.nameView.setText(((AppInfoModel.UrlModel) this.items.get(position)).getName());
        // At most one row shows the connected label: the one whose position equals selectedIndex.
        if (this.selectedIndex == position) {
            connectedView.setVisibility(View.VISIBLE);
        } else {
            connectedView.setVisibility(View.GONE);
        }
        playlistView.setOnClickListener(new PlaylistClickListener(this, baseViewHolder, 1));
        playlistView.setOnFocusChangeListener(new PlaylistFocusListener(this, baseViewHolder, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 0 gets the playlist layout and holder.
        if (viewType == 0) {
            View addView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.portal_item_add, viewGroup, false);
            AddPlaylistViewHolder addPlaylistViewHolder = new AddPlaylistViewHolder(addView);
            addPlaylistViewHolder.titleView = (TextView) addView.findViewById(R.id.txt_name);
            return addPlaylistViewHolder;
        }
        View playlistView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.portal_item, viewGroup, false);
        PlaylistViewHolder playlistViewHolder = new PlaylistViewHolder(playlistView);
        playlistViewHolder.nameView = (TextView) playlistView.findViewById(R.id.txt_name);
        playlistViewHolder.urlView = (TextView) playlistView.findViewById(R.id.txt_url);
        playlistViewHolder.connectedView = (TextView) playlistView.findViewById(R.id.txt_connected);
        return playlistViewHolder;
    }
}

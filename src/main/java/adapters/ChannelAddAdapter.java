/*
 * Shows a list of channel names as focusable rows, looking up each name in the Realm store of
 * ContentRepository to get its icon and display name. Binding attaches focus and click listeners
 * and applies the focus styling straight away, so a row that is already focused when rebound is
 * styled and reported at once. Focus changes run through updateItemState, which restyles the row
 * and tells the CategoryListener which channel now has focus. setItems swaps in a copy of a new
 * list and redraws every row.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.models.EPGChannel;

import utils.ImageLoader;
import listeners.CategoryListener;
import data.ContentRepository;

import java.util.ArrayList;
import java.util.List;

public final class ChannelAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final CategoryListener callback;
    public final boolean showDelete;
    /**
     * Held by reference when passed to the constructor, but replaced by a private copy in
     * setItems; null makes the list empty.
     */
    public List items;


    public ChannelAddAdapter(Context context, List list, boolean showDelete, CategoryListener callback) {
        this.context = context;
        this.items = list;
        this.showDelete = showDelete;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so an id follows the slot rather than the channel in it.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        GroupChannelHolder holder = (GroupChannelHolder) baseViewHolder;
        String channelName = (String) this.items.get(position);
        // The name must match a stored EPGChannel, because the first match is used without a null
        // check.
        EPGChannel epgChannel = ContentRepository.getInstance().realm.where(EPGChannel.class).equalTo("name", channelName).findFirst();
        ImageLoader.load(this.context, holder.channelImage, epgChannel.getStream_icon(), holder.logoImage);
        holder.titleText.setText(epgChannel.getName());
        View itemView = holder.itemView;
        itemView.setOnFocusChangeListener(new ItemFocusListener(this, holder, position, 3));
        updateItemState(holder, position, itemView.isFocused());
        itemView.setOnClickListener(new ItemClickListener(this, channelName, position, 6));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_channel, viewGroup, false);
        GroupChannelHolder holder = new GroupChannelHolder(view);
        holder.numberText = (TextView) view.findViewById(R.id.txt_num);
        holder.titleText = (TextView) view.findViewById(R.id.txt_name);
        holder.channelImage = (ImageView) view.findViewById(R.id.image_channel);
        holder.deleteIcon = (ImageView) view.findViewById(R.id.image_delete);
        holder.logoImage = (ImageView) view.findViewById(R.id.image_logo);
        return holder;
    }

    public final void updateItemState(GroupChannelHolder groupChannelHolder, int position, boolean isFocused) {
        TextView numberText = groupChannelHolder.numberText;
        // Positions past the end, such as a stale holder after the list shrank, leave the row as
        // it is.
        if (position < getItemCount()) {
            String channelName = (String) this.items.get(position);
            ImageView deleteIcon = groupChannelHolder.deleteIcon;
            TextView titleTextView = groupChannelHolder.titleText;
            View itemView = groupChannelHolder.itemView;
            numberText.setVisibility(View.VISIBLE);
            // Numbering is one-based: position 0 shows 1, position 4 shows 5.
            numberText.setText(String.valueOf(position + 1));
            if (!isFocused) {
                itemView.setBackgroundResource(R.color.item_channel_bg);
                titleTextView.setSelected(false);
                deleteIcon.setVisibility(View.GONE);
                return;
            }
            // Every focused bind or focus gain reports the channel again, so the listener may see
            // the same channel more than once.
            this.callback.onItemSelected(channelName, position, Boolean.FALSE);
            itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
            titleTextView.setSelected(true);
            if (!this.showDelete) {
                deleteIcon.setVisibility(ImageView.VISIBLE);
            }
        }
    }

    public final void setItems(List newList) {
        this.items = new ArrayList(newList);
        notifyDataSetChanged();
    }
}

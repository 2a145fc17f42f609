/*
 * Shows a list of EPG channels as rows with a name, an icon loaded through ImageLoader, and a
 * check icon that is hidden where the channel's flag is true. The channel list and the parallel
 * flags array are set together by the constructor or by setChannels, and row i reads both items[i]
 * and flags[i]. Each bind attaches an ItemFocusListener and an ItemClickListener built from this
 * adapter and the bound position. updateFocusState picks the row background and the name's
 * selected state from the focus state.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;
import java.util.List;

public final class AddChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only mode 0 is ever set here, and every overridden method switches on it.
     */
    public final int mode;
    public final Object context;
    public Object items;
    public final Object listener;
    /**
     * Holds a boolean[] indexed like items. setChannels shares the caller's array rather than
     * copying it, so writes to it show on the next bind.
     */
    public Object flags;

    /**
     * Mode 0: items may be null, which gives no rows. flags must have an entry for every channel,
     * because onBindViewHolder reads flags[position] for each row.
     */
    public AddChannelAdapter(Context context, List<EPGChannel> items, boolean[] flags, CategoryListener categoryListener) {
        this.mode = 0;
        this.context = context;
        this.items = items;
        this.listener = categoryListener;
        this.flags = flags;
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                List<EPGChannel> list = (List) items;
                if (list == null) {
                    return 0;
                }
                return list.size();
            default:
                return ((String[]) flags).length;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they follow the slot and not the channel. After setChannels,
        // id 3 names whatever channel is now fourth.
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (mode) {
            case 0:
                // attachToRoot is false because RecyclerView adds the row to its parent itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_channel, viewGroup, false);
                ChannelItemHolder channelItemHolder = new ChannelItemHolder(view);
                // The view lookups run once per holder here, so binding a recycled row does no
                // findViewById.
                channelItemHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
                channelItemHolder.thumbnail = (ImageView) view.findViewById(R.id.image_channel);
                channelItemHolder.addIcon = (ImageView) view.findViewById(R.id.image_check);
                channelItemHolder.addedIcon = (ImageView) view.findViewById(R.id.image_round);
                channelItemHolder.logoImage = (ImageView) view.findViewById(R.id.image_logo);
                return channelItemHolder;
        }
        // Any mode other than 0 has no row layout and throws instead of returning a holder.
        throw new IllegalStateException("No rows for mode " + mode);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        switch (mode) {
            case 0:
                final ChannelItemHolder channelItemHolder = (ChannelItemHolder) baseViewHolder;
                final EPGChannel channel = (EPGChannel) ((List) items).get(position);
                ImageView addedIcon = channelItemHolder.addedIcon;
                ImageView addIcon = channelItemHolder.addIcon;
                final View itemView = channelItemHolder.itemView;
                // addedIcon is shown on every row. Only addIcon depends on the flag: with flags
                // {true, false}, row 0 hides addIcon and row 1 shows it.
                addedIcon.setVisibility(View.VISIBLE);
                if (((boolean[]) flags)[position]) {
                    addIcon.setVisibility(View.GONE);
                } else {
                    addIcon.setVisibility(View.VISIBLE);
                }
                ImageLoader.load((Context) context, channelItemHolder.thumbnail, channel.getStream_icon(), channelItemHolder.logoImage);
                channelItemHolder.nameText.setText(channel.getName());
                // The position is captured at bind time, so a listener keeps the index it was
                // bound with until the row is bound again.
                itemView.setOnFocusChangeListener(new ItemFocusListener(this, channelItemHolder, position, 1));
                // Applies the background at bind time because a recycled view may still carry the
                // focus look of the row it showed before.
                updateFocusState(channelItemHolder, position, itemView.isFocused());
                itemView.setOnClickListener(new ItemClickListener(this, position, channel, 1));
                return;
        }
    }

    /**
     * Focused rows get the focus drawable and a selected name. Unfocused rows get the plain colour
     * background and an unselected name.
     */
    public void updateFocusState(ChannelItemHolder channelItemHolder, int position, boolean hasFocus) {
        TextView nameText = channelItemHolder.nameText;
        View itemView = channelItemHolder.itemView;

        // تأكد من أن الموضع داخل النطاق
        if (position >= getItemCount()) return;

        if (hasFocus) {
            itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
            nameText.setSelected(true);
        } else {
            itemView.setBackgroundResource(R.color.item_channel_bg);
            nameText.setSelected(false);
        }
    }

    public void setChannels(List<EPGChannel> channels, boolean[] add) {
        // channels must not be null. The list is copied, so later edits to the caller's list do
        // not reach the rows until setChannels is called again.
        items = new ArrayList<>(channels);
        flags = add;
        // Rebinds every row, which reapplies flags, icons and listeners with their new positions.
        notifyDataSetChanged();
    }



}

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

/**
 * Two layouts share this adapter, chosen by the constructor: mode 0 lists channels with an add
 * flag each, and mode 1 lists settings rows. Each field holds a different type per mode, so every
 * cast below must match the mode.
 */
public final class AddChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int mode;
    public final Object context;
    public Object items;
    public final Object listener;
    public Object flags;

    /**
     * Mode 0: items may be null, which gives no rows. flags must have an entry for every channel,
     * because onBindViewHolder reads flags[i] for each row.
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

    /**
     * Both modes return the position itself, so the value follows the row index, not the channel
     * or title shown in it.
     */
    @Override
    public final long getItemId(int i) {
        switch (mode) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (mode) {
            case 0:
                // Field names differ from the view ids: logo holds image_check, lockIcon holds
                // image_round and deleteIcon holds image_logo.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_channel, viewGroup, false);
                ChannelItemHolder channelItemHolder = new ChannelItemHolder(inflate);
                channelItemHolder.numberText = (TextView) inflate.findViewById(R.id.txt_name);
                channelItemHolder.thumbnail = (ImageView) inflate.findViewById(R.id.image_channel);
                channelItemHolder.logo = (ImageView) inflate.findViewById(R.id.image_check);
                channelItemHolder.lockIcon = (ImageView) inflate.findViewById(R.id.image_round);
                channelItemHolder.deleteIcon = (ImageView) inflate.findViewById(R.id.image_logo);
                return channelItemHolder;
        }
        throw new IllegalStateException("No rows for mode " + mode);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        switch (mode) {
            case 0:
                final ChannelItemHolder channelItemHolder = (ChannelItemHolder) baseViewHolder;
                final EPGChannel categorySwitch = (EPGChannel) ((List) items).get(i);
                ImageView complete = channelItemHolder.lockIcon;
                ImageView edit = channelItemHolder.logo;
                final View itemView = channelItemHolder.itemView;
                complete.setVisibility(0);
                // A true flag hides the image_check view; a false flag shows it.
                if (((boolean[]) flags)[i]) {
                    edit.setVisibility(8);
                } else {
                    edit.setVisibility(0);
                }
                ImageLoader.load((Context) context, channelItemHolder.thumbnail, categorySwitch.getStream_icon(), channelItemHolder.deleteIcon);
                channelItemHolder.numberText.setText(categorySwitch.getName());
                itemView.setOnFocusChangeListener(new ItemFocusListener(this, channelItemHolder, i, 1));
                // The listener only fires on later focus changes, so the current focus state is
                // applied here when a view is rebound.
                updateFocusState(channelItemHolder, i, itemView.isFocused());
                itemView.setOnClickListener(new ItemClickListener(this, i, categorySwitch, 1));
                return;
        }
    }

    /**
     * Skips positions at or beyond the current row count; negative positions are not checked.
     */
    public void updateFocusState(ChannelItemHolder channelItemHolder, int position, boolean hasFocus) {
        TextView numberText = channelItemHolder.numberText;
        View itemView = channelItemHolder.itemView;

        // تأكد من أن الموضع داخل النطاق
        if (position >= getItemCount()) return;

        if (hasFocus) {
            itemView.setBackgroundResource(R.drawable.live_teim_focus_bg);
            numberText.setSelected(true);
        } else {
            itemView.setBackgroundResource(R.color.item_channel_bg);
            numberText.setSelected(false);
        }
    }

    /**
     * The channel list is copied, so later edits to the caller's list don't show here. The flags
     * array is kept by reference and must be at least as long as channels. A null channels list
     * throws from the ArrayList constructor.
     */
    public void setChannels(List<EPGChannel> channels, boolean[] add) {
        items = new ArrayList<>(channels);
        flags = add;
        notifyDataSetChanged();
    }



}

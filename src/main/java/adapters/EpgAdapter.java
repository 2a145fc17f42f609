/*
 * Lists programme guide entries in a RecyclerView. onCreateViewHolder inflates item_epg and finds
 * its name and time views, and onBindViewHolder fills them from the CatchUpEpg at each position,
 * formatting start and stop with the activity's time format. The list can be swapped at any time
 * through setItems, which redraws every row.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.CatchUpEpg;

import theme.ActivityTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Short-EPG rows of LiveChannelMobileActivity (the programmes of the playing channel): title and
 * "start ~ stop" time. The first row, the programme on air, is drawn in yellow, the others in white.
 * LiveMobileActivity shows the same rows through TextListAdapter in mode 1.
 */
public final class EpgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    /**
     * This is a raw list, and every element must be a CatchUpEpg or binding throws
     * ClassCastException.
     */
    public List items;

    public EpgAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the whole list and rebinds every row. A null list shows no rows.
     */
    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        // A null list counts as empty, so setItems(null) is allowed and shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        EpgItemHolder holder = (EpgItemHolder) baseViewHolder;
        CatchUpEpg item = (CatchUpEpg) items.get(position);
        holder.name.setText(ActivityTheme.formatTitle(item.getTitle()));
        // Timestamps are in seconds. A row whose times cannot be formatted keeps an empty time.
        String time = "";
        try {
            String format = AppHelper.getTimeFormat(activity);
            // The 1000L multiplier makes the product a long, so 3600 seconds becomes 3,600,000
            // milliseconds with no int overflow on large values.
            time = ActivityTheme.formatTime(item.getStart_timestamp() * 1000L, format) + " ~ "
                    + ActivityTheme.formatTime(item.getStop_timestamp() * 1000L, format);
        } catch (Exception e) {
            time = "";
        }
        holder.time.setText(time);
        // Colour is set on every bind in both directions, so a recycled view that once showed row
        // 0 is reset to white at any later position.
        int color = activity.getColor(position == 0 ? R.color.yellow : R.color.white);
        holder.name.setTextColor(color);
        holder.time.setTextColor(color);
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_epg, parent, false);
        EpgItemHolder holder = new EpgItemHolder(view);
        holder.time = (TextView) view.findViewById(R.id.txt_time);
        holder.name = (TextView) view.findViewById(R.id.txt_name);
        return holder;
    }
}

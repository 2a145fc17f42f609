/*
 * Binds one of three row kinds into a RecyclerView, and every callback switches on the same mode
 * to pick a layout, a holder type and a bind routine. The untyped items and callback fields are
 * read back with casts that must match the mode, so a list or callback of the wrong type fails at
 * bind time with a ClassCastException. Rows are created in onCreateViewHolder with their views
 * cached in the holder, and then filled in onBindViewHolder. setItems swaps the whole list and
 * rebinds every row.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CategoryModel;

import login.MenuOption;
import theme.ActivityTheme;
import listeners.CategoryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves three kinds of list, fixed by the constructor: mode 0 shows filter options, mode 1 shows
 * catch-up EPG rows, and mode 2 (or any other value) shows category labels.
 */
public final class TextListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Final, so an adapter never changes kind after it is built; a list of another type needs a
     * new adapter.
     */
    public final int mode;
    /**
     * Untyped: it holds a CategoryListener in mode 0 and the activity in mode 1, and the mode 2
     * constructor never sets it.
     */
    public Object callback;
    /**
     * Raw list whose element type follows the mode: MenuOption in mode 0, CatchUpEpg in mode 1 and
     * CategoryModel in mode 2.
     */
    public List items;

    /**
     * Selects mode 2 with items left null, so setItems must be called before the list is laid out.
     */
    public TextListAdapter() {
        this.mode = 2;
    }

    @Override // RecyclerView.Adapter
    public final int getItemCount() {
        // Only mode 1 treats a null list as empty; modes 0 and 2 need items to be set first.
        switch (this.mode) {
            case 0:
                return this.items.size();
            case 1:
                List list = this.items;
                if (list == null) {
                    return 0;
                }
                return list.size();
            default:
                // Mode 2 casts items to ArrayList, so any list passed in this mode must be one.
                return ((ArrayList) this.items).size();
        }
    }

    @Override // RecyclerView.Adapter
    public long getItemId(int position) {
        // In mode 2 the row position itself serves as the item id.
        switch (this.mode) {
            case 2:
                return position;
            default:
                // Modes 0 and 1 fall back to RecyclerView's default id, NO_ID.
                return super.getItemId(position);
        }
    }

    @Override // RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        switch (this.mode) {
            case 0:
                SimpleTextViewHolder viewHolder = (SimpleTextViewHolder) baseViewHolder;
                MenuOption option = (MenuOption) this.items.get(position);
                viewHolder.titleView.setText(option.label);
                // Each bind creates a new listener that carries the adapter, the value 1 and the
                // holder, so a reused holder drops the listener of its previous row.
                viewHolder.itemView.setOnClickListener(new OptionMenuClickListener(this, 1, viewHolder));
                return;
            case 1:
                EpgItemHolder epgItemHolder = (EpgItemHolder) baseViewHolder;
                // In mode 1 the callback field holds the activity, which supplies colours and the
                // context for time formatting.
                AppCompatActivity activity = (AppCompatActivity) this.callback;
                CatchUpEpg item = (CatchUpEpg) this.items.get(position);
                TextView titleText = epgItemHolder.name;
                TextView timeText = epgItemHolder.time;
                titleText.setText(ActivityTheme.formatText(item.getTitle()));
                try {
                    // Timestamps are multiplied by 1000 to turn seconds into milliseconds, so 90
                    // becomes 90000. If formatting throws, the time text is not set for this row.
                    timeText.setText(ActivityTheme.formatTime(item.getStart_timestamp() * 1000L, activity) + " ~ " + ActivityTheme.formatTime(item.getStop_timestamp() * 1000L, activity));
                } catch (Exception unused) {
                }
                // The first row is shown in yellow and takes focus. All other rows are reset to
                // white, because holders are reused.
                if (position == 0) {
                    titleText.setTextColor(activity.getColor(R.color.yellow));
                    timeText.setTextColor(activity.getColor(R.color.yellow));
                    epgItemHolder.itemView.requestFocus();
                    return;
                }
                titleText.setTextColor(activity.getColor(R.color.white));
                timeText.setTextColor(activity.getColor(R.color.white));
                return;
            default:
                LabelHolder labelHolder = (LabelHolder) baseViewHolder;
                // Reads the CategoryModel at this position through an ArrayList cast and shows
                // only its name.
                labelHolder.title.setText(((CategoryModel) ((ArrayList) this.items).get(position)).getName());
                View view = labelHolder.itemView;
                // The new focus and click listeners replace those of the holder's previous row.
                // The click listener keeps the position it was given at bind time, even if rows
                // shift later without a rebind.
                view.setOnFocusChangeListener(new HolderFocusListener(labelHolder, 3));
                view.setOnClickListener(new OptionClickListener(this, position, 3));
                // Only the first label requests focus, which puts focus at the top of the list
                // when it is bound.
                if (position == 0) {
                    view.requestFocus();
                    return;
                }
                return;
        }
    }

    @Override // RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (this.mode) {
            case 0:
                // The layout depends only on mode; the viewType argument is ignored.
                SimpleTextViewHolder simpleTextViewHolder = new SimpleTextViewHolder(view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_connect, viewGroup, false));
                // The text view is looked up once per holder and reused on every bind.
                simpleTextViewHolder.titleView = (TextView) view.findViewById(R.id.txt_name);
                return simpleTextViewHolder;
            case 1:
                // Inflates the EPG row and caches both its time and title views for later binds.
                EpgItemHolder epgItemHolder = new EpgItemHolder(view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_epg, viewGroup, false));
                epgItemHolder.time = (TextView) view.findViewById(R.id.txt_time);
                epgItemHolder.name = (TextView) view.findViewById(R.id.txt_name);
                return epgItemHolder;
            default:
                // Mode 2 and any other mode value share the group row layout.
                LabelHolder labelHolder = new LabelHolder(view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_group, viewGroup, false));
                labelHolder.title = (TextView) view.findViewById(R.id.txt_name);
                return labelHolder;
        }
    }

    /**
     * Replaces the whole list and rebinds every row.
     */
    public void setItems(List list) {
        this.items = list;
        // Because every row is rebound, modes 1 and 2 also request focus on row 0 again when that
        // row is bound.
        notifyDataSetChanged();
    }

    /**
     * Mode 0 pairs filter options with a CategoryListener as the callback.
     */
    public TextListAdapter(ArrayList options, CategoryListener categoryListener) {
        // The caller's list is kept by reference, not copied, so later changes to it appear after
        // the next notify.
        this.mode = 0;
        this.items = options;
        this.callback = categoryListener;
    }

    /**
     * Mode 1 stores the activity as the callback, and it is later used as a Context.
     */
    public TextListAdapter(AppCompatActivity activity, ArrayList programs) {
        // The activity has to work as a Context, because each bind calls getColor on it and passes
        // it to the time formatter.
        this.mode = 1;
        this.callback = activity;
        this.items = programs;
    }
}

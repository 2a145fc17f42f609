package adapters;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * EPG name and time views, filled in by TextListAdapter in mode 1.
 */
public final class EpgItemHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView time;

    public EpgItemHolder(android.view.View view) {
        super(view);
    }
}

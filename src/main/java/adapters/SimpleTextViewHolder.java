/*
 * Holder with one title view, left null until the creator of the holder assigns titleView.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleTextViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public SimpleTextViewHolder(View view) {
        super(view);
    }
}

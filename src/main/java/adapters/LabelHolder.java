/*
 * View holder with a single title TextView that stays null until assigned.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LabelHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public LabelHolder(View view) {
        super(view);
    }
}

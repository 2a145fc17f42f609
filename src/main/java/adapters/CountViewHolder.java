/*
 * Row holder that looks up its name and count views once, in the constructor, so both fields are
 * final and never reassigned.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;

public final class CountViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView countView;

    public CountViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.txt_name);
        this.countView = (TextView) view.findViewById(R.id.txt_count);
    }

}

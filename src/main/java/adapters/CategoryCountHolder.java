/*
 * Holds the name and count text views of one category row, looking both up by id once when the
 * holder is created.
 */
package adapters;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;

public final class CategoryCountHolder extends RecyclerView.ViewHolder {
    public final TextView countText;
    public final TextView nameText;

    public CategoryCountHolder(android.view.View view) {
        super(view);
        this.nameText = view.findViewById(R.id.txt_name);
        this.countText = view.findViewById(R.id.txt_count);
    }
}

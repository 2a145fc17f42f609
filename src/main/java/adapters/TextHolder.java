/*
 * Holder with one text label field, left null until its creator assigns it.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public TextHolder(View itemView) {
        super(itemView);
    }
}

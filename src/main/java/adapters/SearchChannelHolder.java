/*
 * Holds the logo, title and image views of a channel search row. The constructor leaves all three
 * null.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchChannelHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
    public TextView title;
    public ImageView image;


    public SearchChannelHolder(android.view.View view) {
        super(view);
    }
}

/*
 * View holder for a channel tile with thumbnail, logo, add and added icons and a name, all null
 * until assigned.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChannelItemHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageView addIcon;
    public ImageView logoImage;
    public ImageView addedIcon;
    public TextView nameText;

    public ChannelItemHolder(View view) {
        super(view);
    }
}

/*
 * Caches the views of one channel row in a group list, so that the adapter creating it can assign
 * them once and reuse them on every bind.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor binds no views, so all five fields start null until assigned.
 */
public final class GroupChannelHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView numberText;
    public ImageView channelImage, deleteIcon;

    public ImageView logoImage;

    public GroupChannelHolder(
            View itemView) {
        super(itemView);

    }
}

package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Channel row views, all assigned after construction; each stays null until set.
 */
public final class ChannelItemHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ImageView logo;
    public ImageView deleteIcon;
    public ImageView lockIcon;
    public TextView numberText;

    public ChannelItemHolder(View view) {
        super(view);
    }
}

package adapters;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Card row views. The creating adapter assigns them after construction, so none are set here.
 */
public final class MediaCardHolder extends RecyclerView.ViewHolder {
    public TextView duration;
    public ImageView favoriteIcon;
    public ImageView lockIcon;
    public ImageView playIcon;
    public TextView rating;
    public ImageView badge;
    public ImageView poster;

    public MediaCardHolder(android.view.View view) {
        super(view);
    }
}

/*
 * Keeps references to the text and icon views of one live channel row, so each bind can update
 * them directly. Focus kind 4 in ModelFocusListener changes only the item view background.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Card row views. The creating adapter assigns them after construction, so none are set here.
 */
public final class LiveChannelHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView logoImage;
    public ImageView lockIcon;
    public ImageView favoriteIcon;
    public TextView numberText;
    public ImageView channelImage;
    public ImageView catchUpIcon;

    public LiveChannelHolder(android.view.View view) {
        super(view);
    }
}

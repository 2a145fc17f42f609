/*
 * Holds the views of an episode row for EpisodeAdapter mode 0. The constructor leaves every field
 * null, and onCreateViewHolder assigns them.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class EpisodeHolder extends RecyclerView.ViewHolder {
    public RoundedImageView episodeImage;
    public RoundedImageView logoImage;
    public ImageView playIcon;
    public TextView titleText;


    public EpisodeHolder(android.view.View view) {
        super(view);
    }
}

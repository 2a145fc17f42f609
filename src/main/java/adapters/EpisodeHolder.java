package adapters;

import android.widget.ImageView;
import android.widget.TextView;

import b4.f1_2;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Episode row used by EpisodeAdapter view type 0 and by focus kind 0.
 */
public final class EpisodeHolder extends f1_2 {
    public RoundedImageView episodeImage;
    public RoundedImageView logoImage;
    public ImageView playIcon;
    public TextView titleText;


    public EpisodeHolder(android.view.View view) {
        super(view);
    }
}

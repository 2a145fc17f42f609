package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b4.f1_2;

/**
 * The constructor sets no fields, so each must be assigned before anything reads it.
 */
public final class VodViewHolder extends f1_2 {

    public TextView titleText;
    public ImageView posterImage;
    public TextView subtitleText;
    public TextView ratingText;
    public TextView yearText;

    public VodViewHolder(View view) {
        super(view);
    }

}

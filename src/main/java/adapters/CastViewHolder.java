package adapters;

import android.view.View;
import android.widget.TextView;

import b4.f1_2;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The fields stay null until MediaAdapter.h fills them in mode 0.
 */
public final class CastViewHolder extends f1_2 {

    public RoundedImageView imageView;
    public TextView titleView;

    public CastViewHolder(View view) {
        super(view);
    }
}

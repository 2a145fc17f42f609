package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The fields stay null until MediaAdapter.onCreateViewHolder fills them in mode 0.
 */
public final class CastViewHolder extends RecyclerView.ViewHolder {

    public RoundedImageView imageView;
    public TextView titleView;

    public CastViewHolder(View view) {
        super(view);
    }
}

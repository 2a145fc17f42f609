package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Holds poster, label and logo views, which stay null until assigned after construction.
 */
public final class LogoHolder extends RecyclerView.ViewHolder {
    public RoundedImageView poster;
    public TextView label;
    public ImageView logo;

    public LogoHolder(View view) {
        super(view);
    }
}

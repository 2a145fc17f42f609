/*
 * ViewHolder for a media tile that finds its image, logo, name, favourite icon and progress bar in
 * the row view once, at construction, so later code reads final fields instead of searching the
 * view again. ItemFocusListener restyles nameText and itemView from it.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;

import com.makeramen.roundedimageview.RoundedImageView;

public final class VodHolder extends RecyclerView.ViewHolder {
    public final RoundedImageView vodImage;
    public final ProgressBar seekBar;
    public final TextView nameText;
    public final RoundedImageView logoImage;
    public final ImageView imageFav;

    public VodHolder(
            View itemView) {
        super(itemView);
        // Each lookup uses an id from the row layout; an id missing from the inflated layout
        // leaves that field null.
        this.vodImage = itemView.findViewById(R.id.image_vod);
        this.logoImage = itemView.findViewById(R.id.image_logo);
        this.nameText = itemView.findViewById(R.id.txt_name);
        this.imageFav = itemView.findViewById(R.id.image_fav);
        this.seekBar = itemView.findViewById(R.id.seekBar);
    }
}

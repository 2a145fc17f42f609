/*
 * Keeps the poster, logo, title and favourite views of one series tile. They are found once in the
 * constructor and are final afterwards, so any layout carrying the four ids can back this holder.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Series tile holder. Both item_vod layouts must contain these four ids, or the fields stay null.
 */
public final class SeriesVodHolder extends RecyclerView.ViewHolder {
    /**
     * Final fields cannot be reassigned after the constructor, so a view missing from the layout
     * stays null for the life of the holder.
     */
    public final RoundedImageView vodImage;
    public final RoundedImageView logoImage;
    public final TextView nameText;
    public final ImageView favIcon;

    /**
     * Views are looked up once here, so binding does no view searches.
     */
    public SeriesVodHolder(View itemView) {
        super(itemView);
        vodImage = itemView.findViewById(R.id.image_vod);
        // A view with id image_logo that is not a RoundedImageView fails here with
        // ClassCastException, at construction rather than at bind time.
        logoImage = (RoundedImageView) itemView.findViewById(R.id.image_logo);
        nameText = itemView.findViewById(R.id.txt_name);
        favIcon = itemView.findViewById(R.id.image_fav);
    }
}

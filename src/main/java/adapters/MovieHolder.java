/*
 * ViewHolder with public fields for a title, a poster, a logo and a progress bar; the constructor
 * only passes the row view to the superclass and leaves all four fields null.
 */
package adapters;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

public final class MovieHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public RoundedImageView posterImage, logoImage;
    public ProgressBar progressBar;

    public MovieHolder(
            View itemView) {
        super(itemView);

    }
}

/*
 * Holds the colour swatch and check mark of one colour row, and whichever adapter creates the
 * holder must fill both fields before binding.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * No view lookup happens here, so colorImage and checkIcon stay null until they are assigned.
 */
public final class ColorHolder extends RecyclerView.ViewHolder {
    public RoundedImageView colorImage;
    public ImageView checkIcon;

    public ColorHolder(
            View itemView) {
        super(itemView);

    }
}

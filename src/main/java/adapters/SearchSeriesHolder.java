/*
 * Holds the logo, image and title views of a series search row. The constructor leaves all three
 * null.
 */
package adapters;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchSeriesHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
    public ImageView image;
    public TextView titleText;

    public SearchSeriesHolder(android.view.View view) {
        super(view);
    }
}

package adapters;

import android.widget.ImageView;
import android.widget.TextView;

import b4.f1_2;

/**
 * Series search result views, assigned by the creating adapter.
 */
public final class SearchSeriesHolder extends f1_2 {
    public ImageView thumb;
    public ImageView badge;
    public TextView titleText;

    public SearchSeriesHolder(android.view.View view) {
        super(view);
    }
}

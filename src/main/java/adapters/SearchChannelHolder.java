package adapters;

import android.widget.ImageView;
import android.widget.TextView;

import b4.f1_2;

/**
 * Channel search result views, assigned by the creating adapter.
 */
public final class SearchChannelHolder extends f1_2 {
    public ImageView logo;
    public TextView title;
    public ImageView thumb;


    public SearchChannelHolder(android.view.View view) {
        super(view);
    }
}

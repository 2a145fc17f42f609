package adapters;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Category row holder; MultiTypeAdapter sets title after inflating the row.
 */
public final class CategoryHolder extends BaseViewHolder {
    public TextView title;

    public CategoryHolder(View view) {
        super(view);
    }
}

package adapters;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Holder with one title view, which is assigned after construction and stays null until then.
 */
public final class LabelHolder extends BaseViewHolder {
    public TextView title;

    public LabelHolder(View view) {
        super(view);
    }
}

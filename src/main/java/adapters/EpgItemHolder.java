package adapters;

import android.widget.TextView;

import b4.BaseViewHolder;

/**
 * EPG name and time views, filled in by MultiTypeAdapter2 in mode 1.
 */
public final class EpgItemHolder extends BaseViewHolder {
    public TextView name;
    public TextView time;

    public EpgItemHolder(android.view.View view) {
        super(view);
    }
}

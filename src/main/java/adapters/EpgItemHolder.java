package adapters;

import android.widget.TextView;

import b4.f1_2;

/**
 * EPG name and time views, filled in by MultiTypeAdapter2 in mode 1.
 */
public final class EpgItemHolder extends f1_2 {
    public TextView name;
    public TextView time;

    public EpgItemHolder(android.view.View view) {
        super(view);
    }
}

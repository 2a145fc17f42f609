package adapters;

import android.view.View;
import android.widget.TextView;

import b4.f1_2;

/**
 * Holder with one title view, which is assigned after construction and stays null until then.
 */
public final class LabelHolder extends f1_2 {
    public TextView title;

    public LabelHolder(View view) {
        super(view);
    }
}

package adapters;

import android.view.View;
import android.widget.TextView;

import b4.f1_2;

/**
 * titleView stays null until whoever creates the holder assigns it.
 */
public final class SimpleTextViewHolder extends f1_2 {
    public TextView titleView;

    public SimpleTextViewHolder(View view) {
        super(view);
    }
}

package adapters;

import android.view.View;
import android.widget.TextView;

import b4.f1_2;

/**
 * Category row holder; MultiTypeAdapter sets title after inflating the row.
 */
public final class CategoryHolder extends f1_2 {
    public TextView title;

    public CategoryHolder(View view) {
        super(view);
    }
}

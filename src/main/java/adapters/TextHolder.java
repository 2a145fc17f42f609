package adapters;

import android.view.View;
import android.widget.TextView;

import b4.f1_2;

/**
 * label starts null and is assigned after construction.
 */
public class TextHolder extends f1_2 {
    public TextView label;

    public TextHolder(View itemView) {
        super(itemView);
    }
}

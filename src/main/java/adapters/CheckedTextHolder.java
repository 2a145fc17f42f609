package adapters;

import android.view.View;
import android.widget.CheckedTextView;

import b4.f1_2;

/**
 * checkedLabel starts null; HolderFocusListener branch 0 casts to this type.
 */
public class CheckedTextHolder extends f1_2 {

    public CheckedTextView checkedLabel;

    public CheckedTextHolder(View itemView) {
        super(itemView);
    }
}

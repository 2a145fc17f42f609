/*
 * Adds nothing to AppCompatSpinner beyond its three constructors, which pass the context,
 * attributes and style straight through, so layout XML can inflate it as it would the base
 * spinner.
 */
package app.mellario.tv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The sort order drop-down of the movie and series screens (sort_spinner), an AppCompat spinner
 * that takes D-pad focus like the lists beside it.
 */
public class CustomSpinner extends AppCompatSpinner {
    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

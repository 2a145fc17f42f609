/*
 * Builds the sort spinner's rows from a list of option names, with one layout for the closed
 * spinner and another for the rows of its open dropdown.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.mellario.tv.R;

import java.util.List;

/**
 * The rows of the sort spinner on the movie and series screens: the sort orders' names (from
 * AppHelper.getSortOptions), in the order of their numbers, shown white on the dark screen.
 */
public final class SortAdapter extends ArrayAdapter<String> {

    public SortAdapter(Context context, List<String> options) {
        super(context, R.layout.item_sort_spinner, options);
        setDropDownViewResource(R.layout.item_sort_spinner_dropdown);
    }
}

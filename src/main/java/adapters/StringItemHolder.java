/*
 * Holds one checkable text row for a RecyclerView; the holder does no view lookup itself, so
 * checkedLabel stays null until whoever creates the holder assigns it.
 */
package adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A single-choice text row of OptionAdapter mode 1 (external player, sort order); OptionAdapter sets
 * checkedLabel from R.id.txt_name after construction.
 */
public final class StringItemHolder extends RecyclerView.ViewHolder {

    public CheckedTextView checkedLabel;

    public StringItemHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Turns a click on an option-menu row into a callback. The row's current adapter position is
 * resolved at click time, and the option is looked up in the owning TextListAdapter's items.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listeners.CategoryListener;

/**
 * The app's click listener for option menu rows; kind 1 is the only one the app has: a click on
 * a row of TextListAdapter's option menu (mode 0, e.g. the playlist and group option dialogs)
 * reports that option, its position and true (clicked) to the menu's callback.
 */
public final class OptionMenuClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object holder;

    public OptionMenuClickListener(Object owner, int kind, Object holder) {
        this.owner = owner;
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                TextListAdapter adapter = (TextListAdapter) owner;
                // The position is read at click time, so it stays correct after the list shifts.
                // NO_POSITION, for example while the row is being removed, drops the click.
                int position = ((RecyclerView.ViewHolder) holder).getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ((CategoryListener) adapter.callback).onItemSelected(adapter.items.get(position), position, true);
                return;
            }
            default:
                // Any kind other than 1 is a construction mistake, and it fails loudly on the
                // first click instead of doing nothing.
                throw new IllegalStateException("No click action for kind " + kind);
        }
    }
}

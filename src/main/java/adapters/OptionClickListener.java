/*
 * Handles a row click by updating selection state on the adapter that built the listener and then
 * passing the row to a callback stored on that adapter. Branches 1, 2 and 6 are single-choice
 * lists on OptionAdapter: they move selected, rebind the old and new rows, then report the new
 * index. Branch 0 toggles a per-row flag on MediaAdapter, branch 4 moves a MultiTypeAdapter
 * selection before reporting a Season, and branches 3 and 5 only forward an item. position is
 * fixed when the listener is made at bind time.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.activities.ListActionCallback;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.Season;

import login.MenuOption;

import fragments.DialogOptionListener;

import java.util.ArrayList;
import java.util.List;

import callbacks.SelectionListener;

/**
 * One click handler for several adapters. branch chooses the branch, and the cast of adapter must
 * match it.
 */
public final class OptionClickListener implements View.OnClickListener {
    /**
     * OptionAdapter passes 1, 2, 5 and 6 to match its modes. A branch paired with the wrong
     * adapter class, or with fields filled for another mode, throws ClassCastException on click.
     */
    public final int branch;
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public final int position;

    /**
     * Callers pass (adapter, row, branch).
     */
    public OptionClickListener(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, int branch) {
        this.branch = branch;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.branch) {
            case 0:
                MediaAdapter mediaAdapter = (MediaAdapter) this.adapter;
                // Here contextOrChecked must be a boolean[] sized to the item count, or the index
                // below throws ArrayIndexOutOfBoundsException.
                boolean[] checked = (boolean[]) mediaAdapter.contextOrChecked;
                // Flips this row's flag, then reports the new value. checked needs an entry for
                // every position.
                checked[position] = !checked[position];
                // The row is rebound before the listener is told, so it already shows the flipped
                // state when the callback runs.
                mediaAdapter.notifyItemChanged(position);
                ((SelectionListener) mediaAdapter.itemsOrListener).onSelected(position, checked[position]);
                return;
            case 1:
                OptionAdapter languageAdapter = (OptionAdapter) this.adapter;
                // selected changes before notifyItemChanged is called with both the old and the
                // new index.
                int previousLanguage = languageAdapter.selected;
                // Example: with selected 2 and a click on row 5, selected becomes 5, rows 2 and 5
                // are rebound, and the callback gets (5, true). Clicking the row that is already
                // selected rebinds it twice and reports it again.
                languageAdapter.selected = this.position;
                languageAdapter.notifyItemChanged(previousLanguage);
                languageAdapter.notifyItemChanged(languageAdapter.selected);
                ((DialogOptionListener) languageAdapter.extra).onOptionChosen(this.position, true);
                return;
            case 2:
                OptionAdapter stringAdapter = (OptionAdapter) this.adapter;
                int previous = stringAdapter.selected;
                stringAdapter.selected = this.position;
                stringAdapter.notifyItemChanged(previous);
                stringAdapter.notifyItemChanged(stringAdapter.selected);
                ((SelectionListener) stringAdapter.extra).onSelected(this.position, true);
                return;
            case 3:
                TextListAdapter labelAdapter = (TextListAdapter) this.adapter;
                // No selection state changes in this branch; the category at this position and its
                // index go straight to the callback.
                SelectionCallback callback = (SelectionCallback) labelAdapter.callback;
                ArrayList list = (ArrayList) labelAdapter.items;
                callback.onItemSelected((CategoryModel) list.get(position), position, true);
                return;
            case 4:
                MultiTypeAdapter seasonAdapter = (MultiTypeAdapter) this.adapter;
                // The adapter's selection moves before the callback receives the Season, so the
                // callback sees the adapter already updated.
                seasonAdapter.moveSelection(position);
                ListActionCallback seasonCallback = (ListActionCallback) seasonAdapter.listener;
                List seasons = (List) seasonAdapter.data;
                seasonCallback.onItemSelected((Season) seasons.get(position), position, true);
                return;
            case 5:
                OptionAdapter filterAdapter = (OptionAdapter) this.adapter;
                // In filter mode the roles are reversed compared with the other OptionAdapter
                // branches: items holds the callback and extra the MenuOption list. selected is
                // not touched, so the update icon does not move on click.
                ListActionCallback filterCallback = (ListActionCallback) filterAdapter.items;
                ArrayList filters = (ArrayList) filterAdapter.extra;
                filterCallback.onItemSelected((MenuOption) filters.get(position), position, true);
                return;
            default:
                OptionAdapter colorAdapter = (OptionAdapter) this.adapter;
                int previousColor = colorAdapter.selected;
                // Same order as branches 1 and 2, except that the listener is read from items
                // instead of extra.
                colorAdapter.selected = this.position;
                colorAdapter.notifyItemChanged(previousColor);
                colorAdapter.notifyItemChanged(colorAdapter.selected);
                ((DialogOptionListener) colorAdapter.items).onOptionChosen(this.position, true);
                return;
        }
    }
}

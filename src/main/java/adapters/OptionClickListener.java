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
 * One click handler for several adapters. i chooses the branch, and the cast of p must match it.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int i;
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> p;
    public final int position;

    /**
     * The second argument is stored as position and the third as i, so callers pass (adapter, row,
     * branch).
     */
    public OptionClickListener(RecyclerView.Adapter<RecyclerView.ViewHolder> particulars, int i, int position) {
        this.i = position;
        this.p = particulars;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.i) {
            case 0:
                MediaAdapter mediaAdapter = (MediaAdapter) this.p;
                int position1 = this.position;
                boolean[] flags = (boolean[]) mediaAdapter.flags;
                // Flips this row's flag, then reports the new value. flags needs an entry for
                // every position.
                flags[position1] = !flags[position1];
                mediaAdapter.notifyItemChanged(position1);
                ((SelectionListener) mediaAdapter.items).onSelected(position1, flags[position1]);
                return;
            case 1:
                OptionAdapter optionAdapter = (OptionAdapter) this.p;
                // selected changes before e is called with both the old and the new index.
                int selected = optionAdapter.selected;
                optionAdapter.selected = this.position;
                optionAdapter.notifyItemChanged(selected);
                optionAdapter.notifyItemChanged(optionAdapter.selected);
                ((DialogOptionListener) optionAdapter.extra).onOptionChosen(this.position, true);
                return;
            case 2:
                OptionAdapter optionAdapter2 = (OptionAdapter) this.p;
                int previous = optionAdapter2.selected;
                optionAdapter2.selected = this.position;
                optionAdapter2.notifyItemChanged(previous);
                optionAdapter2.notifyItemChanged(optionAdapter2.selected);
                ((SelectionListener) optionAdapter2.extra).onSelected(this.position, true);
                return;
            case 3:
                MultiTypeAdapter2 particulars = (MultiTypeAdapter2) this.p;
                SelectionCallback callback = (SelectionCallback) particulars.callback;
                ArrayList list = (ArrayList) particulars.items;
                int position = this.position;
                callback.onItemSelected((CategoryModel) list.get(position), position, true);
                return;
            case 4:
                MultiTypeAdapter seasonAdapter = (MultiTypeAdapter) this.p;
                int i2 = this.position;
                // moveSelection runs before the callback is told of the season.
                seasonAdapter.moveSelection(i2);
                ListActionCallback callback2 = (ListActionCallback) seasonAdapter.listener;
                List list2 = (List) seasonAdapter.data;
                callback2.onItemSelected((Season) list2.get(i2), i2, true);
                return;
            case 5:
                // In this branch items holds the callback and extra the option list, the reverse
                // of branch 1.
                OptionAdapter optionAdapter3 = (OptionAdapter) this.p;
                ListActionCallback callback3 = (ListActionCallback) optionAdapter3.items;
                ArrayList list3 = (ArrayList) optionAdapter3.extra;
                int position2 = this.position;
                callback3.onItemSelected((MenuOption) list3.get(position2), position2, true);
                return;
            default:
                // For colour rows items holds the listener, whereas branch 1 reads it from extra.
                OptionAdapter optionAdapter4 = (OptionAdapter) this.p;
                int selected2 = optionAdapter4.selected;
                optionAdapter4.selected = this.position;
                optionAdapter4.notifyItemChanged(selected2);
                optionAdapter4.notifyItemChanged(optionAdapter4.selected);
                ((DialogOptionListener) optionAdapter4.items).onOptionChosen(this.position, true);
                return;
        }
    }
}

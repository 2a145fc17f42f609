/*
 * Keeps one highlighted row in a Leanback list by calling View.setSelected as focus moves. Each
 * listener carries a type code and a target. For every handled code, the target is a one-element
 * View array. On each selection the view stored there is cleared, the newly selected row's view is
 * stored and that view is marked selected. The listener holds no state beyond that array, so
 * whoever owns the array can see which row view is lit. Codes outside 0 to 27 match no case and
 * change nothing.
 */
package app.mellario.tv.activities;

import android.view.View;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Types 0 to 27 treat target as a one-element View array holding the currently selected row view.
 */
public final class ItemSelectionListener extends OnChildViewHolderSelectedListener {

    /**
     * Picks the switch case. Cases 0 to 27 run identical steps, so the value only decides whether
     * anything happens at all.
     */
    public final int type;

    /**
     * Kept as Object and cast to View[] inside each case. Anything else throws ClassCastException
     * on the first selection, and an empty array throws ArrayIndexOutOfBoundsException.
     */
    public final Object target;

    /**
     * Nothing is checked here. A wrong type or target only shows up when the first selection event
     * arrives.
     */
    public ItemSelectionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Called with the list that changed, the holder of its newly selected row and that row's
     * position.
     */
    @Override
    public final void onChildViewHolderSelected(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position, int subposition) {
        // Leanback reports "nothing selected" (an emptied list) with a null holder: every type
        // marks holder.itemView, so only real selections go on.
        if (holder == null) {
            return;
        }
        // position and subposition are not used, because the highlight follows the view object
        // rather than its index.
        switch (this.type) {
            // Moves the selected state from the view in slot 0 (if any) to the new row and records
            // the new row in slot 0, so the first selection starts the highlight. Every case
            // follows this rule.
            case 0: {
                // The cast is repeated on every call, so the caller must keep passing a View[] for
                // the lifetime of this listener.
                View[] selected = (View[]) this.target;
                // Read before slot 0 is overwritten. Swapping these steps would unselect the new
                // row instead of the old one.
                View previous = selected[0];
                // Slot 0 stays null until the first selection, unless the caller filled it
                // beforehand.
                if (previous != null) {
                    previous.setSelected(false);
                }
                // Example: selecting position 3 and then 4 leaves row 3's view unselected, with
                // row 4's view in slot 0 and marked selected.
                selected[0] = holder.itemView;
                // If the same view is reported twice, it is first cleared as previous and then set
                // again, so it ends selected.
                selected[0].setSelected(true);
                break;
            }
            case 1: {
                // Same steps as case 0, applied to this listener's own array.
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 2: {
                // The stored view stays referenced by the array until the next selection replaces
                // it.
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 3: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                // holder.itemView cannot be null, because RecyclerView.ViewHolder rejects a null
                // view, so no check is needed before setSelected.
                selected[0].setSelected(true);
                break;
            }
            case 4: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 5: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 6: {
                // The highlight is carried only by the view's selected state, so state drawables
                // or selectors on the row decide how it looks.
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 7: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 8: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 9: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 10: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                // Two listeners given the same array share one highlight: a selection in one list
                // clears the row last marked through the other.
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 11: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 12: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 13: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                // Slot 0 holds a view object. If the list rebinds that view to another item, the
                // cleared or marked state applies to whatever the view shows then.
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 14: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 15: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 16: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 17: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                // When the list is emptied, the null-holder return leaves slot 0 pointing at the
                // last marked view, which stays selected.
                selected[0].setSelected(true);
                break;
            }
            case 18: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 19: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 20: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 21: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 22: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                // Steps match every other case. The only effect of the code is whether the
                // listener reacts at all.
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 23: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 24: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 25: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 26: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
            case 27: {
                View[] selected = (View[]) this.target;
                View previous = selected[0];
                if (previous != null) {
                    previous.setSelected(false);
                }
                // Last handled code: any higher value falls out of the switch with no change.
                selected[0] = holder.itemView;
                selected[0].setSelected(true);
                break;
            }
        }
    }
}

/*
 * Holds the static wrap routine that both this grid and LiveHorizontalGridView call from
 * dispatchKeyEvent, each passing its own next and previous keys, so wrap-around works the same way
 * along either axis.
 */
package app.mellario.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;

/**
 * A vertical leanback grid (one or more columns) used by the app's lists. setLoop(true) makes the D-pad wrap around: past the last item
 * it goes to the first, before the first to the last. Without it (the default, and what the
 * screens set) focus stops at the ends.
 */
public class LiveVerticalGridView extends VerticalGridView {
    private boolean loop;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the D-pad wraps around at the ends of the list. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Down counts as next and up as previous; in a multi-column grid, only down on the very
        // last item and up on the very first item wrap.
        return loop && wrap(this, event, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP) || super.dispatchKeyEvent(event);
    }

    /**
     * The wrap-around of setLoop(true): the next key on the last item selects the first, the
     * previous key on the first selects the last. True when it moved the selection.
     */
    static boolean wrap(BaseGridView grid, KeyEvent event, int nextKey, int previousKey) {
        // Only the key-down half is handled, so one press wraps once and the matching key-up
        // passes to super; a grid with no adapter or fewer than two items never wraps.
        if (event.getAction() != KeyEvent.ACTION_DOWN || grid.getAdapter() == null || grid.getAdapter().getItemCount() < 2) {
            return false;
        }
        int count = grid.getAdapter().getItemCount();
        int position = grid.getSelectedPosition();
        // With 5 items, next on position 4 selects 0 and previous on 0 selects 4; any other
        // position returns false and leanback moves as usual.
        if (event.getKeyCode() == nextKey && position == count - 1) {
            grid.setSelectedPosition(0);
            return true;
        }
        if (event.getKeyCode() == previousKey && position == 0) {
            grid.setSelectedPosition(count - 1);
            return true;
        }
        return false;
    }
}

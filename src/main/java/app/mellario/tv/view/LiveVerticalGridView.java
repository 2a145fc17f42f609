package app.mellario.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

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

    public boolean isLoop() {
        return loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (loop && event.getAction() == KeyEvent.ACTION_DOWN && getAdapter() != null) {
            int count = getAdapter().getItemCount();
            int position = getSelectedPosition();
            if (count > 1) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && position == count - 1) {
                    setSelectedPosition(0);
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && position == 0) {
                    setSelectedPosition(count - 1);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

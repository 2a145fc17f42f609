/*
 * Key handling goes to LiveVerticalGridView.wrap, with right as the next key and left as the
 * previous key. Every key the wrap does not consume, and every key while loop is false, reaches
 * the normal leanback handling.
 */
package app.mellario.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.HorizontalGridView;

/**
 * A horizontal leanback row used by the app's lists. setLoop(true) makes the D-pad wrap around: past the last item
 * it goes to the first, before the first to the last. Without it (the default, and what the
 * screens set) focus stops at the ends.
 */
public class LiveHorizontalGridView extends HorizontalGridView {
    private boolean loop;

    public LiveHorizontalGridView(Context context) {
        super(context);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether the D-pad wraps around at the ends of the list. */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The && short-circuits, so wrap is never called while loop is false; when wrap returns
        // true the event is consumed and super never sees it, which keeps leanback from also
        // moving focus.
        return loop && LiveVerticalGridView.wrap(this, event, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT) || super.dispatchKeyEvent(event);
    }
}

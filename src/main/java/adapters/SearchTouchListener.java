/*
 * Handles touches on search result rows. Pressing swaps in a focused background, and releasing
 * restores the normal one and reports the item to the adapter's ClickCallback. kind selects the
 * holder and item casts: 0 is a channel row with EPGChannel, 1 a series row with SeriesModel, and
 * any other value a LogoTextHolder row with MovieModel. The adapter must be a MediaAdapter whose
 * callbackOrNames is a ClickCallback, or the casts throw.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.ClickCallback;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import io.realm.RealmObject;
public final class SearchTouchListener implements android.view.View.OnTouchListener {
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public final RecyclerView.ViewHolder holder;
    public final RealmObject item;
    /**
     * Must agree with the actual holder and item types, or onTouch throws ClassCastException on
     * its first event.
     */
    public final int kind;
    /**
     * Passed unchanged to onItemSelected as the selected row's index.
     */
    public final int position;

    public SearchTouchListener(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, RecyclerView.ViewHolder holder, RealmObject item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final boolean onTouch(android.view.View view, android.view.MotionEvent motionEvent) {
        // The three branches differ only in the holder and item casts.
        switch (this.kind) {
            case 0: {
                android.view.View itemView = ((SearchChannelHolder) this.holder).itemView;
                // ACTION_CANCEL restores the normal background when the gesture is taken away.
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                }
                // On ACTION_DOWN, returning true claims the gesture, so the following up event is
                // delivered here.
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    itemView.setBackgroundResource(R.drawable.search_focused_bg);
                    return true;
                } else if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {
                    // The background is reset before the callback runs, so the row looks released
                    // even if the callback opens another screen.
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                    ((ClickCallback) ((MediaAdapter) this.adapter).callbackOrNames).onItemSelected((EPGChannel) this.item, this.position, true);
                }
                // Every action except ACTION_DOWN returns false, including up, move and cancel, so
                // the view's own touch handling still receives them.
                return false;
            }
            case 1: {
                // Series rows follow the same down, up and cancel handling as channel rows.
                android.view.View itemView = ((SearchSeriesHolder) this.holder).itemView;
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                }
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    itemView.setBackgroundResource(R.drawable.search_focused_bg);
                    return true;
                } else if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                    ((ClickCallback) ((MediaAdapter) this.adapter).callbackOrNames).onItemSelected((SeriesModel) this.item, this.position, true);
                }
                return false;
            }
            default: {
                // Any kind other than 0 or 1 lands here and is treated as a movie row.
                android.view.View itemView = ((LogoTextHolder) this.holder).itemView;
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                }
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    itemView.setBackgroundResource(R.drawable.search_focused_bg);
                    return true;
                } else if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {
                    itemView.setBackgroundResource(R.drawable.search_item_bg);
                    ((ClickCallback) ((MediaAdapter) this.adapter).callbackOrNames).onItemSelected((MovieModel) this.item, this.position, true);
                }
                return false;
            }
        }
    }
}

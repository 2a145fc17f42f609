package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.models.CastModel;

/**
 * Reports a click on a cast row through MediaAdapter.callbackOrNames, which must hold a
 * SelectionCallback.
 */
public final class CastClickListener implements View.OnClickListener {

    public final MediaAdapter owner;
    public final CastViewHolder holder;
    public final CastModel item;

    public CastClickListener(MediaAdapter mediaAdapter, CastViewHolder castViewHolder, CastModel castModel) {
        this.owner = mediaAdapter;
        this.holder = castViewHolder;
        this.item = castModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        // TRUE marks a click, while the focus listener passes FALSE. Nothing is reported while
        // getAdapterPosition() gives NO_POSITION.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            ((SelectionCallback) this.owner.callbackOrNames).onItemSelected(this.item, Integer.valueOf(adapterPosition), Boolean.TRUE);
        }
    }
}

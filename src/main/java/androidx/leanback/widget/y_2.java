package androidx.leanback.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * OnChildViewHolderSelectedListener under its minified name: a(parent, child, position) is
 * onChildViewHolderSelected (the sub-position is not passed on).
 */
public abstract class y_2 extends OnChildViewHolderSelectedListener {

    /** onChildViewHolderSelected(parent, child, position, subposition). */
    public abstract void a(RecyclerView parent, RecyclerView.ViewHolder child, int position);

    @Override
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        // Leanback reports "nothing selected" (an emptied list) with a null child: the app's
        // listeners all mark child.itemView, so only real selections are passed on.
        if (child != null) {
            a(parent, child, position);
        }
    }
}

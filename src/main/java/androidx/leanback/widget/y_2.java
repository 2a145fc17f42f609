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
        a(parent, child, position);
    }
}

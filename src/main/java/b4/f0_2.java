package b4;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView.Adapter under its minified name. The app's adapters either override the short
 * names (a = getItemCount, g = onBindViewHolder, h = onCreateViewHolder, b = getItemId,
 * c = getItemViewType, f/i = onAttached/onDetachedFromRecyclerView) or the real ones; each short
 * name answers for the real member and the other way round, so both kinds of adapter work.
 * A concrete adapter overrides one name of each of the pairs a/getItemCount, g/onBindViewHolder and
 * h/onCreateViewHolder.
 */
public abstract class f0_2 extends RecyclerView.Adapter<f1_2> {

    /** getItemCount(). */
    public int a() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return a();
    }

    /** getItemId(int): the library default (no id) unless a subclass gives one. */
    public long b(int position) {
        return super.getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return b(position);
    }

    /** getItemViewType(int): 0 unless a subclass gives a type. */
    public int c(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        return c(position);
    }

    /** notifyDataSetChanged(). */
    public final void d() {
        notifyDataSetChanged();
    }

    /** notifyItemChanged(int). */
    public final void e(int position) {
        notifyItemChanged(position);
    }

    /** onAttachedToRecyclerView(RecyclerView). */
    public void f(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        f(recyclerView);
    }

    /** onDetachedFromRecyclerView(RecyclerView). */
    public void i(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        i(recyclerView);
    }

    /** onBindViewHolder(holder, position). */
    public void g(f1_2 holder, int position) {
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(f1_2 holder, int position) {
        g(holder, position);
    }

    /** onCreateViewHolder(parent, viewType). */
    public f1_2 h(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }

    @Override
    public f1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return h(parent, viewType);
    }
}

/*
 * View holder that keeps one title TextView, left null until the adapter assigns it.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public CategoryHolder(View view) {
        super(view);
    }
}

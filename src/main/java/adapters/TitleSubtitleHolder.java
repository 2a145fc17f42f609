/*
 * Holds a title and a subtitle text view. The constructor leaves both null.
 */
package adapters;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleSubtitleHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;

    public TitleSubtitleHolder(android.view.View view) {
        super(view);
    }
}

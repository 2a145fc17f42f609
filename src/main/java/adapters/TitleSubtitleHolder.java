package adapters;

import android.widget.TextView;

import b4.BaseViewHolder;

/**
 * Title and subtitle views, assigned by the code that creates the holder.
 */
public final class TitleSubtitleHolder extends BaseViewHolder {
    public TextView title;
    public TextView subtitle;

    public TitleSubtitleHolder(android.view.View view) {
        super(view);
    }
}

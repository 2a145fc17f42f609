package adapters;

import android.widget.TextView;

import b4.f1_2;

/**
 * Title and subtitle views, assigned by the code that creates the holder.
 */
public final class TitleSubtitleHolder extends f1_2 {
    public TextView title;
    public TextView subtitle;

    public TitleSubtitleHolder(android.view.View view) {
        super(view);
    }
}

package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b4.f1_2;

/**
 * Channel row views, all assigned after construction; each stays null until set.
 */
public final class ChannelItemHolder extends f1_2 {
    public ImageView thumbnail;
    public ImageView logo;
    public ImageView deleteIcon;
    public ImageView lockIcon;
    public TextView numberText;

    public ChannelItemHolder(View view) {
        super(view);
    }
}

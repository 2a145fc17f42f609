package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b4.f1_2;

/**
 * OptionAdapter mode 2 fills all three fields after construction.
 */
public class SettingHolder extends f1_2 {

    public ImageView icon;
    public TextView label;
    public ImageView updateIcon;

    public SettingHolder(View itemView) {
        super(itemView);
    }
}

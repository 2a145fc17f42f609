/*
 * Holder for OptionAdapter's filter rows: an icon, a text label and an update marker from
 * item_setting.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SettingHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView label;
    public ImageView updateIcon;

    public SettingHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Holder with two image fields and a text label, all left null for whoever creates it to assign.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LogoTextHolder extends RecyclerView.ViewHolder {
    public ImageView logo;
    public ImageView image;
    public TextView label;

    public LogoTextHolder(View view) {
        super(view);
    }
}

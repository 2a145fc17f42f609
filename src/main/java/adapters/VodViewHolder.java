package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor sets no fields, so each must be assigned before anything reads it.
 */
public final class VodViewHolder extends RecyclerView.ViewHolder {

    public TextView liveLabel;
    public ImageView archiveIcon;
    public TextView programText;
    public TextView descriptionText;
    public TextView timeText;

    public VodViewHolder(View view) {
        super(view);
    }

}

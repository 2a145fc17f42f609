/*
 * Caches the live label, archive icon and text views of one programme row. Focus kind 2 in
 * ModelFocusListener uses its item view and descriptionText.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor sets no fields, so each must be assigned before anything reads it.
 */
public final class ProgramHolder extends RecyclerView.ViewHolder {

    public TextView liveLabel;
    public ImageView archiveIcon;
    public TextView programText;
    public TextView descriptionText;
    public TextView timeText;

    public ProgramHolder(View view) {
        super(view);
    }

}

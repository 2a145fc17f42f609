/*
 * Caches the number, icon, title, description and progress views of one season episode row.
 * SeasonEpisodeAdapter assigns them at creation and reads them on every bind.
 */
package adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row with a progress bar that focus kind 1 shows or hides based on saved resume progress.
 */
public final class SeasonEpisodeHolder extends RecyclerView.ViewHolder {
    public TextView numberText;
    public ImageView icon;
    public ProgressBar progress;
    public TextView nameText;
    public TextView descriptionText;

    public SeasonEpisodeHolder(android.view.View view) {
        super(view);
    }
}

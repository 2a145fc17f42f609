/*
 * Binds a season's EpisodeModel list into item_episode rows showing number, title, plot, thumbnail
 * and a resume progress bar. Progress comes from getResumeProgress, which looks up the saved
 * resume entry keyed by user name, series id and episode title. Each bind attaches a
 * ModelFocusListener of kind 1 and an ItemClickListener of kind 4, both carrying the episode and
 * its position.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.SeasonActivity;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.ResumeModel;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows a season's episodes. All fields are public and must be set before the first bind;
 * resumeHelper is read on every bind.
 */
public final class SeasonEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public SeasonActivity activity;
    /**
     * This is a raw list of EpisodeModel, and a null list shows no rows.
     */
    public List episodes;
    public String seriesId;
    public SelectionCallback callback;
    public String userName;
    /**
     * Its resume list is scanned from the start on every lookup, twice per bind.
     */
    public PreferencesHelper resumeHelper;

    @Override
    public int getItemCount() {
        return (episodes == null) ? 0 : episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int pos) {
        SeasonEpisodeHolder holder = (SeasonEpisodeHolder) baseHolder;
        View view = holder.itemView;
        ImageView imageView = holder.icon;
        TextView numberText = holder.numberText;
        TextView nameText = holder.nameText;
        TextView descriptionText = holder.descriptionText;
        ProgressBar seekBar = holder.progress;

        EpisodeModel item = (EpisodeModel) episodes.get(pos);

        numberText.setText(item.getEpisode_num());
        nameText.setText(item.getTitle());
        // The plot falls back to an empty string, so a recycled row never keeps the previous
        // episode's plot.
        if (item.getInfo() != null)
            descriptionText.setText(item.getInfo().getPlot());
        else
            descriptionText.setText("");

        // The remote image is tried only when info exists and movie_image is non-empty; otherwise
        // the bundled episode_icon is loaded.
        if (item.getInfo() != null && item.getInfo().getMovie_image() != null && !item.getInfo().getMovie_image().isEmpty()) {
            // The placeholder shows while the image loads, and the error drawable replaces a
            // failed download.
            Glide.with(activity).load(item.getInfo().getMovie_image())
                    .error(R.drawable.episode_icon)
                    .placeholder(R.drawable.episode_icon)
                    .into(imageView);
        } else {
            // Loading the bundled icon through Glide also replaces any earlier request on this
            // recycled ImageView, so a late remote image cannot land on the wrong row.
            Glide.with(activity).load(R.drawable.episode_icon)
                    .error(R.drawable.episode_icon)
                    .into(imageView);
        }

        // The resume key is userName + seriesId + title, e.g. "user" + "42" + "Ep 1" gives
        // "user42Ep 1". The list is scanned once for the progress and again for visibility.
        seekBar.setProgress(getResumeProgress(userName + seriesId + item.getTitle()));
        // No saved entry yields 0, which hides the bar.
        if (getResumeProgress(userName + seriesId + item.getTitle()) > 0) {
            seekBar.setVisibility(View.VISIBLE);
        } else {
            seekBar.setVisibility(View.GONE);
        }

        // New listeners are made on every bind and capture the current pos. They are not updated
        // if the row moves without being rebound.
        view.setOnFocusChangeListener(new ModelFocusListener(this, item, pos, holder));
        view.setOnClickListener(new ItemClickListener(this, item, pos, 4));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);

        SeasonEpisodeHolder holder = new SeasonEpisodeHolder(view);
        // Views are found once at creation, so binds do no findViewById searches.
        holder.icon = view.findViewById(R.id.image_logo);
        holder.nameText = view.findViewById(R.id.txt_name);
        holder.numberText = view.findViewById(R.id.txt_num);
        holder.descriptionText = view.findViewById(R.id.txt_description);
        holder.progress = view.findViewById(R.id.seekbar);

        return holder;
    }

    /**
     * Returns the progress of the first entry whose name matches ignoring case, or 0 when none
     * does.
     */
    public final int getResumeProgress(String name){
        // resumeHelper must be set and every entry must have a non-null name. The match ignores
        // case, so "user42Ep 1" also matches "USER42EP 1".
        for (ResumeModel model: resumeHelper.getResumeList()){
            if (model.getName().equalsIgnoreCase(name))
                return model.getPro();
        }   return  0;
    }

}

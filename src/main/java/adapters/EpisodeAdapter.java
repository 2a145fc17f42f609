/*
 * Binds the episodes of one season into rows in one of two styles fixed by the constructor's
 * viewType. 0 uses EpisodeHolder with a play icon and a focus listener; any other value uses
 * LogoHolder and marks the selected row with a play drawable and a background. Both styles inflate
 * item_episode_play and label rows with a season and episode number. Both choose artwork from the
 * "is_m3u" flag in the PREF preferences. The caller sets context, episodes and season through the
 * public fields, since the constructor sets only viewType.
 */
package adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.SeriesPlayerActivity;
import app.mellario.tv.models.EpisodeModel;

import java.util.List;
import utils.ImageLoader;

public final class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<EpisodeModel> episodes;
    /**
     * Zero-based season index. The label adds one to it, so season 0 at position 2 shows "S1 .E3".
     */
    public int season;
    /**
     * Position that receives focus and the play marker. It is read only while binding, so changing
     * it takes effect only for rows that are bound again.
     */
    public int selectedIndex;
    public listeners.Listener listener;
    /**
     * Fixed at construction and used for every row in place of the viewType argument that
     * RecyclerView passes to onCreateViewHolder.
     */
    public final int viewType;

    public EpisodeAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        // Both branches count the same way, and a null list gives zero rows.
        switch (this.viewType) {
            case 0:
                return this.episodes == null ? 0 : this.episodes.size();
            default:
                return this.episodes == null ? 0 : this.episodes.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                EpisodeHolder episodeHolder = (EpisodeHolder) holder;
                // The list must hold at least position + 1 items, or get throws.
                EpisodeModel episode = this.episodes.get(position);
                TextView txtTitle = episodeHolder.titleText;
                ImageView playIcon = episodeHolder.playIcon;
                android.view.View row = episodeHolder.itemView;
                txtTitle.setText(String.format("S%d .E%d", this.season + 1, position + 1));
                // The cast throws ClassCastException unless context is a SeriesPlayerActivity, so
                // mode 0 only works inside that activity.
                Context activity = (SeriesPlayerActivity) this.context;
                SharedPreferences preferences = activity.getSharedPreferences("PREF", Context.MODE_PRIVATE);
                boolean isM3UPlayer;
                // getBoolean throws if the key was stored with another type; the catch then treats
                // the player as non-M3U.
                try {
                    isM3UPlayer = preferences.getBoolean("is_m3u", false);
                } catch (Exception e) {
                    isM3UPlayer = false;
                }
                final String link;
                // A non-M3U episode with info uses its movie image. M3U mode or missing info falls
                // back to the stream icon.
                if (!isM3UPlayer && episode.getInfo() != null) {
                    link = episode.getInfo().getMovie_image();
                } else {
                    link = episode.getStream_icon();
                }
                ImageLoader.load(activity, episodeHolder.episodeImage, link, episodeHolder.logoImage);

                // Kind 3 picks the ItemClickListener branch for this style; the logo style passes
                // 7 for the same episode.
                row.setOnClickListener(new ItemClickListener(this, episode, position, 3));
                row.setOnFocusChangeListener(new ModelFocusListener(this, episodeHolder, episode, position, 0));
                // The focus listener is attached before requestFocus, so the selected row also
                // reports itself through listener. The play icon is hidden on other rows
                // because holders are reused.
                if (this.selectedIndex != position) {
                    playIcon.setVisibility(android.view.View.GONE);
                } else {
                    row.requestFocus();
                    playIcon.setVisibility(android.view.View.VISIBLE);
                }
                break;
            default:
                // The logo style attaches no focus listener, so selection shows only through the
                // drawable and background set below.
                LogoHolder logoHolder = (LogoHolder) holder;
                EpisodeModel episodeLogo = this.episodes.get(position);
                TextView txtTitleLogo = logoHolder.label;
                android.view.View logoRow = logoHolder.itemView;
                txtTitleLogo.setText(String.format("S%d .E%d", this.season + 1, position + 1));
                // Uses context without a cast, so this style works with any Context.
                SharedPreferences preferencesLogo = this.context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
                boolean isM3UPlayerLogo;
                try {
                    isM3UPlayerLogo = preferencesLogo.getBoolean("is_m3u", false);
                } catch (Exception e) {
                    isM3UPlayerLogo = false;
                }
                final String linkLogo;
                if (!isM3UPlayerLogo && episodeLogo.getInfo() != null) {
                    linkLogo = episodeLogo.getInfo().getMovie_image();
                } else {
                    linkLogo = episodeLogo.getStream_icon();
                }
                ImageLoader.load(this.context, logoHolder.poster, linkLogo, logoHolder.logo);
                logoRow.setOnClickListener(new ItemClickListener(this, episodeLogo, position, 7));
                // Both branches set the drawable and the background, because a reused holder would
                // otherwise keep the selected look.
                if (this.selectedIndex == position) {
                    txtTitleLogo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play, 0, 0, 0);
                    logoRow.requestFocus();
                    logoRow.setBackgroundResource(R.drawable.item_episode_selected_bg);
                } else {
                    txtTitleLogo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    logoRow.setBackgroundResource(R.drawable.item_episode_bg);
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both styles inflate the same layout, but only mode 0 looks up image_play.
        switch (this.viewType) {
            case 0:
                EpisodeHolder episodeHolder = new EpisodeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_play, parent, false));
                episodeHolder.titleText = episodeHolder.itemView.findViewById(R.id.txt_name);
                episodeHolder.episodeImage = episodeHolder.itemView.findViewById(R.id.image_episode);
                episodeHolder.logoImage = episodeHolder.itemView.findViewById(R.id.image_logo);
                episodeHolder.playIcon = episodeHolder.itemView.findViewById(R.id.image_play);
                return episodeHolder;
            default:
                // LogoHolder reuses txt_name, image_episode and image_logo under its own field
                // names and takes no play icon.
                LogoHolder logoHolder = new LogoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode_play, parent, false));
                logoHolder.label = logoHolder.itemView.findViewById(R.id.txt_name);
                logoHolder.poster = logoHolder.itemView.findViewById(R.id.image_episode);
                logoHolder.logo = logoHolder.itemView.findViewById(R.id.image_logo);
                return logoHolder;
        }
    }
}

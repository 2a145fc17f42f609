/*
 * One adapter serves five kinds of list, chosen by mode: 0 cast members, 1 checkable names, 2
 * channels, 3 series, and any other value movies. Three Object fields change meaning with the
 * mode, so each method casts them for its branch. onCreateViewHolder and onBindViewHolder must
 * therefore agree on the holder class for each mode. Each bind fills in text and images and
 * attaches listener objects built with this adapter. Row selection, clicks and touches leave the
 * adapter only through those listeners. In mode 1, setAllChecked rewrites every checked state at
 * once.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.activities.MovieInfoActivity;
import app.mellario.tv.models.CastModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import login.AdultFilterConfig;

import java.util.List;

import callbacks.SelectionListener;
import utils.ImageLoader;

public final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed at construction. Values above 3, and negative ones, fall into the default (movie)
     * branch of every switch, so mode 7 behaves like mode 4.
     */
    public final int mode;
    public Object callbackOrNames;
    public Object contextOrChecked;
    public Object itemsOrListener;

    /**
     * Mode 1: names and checked states are indexed together, so checked needs at least
     * names.length entries.
     */
    public MediaAdapter(String[] names, boolean[] checked, SelectionListener selectionListener) {
        // The only constructor that fills the fields itself. The int constructor below leaves them
        // for the caller.
        this.mode = 1;
        this.callbackOrNames = names;
        this.contextOrChecked = checked;
        this.itemsOrListener = selectionListener;
    }

    /**
     * The fields stay null here and are assigned by the caller. In mode 0, itemsOrListener holds
     * the cast list, contextOrChecked a MovieInfoActivity and callbackOrNames a SelectionCallback.
     * In modes 2 and up, contextOrChecked must be a Context, itemsOrListener the row list and
     * callbackOrNames a ClickCallback.
     */
    public MediaAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * A null list gives 0 rows in every list mode. Mode 1 counts the names instead.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                List list = (List) this.itemsOrListener;
                if (list == null) {
                    return 0;
                }
                return list.size();
            case 1:
                return ((String[]) this.callbackOrNames).length;
            case 2:
                List channels = (List) this.itemsOrListener;
                if (channels == null) {
                    return 0;
                }
                return channels.size();
            case 3:
                List series = (List) this.itemsOrListener;
                if (series == null) {
                    return 0;
                }
                return series.size();
            default:
                List movies = (List) this.itemsOrListener;
                if (movies == null) {
                    return 0;
                }
                return movies.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Only mode 0 reports positions as ids. The other modes fall back to RecyclerView's
        // default, which is NO_ID.
        switch (this.mode) {
            case 0:
                return position;
            default:
                return super.getItemId(position);
        }
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (this.mode) {
            case 0:
                CastViewHolder holder = (CastViewHolder) viewHolder;
                RoundedImageView imageView = holder.imageView;
                // In this mode contextOrChecked holds the activity, not booleans.
                MovieInfoActivity context = (MovieInfoActivity) this.contextOrChecked;
                CastModel model = ((List<CastModel>) this.itemsOrListener).get(position);

                // A null or empty profile path shows the bundled cast_icon. Any other path is
                // appended to AdultFilterConfig.tmdbImageUrl with no separator added, and
                // cast_icon is shown while that loads and if it fails.
                String imagePath = model.getProfile_path();
                if (imagePath == null || imagePath.equals("")) {
                    // Glide.with on the activity ties the image request to that activity's
                    // lifecycle.
                    Glide.with(context)
                            .load(R.drawable.cast_icon)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(AdultFilterConfig.tmdbImageUrl + imagePath)
                            .placeholder(R.drawable.cast_icon)
                            .error(R.drawable.cast_icon)
                            .into(imageView);
                }

                TextView nameText = holder.titleView;
                View root = holder.itemView;

                nameText.setText(model.getName());
                // These listeners get the holder instead of a position. They read
                // getAdapterPosition() when the event fires, so they stay correct after rows move.
                root.setOnFocusChangeListener(new CastFocusListener(this, holder, model));
                root.setOnClickListener(new CastClickListener(this, holder, model));
                return;
            case 1:
                CheckedTextHolder checkedHolder = (CheckedTextHolder) viewHolder;
                CheckedTextView checkView = checkedHolder.checkedLabel;

                checkView.setText(((String[]) callbackOrNames)[position]);
                // Checked state is read from the array only at bind time, so later changes to it
                // show after the row is bound again.
                checkView.setChecked(((boolean[]) contextOrChecked)[position]);


                View checkedRow = checkedHolder.itemView;

                // Unlike the cast listeners, the option listener receives the position fixed at
                // bind time.
                checkedRow.setOnClickListener(new OptionClickListener(this, position, 0));
                checkedRow.setOnFocusChangeListener(new HolderFocusListener(checkedHolder, 0));
                return;
            case 2:
                SearchChannelHolder channelHolder = (SearchChannelHolder) viewHolder;
                EPGChannel channel = ((List<EPGChannel>) this.itemsOrListener).get(position);

                channelHolder.title.setText(channel.getName());
                // Uses the same ImageLoader call as the channel adapter: context, main image view,
                // icon URL and logo view.
                ImageLoader.load((Context) this.contextOrChecked, channelHolder.image, channel.getStream_icon(), channelHolder.logo);
                View channelRow = channelHolder.itemView;

                // The focus, click and touch listeners all receive the same channel and bound
                // position. The trailing numbers are passed through unchanged.
                channelRow.setOnFocusChangeListener(new ModelFocusListener(this, channelHolder, channel, position, 5));
                channelRow.setOnClickListener(new ItemClickListener(this, channel, position, 11));
                channelRow.setOnTouchListener(new SearchTouchListener(this, channelHolder, channel, position, 0));

                return;
            case 3:
                SearchSeriesHolder seriesHolder = (SearchSeriesHolder) viewHolder;
                SeriesModel seriesModel = ((List<SeriesModel>) this.itemsOrListener).get(position);

                seriesHolder.titleText.setText(seriesModel.getName());
                ImageLoader.load((Context) this.contextOrChecked, seriesHolder.image, seriesModel.getStream_icon(), seriesHolder.logo);
                View seriesRow = seriesHolder.itemView;

                seriesRow.setOnFocusChangeListener(new ModelFocusListener(this, seriesHolder, seriesModel, position, 6));
                seriesRow.setOnClickListener(new ItemClickListener(this, seriesModel, position, 12));
                seriesRow.setOnTouchListener(new SearchTouchListener(this, seriesHolder, seriesModel, position, 1));
                return;
            default:
                // Reached by every mode other than 0 to 3, so the holder must have been created by
                // the default branch of onCreateViewHolder.
                LogoTextHolder movieHolder = (LogoTextHolder) viewHolder;
                MovieModel movieModel = ((List<MovieModel>) this.itemsOrListener).get(position);
                movieHolder.label.setText(movieModel.getName());
                ImageLoader.load((Context) this.contextOrChecked, movieHolder.image, movieModel.getStream_icon(), movieHolder.logo);
                View movieRow = movieHolder.itemView;
                movieRow.setOnFocusChangeListener(new ModelFocusListener(this, movieHolder, movieModel, position, 8));
                movieRow.setOnClickListener(new ItemClickListener(this, movieModel, position, 14));
                movieRow.setOnTouchListener(new SearchTouchListener(this, movieHolder, movieModel, position, 2));

                return;
        }
    }


    /**
     * Only valid in mode 1. Writes every checked state up to names.length, then calls
     * notifyDataSetChanged().
     */
    public void setAllChecked(boolean value) {
        // The loop is bounded by names, not by the checked array. With 3 names and 5 booleans,
        // only indexes 0 to 2 are written.
        for (int i = 0; i < ((String[]) callbackOrNames).length; i++) {
            ((boolean[]) contextOrChecked)[i] = value;
        }
        // طلب تحديث واجهة المستخدم
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.mode) {
            case 0:
                // attachToRoot is false because RecyclerView attaches each row itself. Every
                // branch below inflates this way.
                View castView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cast, viewGroup, false);
                CastViewHolder castViewHolder = new CastViewHolder(castView);
                castViewHolder.titleView = (TextView) castView.findViewById(R.id.txt_name);
                castViewHolder.imageView = (RoundedImageView) castView.findViewById(R.id.image_vod);
                return castViewHolder;
            case 1:
                // In this layout txt_name is a CheckedTextView, which carries both the label and
                // the check state.
                View checkedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hide_category, viewGroup, false);
                CheckedTextHolder categoryViewHolder = new CheckedTextHolder(checkedView);
                categoryViewHolder.checkedLabel = (CheckedTextView) checkedView.findViewById(R.id.txt_name);
                return categoryViewHolder;
            case 2:
                // Channel rows use the live layout. Series and movie rows below use the VOD
                // layout.
                View channelView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_live, viewGroup, false);
                SearchChannelHolder searchChannelHolder = new SearchChannelHolder(channelView);
                searchChannelHolder.title = (TextView) channelView.findViewById(R.id.txt_name);
                searchChannelHolder.image = (ImageView) channelView.findViewById(R.id.image_channel);
                searchChannelHolder.logo = (ImageView) channelView.findViewById(R.id.image_logo);
                return searchChannelHolder;

            case 3:
                // Series and movie rows share the item_home_vod layout but use different holder
                // classes, so the casts in onBindViewHolder must follow the mode.
                View seriesView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_vod, viewGroup, false);
                SearchSeriesHolder searchSeriesHolder = new SearchSeriesHolder(seriesView);
                searchSeriesHolder.titleText = (TextView) seriesView.findViewById(R.id.txt_name);
                searchSeriesHolder.image = (ImageView) seriesView.findViewById(R.id.image_channel);
                searchSeriesHolder.logo = (ImageView) seriesView.findViewById(R.id.image_logo);
                return searchSeriesHolder;

            default:
                // The default branch serves movies and every mode above 3, matching the default
                // branch in onBindViewHolder.
                View movieView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_vod, viewGroup, false);
                LogoTextHolder logoTextHolder = new LogoTextHolder(movieView);
                logoTextHolder.label = (TextView) movieView.findViewById(R.id.txt_name);
                logoTextHolder.image = (ImageView) movieView.findViewById(R.id.image_channel);
                logoTextHolder.logo = (ImageView) movieView.findViewById(R.id.image_logo);
                return logoTextHolder;
        }
    }
}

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

/**
 * One adapter serves five row kinds, picked by mode: 0 is cast, 1 is checked names, 2 is channels,
 * 3 is series, and any other value is movies. Field types change with the mode, so each field must
 * be set to match before rows are bound.
 */
public final class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int mode;
    public Object names;
    public Object flags;
    public Object items;

    /**
     * Mode 1: names and flags are indexed together, so flags needs at least names.length entries.
     */
    public MediaAdapter(String[] strArr, boolean[] zArr, SelectionListener selectionListener) {
        this.mode = 1;
        this.names = strArr;
        this.flags = zArr;
        this.items = selectionListener;
    }

    /**
     * The fields stay null here and are assigned by the caller. In mode 0, items holds the cast
     * list, flags a MovieInfoActivity and names a SelectionCallback. In modes 2 and up, flags must
     * be a Context and items the row list.
     */
    public MediaAdapter(int i) {
        this.mode = i;
    }

    /**
     * A null list gives 0 rows in every list mode. Mode 1 counts names instead.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                List list = (List) this.items;
                if (list == null) {
                    return 0;
                }
                return list.size();
            case 1:
                return ((String[]) this.names).length;
            case 2:
                List list2 = (List) this.items;
                if (list2 == null) {
                    return 0;
                }
                return list2.size();
            case 3:
                List list3 = (List) this.items;
                if (list3 == null) {
                    return 0;
                }
                return list3.size();
            default:
                List list4 = (List) this.items;
                if (list4 == null) {
                    return 0;
                }
                return list4.size();
        }
    }

    /**
     * Only mode 0 returns the position; the other modes defer to the superclass.
     */
    @Override
    public long getItemId(int position) {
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
                // In this mode flags holds the activity, not booleans.
                MovieInfoActivity context = (MovieInfoActivity) this.flags;
                CastModel model = (CastModel) ((List<CastModel>) this.items).get(position);

                String imagePath = model.getProfile_path();
                // A null or empty profile path loads the bundled cast_icon without building a URL.
                // Otherwise the path is appended to IMAGE_BASE_URL, so "/x.jpg" becomes
                // IMAGE_BASE_URL + "/x.jpg".
                if (imagePath == null || imagePath.equals("")) {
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
                root.setOnFocusChangeListener(new CastFocusListener(this, holder, model));
                root.setOnClickListener(new CastClickListener(this, holder, model));
                return;
            case 1:
                CheckedTextHolder holder2 = (CheckedTextHolder) viewHolder;
                CheckedTextView checkView = holder2.checkedLabel;

                checkView.setText(((String[]) names)[position]);
                // Checked state is read from flags only at bind time, so later changes to flags
                // show after the row is bound again.
                checkView.setChecked(((boolean[]) flags)[position]);


                View root2 = holder2.itemView;

                root2.setOnClickListener(new OptionClickListener(this, position, 0));
                root2.setOnFocusChangeListener(new HolderFocusListener(holder2, 0));
                return;
            case 2:
                SearchChannelHolder holder3 = (SearchChannelHolder) viewHolder;
                EPGChannel channel = (EPGChannel) ((List<EPGChannel>) this.items).get(position);

                holder3.title.setText(channel.getName());
                ImageLoader.load((Context) this.flags, holder3.thumb, channel.getStream_icon(), holder3.logo);
                View root3 = holder3.itemView;

                // Each content mode passes its own codes to the shared listener classes, and they
                // must stay paired: channels use 5, 11 and 0, series use 6, 12 and 1, and movies
                // use 8, 14 and 2.
                root3.setOnFocusChangeListener(new ModelFocusListener(this, holder3, channel, position, 5));
                root3.setOnClickListener(new ItemClickListener(this, channel, position, 11));
                root3.setOnTouchListener(new SearchTouchListener(this, holder3, channel, position, 0));

                return;
            case 3:
                SearchSeriesHolder holder4 = (SearchSeriesHolder) viewHolder;
                SeriesModel seriesModel = (SeriesModel) ((List<SeriesModel>) this.items).get(position);

                holder4.titleText.setText(seriesModel.getName());
                ImageLoader.load((Context) this.flags, holder4.badge, seriesModel.getStream_icon(), holder4.thumb);
                View root4 = holder4.itemView;

                root4.setOnFocusChangeListener(new ModelFocusListener(this, holder4, seriesModel, position, 6));
                root4.setOnClickListener(new ItemClickListener(this, seriesModel, position, 12));
                root4.setOnTouchListener(new SearchTouchListener(this, holder4, seriesModel, position, 1));
                return;
            default:
                LogoTextHolder holder5 = (LogoTextHolder) viewHolder;
                MovieModel movieModel = (MovieModel) ((List<MovieModel>) this.items).get(position);
                holder5.label.setText(movieModel.getName());
                ImageLoader.load((Context) this.flags, holder5.imageB, movieModel.getStream_icon(), holder5.imageA);
                View root5 = holder5.itemView;
                root5.setOnFocusChangeListener(new ModelFocusListener(this, holder5, movieModel, position, 8));
                root5.setOnClickListener(new ItemClickListener(this, movieModel, position, 14));
                root5.setOnTouchListener(new SearchTouchListener(this, holder5, movieModel, position, 2));

                return;
        }
    }


    /**
     * Only valid in mode 1. Writes every flag up to names.length, then calls notifyDataSetChanged().
     */
    public void setAllChecked(boolean value) {
        for (int i = 0; i < ((String[]) names).length; i++) {
            ((boolean[]) flags)[i] = value;
        }
        // طلب تحديث واجهة المستخدم
        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.mode) {
            case 0:
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cast, viewGroup, false);
                CastViewHolder castViewHolder = new CastViewHolder(inflate);
                castViewHolder.titleView = (TextView) inflate.findViewById(R.id.txt_name);
                castViewHolder.imageView = (RoundedImageView) inflate.findViewById(R.id.image_vod);
                return castViewHolder;
            case 1:
                View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hide_category, viewGroup, false);
                CheckedTextHolder categoryViewHolder = new CheckedTextHolder(inflate2);
                categoryViewHolder.checkedLabel = (CheckedTextView) inflate2.findViewById(R.id.txt_name);
                return categoryViewHolder;
            case 2:
                View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_live, viewGroup, false);
                SearchChannelHolder searchChannelHolder = new SearchChannelHolder(inflate3);
                searchChannelHolder.title = (TextView) inflate3.findViewById(R.id.txt_name);
                searchChannelHolder.thumb = (ImageView) inflate3.findViewById(R.id.image_channel);
                searchChannelHolder.logo = (ImageView) inflate3.findViewById(R.id.image_logo);
                return searchChannelHolder;

            case 3:
                // Series and movie rows share the item_home_vod layout but use different holder
                // classes, so the casts in onBindViewHolder must follow the mode.
                View inflate4 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_vod, viewGroup, false);
                SearchSeriesHolder searchSeriesHolder = new SearchSeriesHolder(inflate4);
                searchSeriesHolder.titleText = (TextView) inflate4.findViewById(R.id.txt_name);
                searchSeriesHolder.badge = (ImageView) inflate4.findViewById(R.id.image_channel);
                searchSeriesHolder.thumb = (ImageView) inflate4.findViewById(R.id.image_logo);
                return searchSeriesHolder;

            default:
                View inflate5 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_vod, viewGroup, false);
                LogoTextHolder logoTextHolder = new LogoTextHolder(inflate5);
                logoTextHolder.label = (TextView) inflate5.findViewById(R.id.txt_name);
                logoTextHolder.imageB = (ImageView) inflate5.findViewById(R.id.image_channel);
                logoTextHolder.imageA = (ImageView) inflate5.findViewById(R.id.image_logo);
                return logoTextHolder;
        }
    }
}

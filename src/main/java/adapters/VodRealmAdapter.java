package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.SeriesModel;

import data.ContentRepository;


import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.log.RealmLog;

import utils.ImageLoader;

/**
 * Binds Realm results as series tiles (viewType 0) or movie tiles (any other value), and
 * highlights the tile at selectedIndex.
 */
public final class VodRealmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final AppCompatActivity context;
    public OrderedRealmCollection data;
    public final boolean listening;
    public final boolean grid;
    public final int viewType;

    public int selectedIndex;

    public final ItemHolderWrapper changeListener;
    public Object repository;

    /**
     * loadMovies only picks grid or list layouts, while type decides series or movies.
     * selectedIndex starts at -1, so no tile is highlighted.
     */
    public VodRealmAdapter(AppCompatActivity context, RealmResults data, boolean loadMovies, int type) {
        super();

        this.viewType = type;
        this.data = data;
        this.listening = true;
        this.changeListener = new ItemHolderWrapper(this);
        this.selectedIndex = -1;
        this.context = context;
        this.grid = loadMovies;
    }

    @Override
    public int getItemCount() {
        // Null or invalid data shows as zero rows.
        if(this.isValid()) {
            return this.data.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolders, int position) {

        // viewType must match h: 0 pairs SeriesVodHolder with SeriesModel, and any other value pairs
        // VodHolder with MovieModel.
        switch (this.viewType) {
            case 0:
                SeriesVodHolder holder = (SeriesVodHolder) baseHolders;
                SeriesModel item = (SeriesModel) getItem(position);
                TextView txt_name = holder.nameText;
                ImageView fav_icon = holder.favIcon;
                View view = holder.itemView;

                txt_name.setText(item.getName());

                if (item.is_favorite()) {
                    fav_icon.setVisibility(View.VISIBLE);
                } else {
                    fav_icon.setVisibility(View.GONE);
                }

                ImageLoader.load(context, holder.vodImage, item.getStream_icon(), holder.logoImage);

                view.setOnClickListener(new ItemClickListener(this, position, item, 15));
                view.setOnFocusChangeListener(new ItemFocusListener(this, holder, position, 5));

                view.setOnLongClickListener(new ItemLongClickListener(this, item, position, 2));

                // Unselected tiles shrink to 95%; the selected one is full size.
                if (selectedIndex != position) {
                    view.setBackgroundResource(R.drawable.item_group_bg);
                    view.setScaleX(1 - 0.05f);
                    view.setScaleY(1 - 0.05f);
                    txt_name.setSelected(false);
                    txt_name.setTextColor(context.getColor(R.color.white));
                } else {
                    view.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    txt_name.setSelected(true);
                    view.setScaleX(1);
                    view.setScaleY(1);
                    txt_name.setTextColor(context.getColor(R.color.black));
                    ((ContentRepository) repository).onItemFocused(position);
                }
                break;
            default:
                VodHolder holder1 = (VodHolder) baseHolders;
                MovieModel item1 = (MovieModel) this.getItem(position);
                TextView txt_name1 = holder1.nameText;
                ImageView fav_icon1 = holder1.imageFav;
                ProgressBar seekBar = holder1.seekBar;
                View view1 = holder1.itemView;

                txt_name1.setText(item1.getName());

                if (item1.isIs_favorite()) {
                    fav_icon1.setVisibility(View.VISIBLE);
                } else {
                    fav_icon1.setVisibility(View.GONE);
                }
                // A progress of 0 hides the bar.
                if (item1.getPro()==0) {
                    seekBar.setVisibility(View.GONE);
                } else {
                    seekBar.setProgress(item1.getPro());
                    seekBar.setVisibility(View.VISIBLE);
                }

                ImageLoader.load(context, holder1.vodImage, item1.getStream_icon(), holder1.logoImage);

                view1.setOnClickListener(new ItemClickListener(this, position, item1, 16));
                view1.setOnFocusChangeListener(new ItemFocusListener(this, holder1, position, 7));

                view1.setOnLongClickListener(new ItemLongClickListener(this, item1, position, 3));

                if (selectedIndex != position) {
                    view1.setBackgroundResource(R.drawable.item_group_bg);
                    txt_name1.setTextColor(context.getColor(R.color.white));
                    view1.setScaleX(1 - 0.05f);
                    view1.setScaleY(1 - 0.05f);
                } else {
                    view1.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    txt_name1.setTextColor(context.getColor(R.color.black));
                    txt_name1.setSelected(true);
                    view1.setScaleX(1);
                    view1.setScaleY(1);
                    ((ContentRepository) repository).onItemFocused(position);
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (this.viewType) {
            case 0:
                if (this.grid) {
                    return new SeriesVodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_grid, parent, false));
                } else {
                    return new SeriesVodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod, parent, false));
                }
            default:
                if (this.grid) {
                    return new VodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_grid, parent, false));
                } else {
                    return new VodHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod, parent, false));
                }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // listening is always true, so registration depends only on data being valid.
        if(this.listening && this.isValid()) {
            this.addListener(this.data);
        }

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if(this.listening && this.isValid()) {
            this.removeListener(this.data);
        }

    }

    /**
     * Only RealmResults can be observed; any other collection throws. The realm checks run first,
     * so if they throw, nothing is registered.
     */
    public final void addListener(OrderedRealmCollection data) {
        if (data instanceof RealmResults) {
            RealmResults results = (RealmResults) data;
            ItemHolderWrapper listener = this.changeListener;
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            // The results check the thread themselves (a Looper thread only).
            results.addChangeListener(listener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    public final RealmModel getItem(int index) {
        if(index < 0) {
            throw new IllegalArgumentException("Only indexes >= 0 are allowed. Input was: " + index);
        } else {
            // Out-of-range indexes or invalid data return null; only negative indexes throw.
            return this.data != null && index < this.data.size() && this.isValid() ? (RealmModel) this.data.get(index) : null;
        }
    }

    public final boolean isValid() {
        return this.data != null && this.data.isValid();
    }

    public final void removeListener(OrderedRealmCollection data) {
        if (data instanceof RealmResults) {
            RealmResults results = (RealmResults) data;
            ItemHolderWrapper listener = this.changeListener;
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }

            results.removeChangeListener(listener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    /**
     * The listener leaves the old data before this.data is replaced, since removeListener is given
     * this.data. Passing null detaches it and leaves zero rows.
     */
    public final void updateData(OrderedRealmCollection data) {
        if(this.listening) {
            if(this.isValid()) {
                this.removeListener(this.data);
            }

            if(data != null) {
                this.addListener(data);
            }
        }

        this.data = data;
        this.notifyDataSetChanged();
    }
}

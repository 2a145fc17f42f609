/*
 * Shows movie or series tiles read from a Realm collection and keeps them current through a change
 * listener. The constructor stores the results. onAttachedToRecyclerView registers changeListener
 * on them and onDetachedFromRecyclerView removes it. updateData moves that registration from the
 * old collection to the new one, then requests a full rebind. getItemCount reports zero when the
 * collection is null or no longer valid, so no row is bound from an invalid collection. The tile
 * whose position equals selectedIndex is drawn highlighted, and each bind of that tile reports its
 * position to the repository.
 */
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

public final class VodRealmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for text colours and passed to ImageLoader for the tile images.
     */
    public final AppCompatActivity context;
    /**
     * Can be replaced through updateData with any OrderedRealmCollection, but the listener methods
     * only accept RealmResults.
     */
    public OrderedRealmCollection data;
    /**
     * The constructor sets this to true, so listener registration follows attach, detach and
     * updateData.
     */
    public final boolean listening;
    public final boolean grid;
    /**
     * 0 means series tiles and any other value movie tiles. The viewType argument that
     * RecyclerView passes to onCreateViewHolder is ignored in favour of this field.
     */
    public final int viewType;

    /**
     * Starts at -1 in the constructor, which matches no position. Only the tile bound at this
     * index is highlighted and reported to the repository.
     */
    public int selectedIndex;

    public final VodChangeListener changeListener;
    /**
     * Cast to ContentRepository only when the selected tile is bound, so it has to be set before
     * selectedIndex points at a visible row.
     */
    public Object repository;

    /**
     * grid only picks grid or list layouts, while type decides series or movies.
     * selectedIndex starts at -1, so no tile is highlighted.
     */
    public VodRealmAdapter(AppCompatActivity context, RealmResults data, boolean grid, int type) {
        super();

        this.viewType = type;
        this.data = data;
        this.listening = true;
        this.changeListener = new VodChangeListener(this);
        this.selectedIndex = -1;
        this.context = context;
        this.grid = grid;
    }

    @Override
    public int getItemCount() {
        // A null or invalid collection gives zero rows, so RecyclerView never asks to bind from
        // it.
        if(this.isValid()) {
            return this.data.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {

        // viewType must match onCreateViewHolder: 0 pairs SeriesVodHolder with SeriesModel, and any
        // other value pairs VodHolder with MovieModel.
        switch (this.viewType) {
            case 0:
                SeriesVodHolder holder = (SeriesVodHolder) baseHolder;
                // getItem returns null for an index past the end; here position always comes from
                // RecyclerView and stays below getItemCount.
                SeriesModel item = (SeriesModel) getItem(position);
                TextView nameText = holder.nameText;
                ImageView favIcon = holder.favIcon;
                View view = holder.itemView;

                nameText.setText(item.getName());

                if (item.is_favorite()) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.GONE);
                }

                ImageLoader.load(context, holder.vodImage, item.getStream_icon(), holder.logoImage);

                // Series tiles pass listener kinds 15, 5 and 2, while movie tiles below pass 16, 7
                // and 3, so each listener can tell the two kinds of tile apart.
                view.setOnClickListener(new ItemClickListener(this, position, item, 15));
                view.setOnFocusChangeListener(new ItemFocusListener(this, holder, position, 5));

                view.setOnLongClickListener(new ItemLongClickListener(this, item, position, 2));

                // Each branch sets the background, scale and text colour. Unselected tiles shrink
                // to 0.95 with white text, and the selected tile is full size 1.0 with black text.
                // Setting every property in both branches stops a recycled view from keeping the
                // old look.
                if (selectedIndex != position) {
                    view.setBackgroundResource(R.drawable.item_group_bg);
                    view.setScaleX(1 - 0.05f);
                    view.setScaleY(1 - 0.05f);
                    nameText.setSelected(false);
                    nameText.setTextColor(context.getColor(R.color.white));
                } else {
                    // The repository call comes after the styling and runs on every bind of the
                    // selected tile, so a rebind of that tile calls it again.
                    view.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    nameText.setSelected(true);
                    view.setScaleX(1);
                    view.setScaleY(1);
                    nameText.setTextColor(context.getColor(R.color.black));
                    ((ContentRepository) repository).onItemFocused(position);
                }
                break;
            default:
                VodHolder movieHolder = (VodHolder) baseHolder;
                MovieModel movie = (MovieModel) this.getItem(position);
                TextView movieName = movieHolder.nameText;
                ImageView movieFavIcon = movieHolder.imageFav;
                ProgressBar seekBar = movieHolder.seekBar;
                View movieView = movieHolder.itemView;

                movieName.setText(movie.getName());

                if (movie.isIs_favorite()) {
                    movieFavIcon.setVisibility(View.VISIBLE);
                } else {
                    movieFavIcon.setVisibility(View.GONE);
                }
                // A progress value of 0 hides the bar. Any other value, for example 40, is set as
                // the bar's progress and shown against the maximum set in the layout.
                if (movie.getPro()==0) {
                    seekBar.setVisibility(View.GONE);
                } else {
                    seekBar.setProgress(movie.getPro());
                    seekBar.setVisibility(View.VISIBLE);
                }

                ImageLoader.load(context, movieHolder.vodImage, movie.getStream_icon(), movieHolder.logoImage);

                movieView.setOnClickListener(new ItemClickListener(this, position, movie, 16));
                movieView.setOnFocusChangeListener(new ItemFocusListener(this, movieHolder, position, 7));

                movieView.setOnLongClickListener(new ItemLongClickListener(this, movie, position, 3));

                // Same highlight rule as for series, using the movie holder's views.
                if (selectedIndex != position) {
                    movieView.setBackgroundResource(R.drawable.item_group_bg);
                    movieName.setTextColor(context.getColor(R.color.white));
                    movieView.setScaleX(1 - 0.05f);
                    movieView.setScaleY(1 - 0.05f);
                } else {
                    movieView.setBackgroundResource(R.drawable.item_vod_selected_bg);
                    movieName.setTextColor(context.getColor(R.color.black));
                    movieName.setSelected(true);
                    movieView.setScaleX(1);
                    movieView.setScaleY(1);
                    ((ContentRepository) repository).onItemFocused(position);
                }
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Series and movie tiles share the grid and list layouts; only the holder class wrapped
        // around them differs.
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
        // The listener is added only on attach and removed only on detach, and the same
        // changeListener instance is used each time. This pairing keeps one registration per
        // attach.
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
        // Only RealmResults can be observed here; any other collection type throws
        // IllegalArgumentException.
        if (data instanceof RealmResults) {
            RealmResults results = (RealmResults) data;
            VodChangeListener listener = this.changeListener;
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
        // A negative index throws, while an index at or past the end, or a null or invalid
        // collection, returns null instead.
        if(index < 0) {
            throw new IllegalArgumentException("Only indexes >= 0 are allowed. Input was: " + index);
        } else {
            return this.data != null && index < this.data.size() && this.isValid() ? (RealmModel) this.data.get(index) : null;
        }
    }

    public final boolean isValid() {
        // False when data is null or when Realm's own validity check fails.
        return this.data != null && this.data.isValid();
    }

    public final void removeListener(OrderedRealmCollection data) {
        // The mirror of addListener: the same type check, and the same listener instance removed.
        if (data instanceof RealmResults) {
            RealmResults results = (RealmResults) data;
            VodChangeListener listener = this.changeListener;
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }

            results.removeChangeListener(listener);
        } else {
            throw new IllegalArgumentException("RealmCollection not supported: " + data.getClass());
        }
    }

    public final void updateData(OrderedRealmCollection data) {
        // Order matters here. The listener is removed from the old collection while it is still
        // valid, then added to the new one before the field changes. If addListener throws for a
        // collection that is not RealmResults, data is not replaced. Passing null is allowed: no
        // listener is added and the list shows zero rows.
        if(this.listening) {
            if(this.isValid()) {
                this.removeListener(this.data);
            }

            if(data != null) {
                this.addListener(data);
            }
        }

        this.data = data;
        // The whole list is rebound, because the old and new collections are not compared.
        this.notifyDataSetChanged();
    }
}

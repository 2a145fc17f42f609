/*
 * Shows one row per category with its name and a count, which is the size of a ContentRepository
 * query run again on every bind. The query asks for movies or series depending on showMovies, and
 * showFavoritesOnly is passed through to it. inGrid picks the layout and whether the count carries
 * a " movies" or " series" suffix. The row whose position equals selectedPosition gets yellow
 * text, and every other row gets white text.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.models.CategoryModel;

import data.ContentRepository;

import io.realm.RealmResults;

import java.util.List;

import listeners.CategoryListener;

/**
 * Lists categories with a per-category count. showMovies picks movie counts; otherwise series
 * counts are shown.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list whose entries are cast to CategoryModel at bind time, so any other element type
     * throws ClassCastException. A null list gives zero rows.
     */
    public final List items;
    public final Context context;
    public final CategoryListener listener;
    /**
     * This field is not final. Binding compares it with each row's position, so a value such as
     * -1, or any index past the end, leaves every row white.
     */
    public int selectedPosition;
    /**
     * Also picks the count text: with 12 results a grid row shows "12 movies" or "12 series",
     * while a list row shows just "12".
     */
    public final boolean inGrid;
    public final boolean showMovies;
    public final boolean showFavoritesOnly;

    /**
     * The argument order differs from the field order: showFavoritesOnly comes before showMovies.
     */
    public CategoryAdapter(Context context, List items, int selectedPosition, boolean inGrid, boolean showFavoritesOnly, boolean showMovies, CategoryListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.inGrid = inGrid;
        this.showMovies = showMovies;
        this.showFavoritesOnly = showFavoritesOnly;
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int pos) {
        // The cast holds because onCreateViewHolder only ever returns a CategoryCountHolder.
        CategoryCountHolder holder = (CategoryCountHolder) baseHolder;
        CategoryModel item = (CategoryModel) items.get(pos);
        TextView nameText = holder.nameText;
        View view = holder.itemView;
        TextView count = holder.countText;
        nameText.setText(item.getName());

        if (showMovies) {
            // The count is read from a fresh query on each bind, so it follows repository changes
            // only when the row is rebound.
            RealmResults streams = ContentRepository.getInstance().getMovies(item, "", showFavoritesOnly, 0);
            if (inGrid) {
                count.setText(streams.size() + " movies");
            } else {
                count.setText(streams.size() + "");
            }
        } else {
            RealmResults streams = ContentRepository.getInstance().getSeries(item, "", showFavoritesOnly, 0);
            if (inGrid) {
                count.setText(streams.size() + " series");
            } else {
                count.setText(streams.size() + "");
            }
        }

        // New listeners are built on each bind and capture pos as bound, so a row shifted without
        // a rebind keeps its old index.
        view.setOnFocusChangeListener(new ModelFocusListener(this, holder, item, pos, 7));
        view.setOnClickListener(new ItemClickListener(this, pos, item, 13));


        // Both branches set both colours, so a recycled holder never keeps the highlight from an
        // earlier position.
        if (selectedPosition == pos) {
            nameText.setTextColor(context.getColor(R.color.yellow));
            count.setTextColor(context.getColor(R.color.yellow));
        } else {
            nameText.setTextColor(context.getColor(R.color.white));
            count.setTextColor(context.getColor(R.color.white));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inGrid) {
            return new CategoryCountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_category_grid, parent, false));
        } else {
            return new CategoryCountHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_category, parent, false));
        }
    }
}

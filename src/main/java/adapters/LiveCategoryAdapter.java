/*
 * Lists live TV categories, each row showing a name and a channel count that is looked up again
 * from ContentRepository on every bind. Positions after the fixed ones, up to the number of saved
 * group names, count a saved group's channels from PreferencesHelper; every other position counts
 * the category's own channels. Grid mode switches the layout and the count format. Focus goes to
 * ModelFocusListener kind 3 and clicks go to ItemClickListener kind 9. The row at selectedIndex is
 * drawn yellow unless it is position 0.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import data.ContentRepository;

import app.mellario.tv.R;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import io.realm.RealmResults;
import listeners.CategoryListener;

import java.util.List;

public final class LiveCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null list gives zero rows.
     */
    public List<CategoryModel> categories;
    public final Context context;
    /**
     * Cleared by the first list-mode focus event in ModelFocusListener kind 3. Grid mode never
     * clears it.
     */
    public boolean firstFocusPending = true;
    /**
     * Fixed at construction. It picks the row layout and whether the count carries the word
     * "channels".
     */
    public final boolean gridMode;
    public final CategoryListener listener;
    /**
     * Overwritten on each bind, so it holds the result for the most recently bound row, not for
     * any fixed category.
     */
    public RealmResults channels;
    public final PreferencesHelper prefsHelper;
    /**
     * Row drawn in yellow. It is read only during binding.
     */
    public int selectedIndex;
    public final boolean showAll;

    /**
     * showAll is passed to the channel lookups, and selectedIndex is the row highlighted at the
     * start.
     */
    public LiveCategoryAdapter(Context context, List categories, boolean showAll, boolean gridMode, int selectedIndex, CategoryListener categoryListener) {
        this.context = context;
        this.categories = categories;
        this.listener = categoryListener;
        this.showAll = showAll;
        this.selectedIndex = selectedIndex;
        this.gridMode = gridMode;
        this.prefsHelper = new PreferencesHelper(context);
    }

    @Override
    public final int getItemCount() {
        List<CategoryModel> list = this.categories;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountViewHolder countHolder = (CountViewHolder) holder;
        CategoryModel category = this.categories.get(position);
        countHolder.nameView.setText(category.getName());
        // The first five rows are fixed categories; saved groups follow them
        if (position > 4) {
            // Example: with 2 saved group names, positions 5 and 6 read names 0 and 1, and
            // position 7 onward falls to the plain category lookup.
            if (position < this.prefsHelper.getGroupNames().size() + 5) {
                if (this.prefsHelper.getGroupNames().size() > 0) {
                    // The name at position - 5 is mapped to its stored channel list, which the
                    // repository then resolves into results.
                    channels = ContentRepository.getInstance().getGroupChannels("", this.prefsHelper.getGroupChannels((String) this.prefsHelper.getGroupNames().get(position - 5)));
                }
            } else {
                channels = ContentRepository.getInstance().getChannels(category, "", this.showAll, 0);
            }
        } else {
            channels = ContentRepository.getInstance().getChannels(category, "", this.showAll, 0);
        }
        if (this.gridMode) {
            // With 12 channels, grid mode shows "12 channels" and list mode shows "12".
            countHolder.countView.setText(this.channels.size() + " channels");
        } else {
            countHolder.countView.setText(String.valueOf(this.channels.size()));
        }
        // The first row never shows a count. Visibility is set both ways because holders are
        // reused.
        if (position == 0) {
            countHolder.countView.setVisibility(android.view.View.GONE);
        } else {
            countHolder.countView.setVisibility(android.view.View.VISIBLE);
        }

        countHolder.itemView.setOnFocusChangeListener(new ModelFocusListener(this, countHolder, category, position, 3));
        countHolder.itemView.setOnClickListener(new ItemClickListener(this, position, category, 9));

        // Position 0 stays white even when it is selectedIndex. Both colours are set on every bind
        // so that a recycled row loses an earlier highlight.
        if (this.selectedIndex != position || position == 0) {
            countHolder.nameView.setTextColor(this.context.getColor(R.color.white));
            countHolder.countView.setTextColor(this.context.getColor(R.color.white));
        } else {
            countHolder.nameView.setTextColor(this.context.getColor(R.color.yellow));
            countHolder.countView.setTextColor(this.context.getColor(R.color.yellow));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends only on gridMode; the viewType argument is not consulted.
        return this.gridMode ? new CountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_category_grid, parent, false)) : new CountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_category, parent, false));
    }
}

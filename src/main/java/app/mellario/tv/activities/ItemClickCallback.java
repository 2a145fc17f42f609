package app.mellario.tv.activities;

import app.mellario.tv.models.CategoryModel;

import data.ContentRepository;
import adapters.VodRealmAdapter;
import listeners.CategoryListener;

import java.io.Serializable;

/**
 * The category column of SeriesActivity (kind 3, CategoryAdapter's listener). flag is TRUE for a
 * click and FALSE for focus, as in SelectionCallback kind 2, its twin on MovieActivity.
 */
public final class ItemClickCallback implements CategoryListener {
    public final SeriesActivity activity;
    public final int kind;

    public ItemClickCallback(SeriesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object onItemSelected(Object item, Serializable position, Serializable flag) {
        CategoryModel categoryModel = (CategoryModel) item;
        int index = (Integer) position;
        boolean click = (Boolean) flag;
        SeriesActivity a = this.activity;
        // Focus only records the row, which the key handler uses for Up and the 10-row jumps.
        a.categoryPosition = index;
        if (!click || a.selectedCategory == index) {
            return null;
        }
        a.selectedCategory = index;
        a.searchInput.setText("");
        a.seriesItems = ContentRepository.getInstance().getSeries(categoryModel, "", a.preferencesHelper.isPlaylistMode(), a.sortOrder);
        // The title shows the category name and its count, e.g. "Drama(42)".
        a.categoryTitle.setText(categoryModel.getName() + "(" + a.seriesItems.size() + ")");
        VodRealmAdapter adapter = a.seriesAdapter;
        adapter.updateData(a.seriesItems);
        // The new list starts with no highlighted cell (updateData redraws every row).
        adapter.selectedIndex = -1;
        a.seriesPosition = 0;
        a.seriesList.setSelectedPosition(0);
        return null;
    }
}

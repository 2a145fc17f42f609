/*
 * Switches the series grid to a clicked category. It clears the search text and queries the
 * repository for the category's series with the stored playlist mode and sort order. It then
 * retitles the column with the count and resets the grid to its first cell. The activity's fields
 * carry this state between the callback and the key handler.
 */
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
        // Focus only records the row, which the key handler uses for Up and the 10-row jumps.
        activity.categoryPosition = index;
        // A click on the category already shown does nothing, so its list and scroll position
        // stay.
        if (!click || activity.selectedCategory == index) {
            return null;
        }
        activity.selectedCategory = index;
        // Cleared before the query so the search box matches the empty filter passed to getSeries.
        activity.searchInput.setText("");
        activity.seriesItems = ContentRepository.getInstance().getSeries(categoryModel, "", activity.preferencesHelper.isPlaylistMode(), activity.sortOrder);
        // The title shows the category name and its count, e.g. "Drama(42)".
        activity.categoryTitle.setText(categoryModel.getName() + "(" + activity.seriesItems.size() + ")");
        VodRealmAdapter adapter = activity.seriesAdapter;
        adapter.updateData(activity.seriesItems);
        // The new list starts with no highlighted cell (updateData redraws every row).
        adapter.selectedIndex = -1;
        activity.seriesPosition = 0;
        activity.seriesList.setSelectedPosition(0);
        return null;
    }
}

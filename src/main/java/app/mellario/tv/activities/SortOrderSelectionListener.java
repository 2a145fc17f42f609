/*
 * Applies a new sort order when the spinner selection changes. The chosen position becomes the
 * order code, which is stored on the screen and saved under vod_order or series_order in its
 * shared preferences. It is then used to reload the list from ContentRepository for the current
 * category, with an empty string and the screen's playlist-mode flag. The adapter receives the new
 * results and the grid goes back to its first item. If the position reported matches the order
 * already stored, nothing is reloaded or saved.
 */
package app.mellario.tv.activities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.mellario.tv.models.CategoryModel;
import io.realm.RealmResults;

/**
 * Sort-order spinner listener. Types 0 and 1 drive the two movie screens, 2 and 3 the two series
 * screens; any other type does nothing.
 */
public final class SortOrderSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * Chooses which screen class target is cast to. It must match the object passed in, or the
     * cast fails on the first selection.
     */
    public final int type;

    public final Object target;

    public SortOrderSelectionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void onNothingSelectedMovies(AdapterView adapterView) {}

    private final void onNothingSelectedMovieSecond(AdapterView adapterView) {}

    private final void onNothingSelectedSeries(AdapterView adapterView) {}

    private final void onNothingSelectedSeriesSecond(AdapterView adapterView) {}

    private final void onNothingSelectedPopup(AdapterView adapterView) {}

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.type) {
            case 0:
                MovieActivity movieActivity = (MovieActivity) this.target;
                // The spinner position itself is the sort code passed to getMovies, so the order
                // of the spinner entries decides each code.
                if (movieActivity.sortOrder != position) {
                    movieActivity.sortOrder = position;
                    SharedPreferences.Editor editor = movieActivity.sessionHelper.preferences.edit();
                    editor.putInt("vod_order", position);
                    // apply() writes asynchronously. The field above already holds the new value,
                    // so the reload below does not wait on the write.
                    editor.apply();
                    // selectedCategory must be a valid index into categories, or get throws before
                    // anything is reloaded.
                    movieActivity.movieAdapter.updateData(data.ContentRepository.getInstance().getMovies((CategoryModel) movieActivity.categories.get(movieActivity.selectedCategory), "", movieActivity.sessionHelper.isPlaylistMode(), movieActivity.sortOrder));
                    // Only this screen uses scrollToPosition; the other three call
                    // setSelectedPosition on their grids.
                    movieActivity.movieGrid.scrollToPosition(0);
                    break;
                }
                break;
            case 1:
                MovieSecondActivity movieSecondActivity = (MovieSecondActivity) this.target;
                if (movieSecondActivity.sortOrder != position) {
                    movieSecondActivity.sortOrder = position;
                    SharedPreferences.Editor editor = movieSecondActivity.session.preferences.edit();
                    editor.putInt("vod_order", position);
                    editor.apply();
                    // Same reload as type 0, except the category index comes from categoryPos.
                    movieSecondActivity.movieAdapter.updateData(data.ContentRepository.getInstance().getMovies((CategoryModel) movieSecondActivity.categories.get(movieSecondActivity.categoryPos), "", movieSecondActivity.session.isPlaylistMode(), movieSecondActivity.sortOrder));
                    movieSecondActivity.vodGrid.setSelectedPosition(0);
                    break;
                }
                break;
            case 2:
                SeriesActivity seriesActivity = (SeriesActivity) this.target;
                if (seriesActivity.sortOrder != position) {
                    seriesActivity.sortOrder = position;
                    SharedPreferences.Editor editor = seriesActivity.preferencesHelper.preferences.edit();
                    // Series screens save under a different key than movie screens, so the two
                    // sort choices are kept apart.
                    editor.putInt("series_order", position);
                    editor.apply();
                    RealmResults seriesResults = data.ContentRepository.getInstance().getSeries((CategoryModel) seriesActivity.categories.get(seriesActivity.selectedCategory), "", seriesActivity.preferencesHelper.isPlaylistMode(), seriesActivity.sortOrder);
                    // The results are stored in seriesItems as well as passed to the adapter, so
                    // the field and the adapter hold the same sorted list.
                    seriesActivity.seriesItems = seriesResults;
                    seriesActivity.seriesAdapter.updateData(seriesResults);
                    seriesActivity.seriesList.setSelectedPosition(0);
                    break;
                }
                break;
            case 3:
                SeriesSecondActivity seriesSecondActivity = (SeriesSecondActivity) this.target;
                if (seriesSecondActivity.sortOrder != position) {
                    seriesSecondActivity.sortOrder = position;
                    SharedPreferences.Editor editor = seriesSecondActivity.settings.preferences.edit();
                    editor.putInt("series_order", position);
                    editor.apply();
                    RealmResults seriesResults = data.ContentRepository.getInstance().getSeries((CategoryModel) seriesSecondActivity.categories.get(seriesSecondActivity.categoryPos), "", seriesSecondActivity.settings.isPlaylistMode(), seriesSecondActivity.sortOrder);
                    // Stored in seriesList before the adapter update, matching the order used by
                    // type 2.
                    seriesSecondActivity.seriesList = seriesResults;
                    seriesSecondActivity.seriesAdapter.updateData(seriesResults);
                    seriesSecondActivity.seriesGrid.setSelectedPosition(0);
                    break;
                }
                break;
            // Types other than 0 to 3 ignore every selection.
            default:
                break;
        }
    }

    /**
     * Clearing the spinner leaves the current sort order, the saved preference and the list as
     * they are.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}

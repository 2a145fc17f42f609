/*
 * Shows a grid of live, movie or series categories, with top tabs that switch the shared static
 * LTVApp.contentType and rebuild the grid for the chosen type. onCreate finds the views, sets the
 * tab labels and listeners, configures the grid for TV or touch, and only then colours the tabs
 * and fills the grid. Every fill applies the hidden-id filter from preferences before it reads the
 * matching static category list. On TV, dispatchKeyEvent moves D-pad focus between the tab row and
 * the grid and switches tab focusability on and off so focus stays in one area.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import adapters.CategoryAdapter;
import adapters.LiveCategoryAdapter;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;
import fragments.LockDialogFragment;
import login.AdultFilterConfig;
import app.support.ActionDispatcher;
import theme.ActivityTheme;
import support.EnumSupport;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {

    public PreferencesHelper prefs;
    public WordModels words = new WordModels();
    /**
     * Raw list holding CategoryModel items; populateGrid replaces it on every fill, and the static
     * helpers read it through the activity.
     */
    public ArrayList categories;
    public TextView homeText, liveText, movieText, seriesText;
    public EditText searchField;
    /**
     * Passed to the first populateGrid call in onCreate as the initial selected position.
     */
    public int selectedIndex = DEFAULT_POSITION;
    public LiveVerticalGridView categoryGrid;
    /**
     * Read by dispatchKeyEvent to choose where D-pad up leaves the grid: below 2 goes to the live
     * tab, exactly 2 to the search field, anything higher stays in the grid.
     */
    public int focusRow = 0;
    public static final int DEFAULT_POSITION = 0;

    public final androidx.activity.result.ActivityResultLauncher<Intent> lockResultLauncher =
    registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new CategoryResultHandler(this));

    // True when the category name contains one of the adult keywords.
    public static boolean isAdultCategory(CategoryActivity activity, String name) {
        // The match is case-sensitive, so "Adult Movies" does not match while "adult films" does;
        // a null name throws.
        return name.contains("xxx") || name.contains("porn") || name.contains("adult");
    }

    // Position of the category with the same name in the current list, or 0 if none matches.
    public static int indexOfCategory(CategoryActivity activity, CategoryModel model) {
        // The match ignores case and the first equal name wins, so with duplicate names the
        // earliest index is returned; a miss and a match at the first position both give 0.
        if (!activity.categories.isEmpty()) {
            for (int i = 0; i < activity.categories.size(); i++) {
                if (model.getName().equalsIgnoreCase(((CategoryModel) activity.categories.get(i)).getName())) {
                    return i;
                }
            }
        }
        return 0;
    }

    // Removes an already shown lock dialog, otherwise opens a new one for the category.
    public static void showLockDialog(CategoryActivity activity, CategoryModel model) {
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The "fragment_lock" tag links this lookup to the show call below, so a second call
        // closes the dialog instead of stacking another one.
        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
        if (existing != null) {
            // The removal goes on the back stack, so pressing back can undo it.
            transaction.remove(existing).addToBackStack(null).commit();
            return;
        }
        // The stored lock password goes to the dialog, and the ActionDispatcher listener receives
        // the activity and the category that was asked for.
        LockDialogFragment dialog = LockDialogFragment.newInstance(activity.prefs.getLockPassword());
        dialog.listener = new ActionDispatcher(activity, model);
        dialog.show(fragmentManager, "fragment_lock");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(app.mellario.tv.R.layout.activity_category);
        ActivityTheme.apply(this);
        prefs = new PreferencesHelper(this);
        words = AppHelper.getWordModels(this);

        // The order matters: the later steps use the views that initViews looks up, and
        // populateGrid needs prefs and the grid to be ready.
        initViews();
        setupUiText();
        setupClickListeners();
        setupCategoryGrid();
        setupSearchField();
        setupConditionalFocus();
        updateTabColors();
        populateGrid(selectedIndex);
        }

        private void initViews() {
        homeText = findViewById(app.mellario.tv.R.id.txt_home);
        liveText = findViewById(app.mellario.tv.R.id.txt_live);
        movieText = findViewById(app.mellario.tv.R.id.txt_movie);
        seriesText = findViewById(app.mellario.tv.R.id.txt_series);
        searchField = findViewById(app.mellario.tv.R.id.et_search);
        categoryGrid = findViewById(app.mellario.tv.R.id.recycler_category);
    }

    private void setupUiText() {
        homeText.setText(words.getHome());
        liveText.setText(words.getLive_tv());
        movieText.setText(words.getMovies());
        seriesText.setText(words.getSeries());
    }

    private void setupClickListeners() {
        homeText.setOnClickListener(this);
        liveText.setOnClickListener(this);
        movieText.setOnClickListener(this);
        seriesText.setOnClickListener(this);
    }

    private void setupCategoryGrid() {
        boolean isTv = AppHelper.isTv(this);
        if (isTv) {
            categoryGrid.setNumColumns(3);
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
            // A one-element array lets the selection listener keep the previously selected view
            // between callbacks.
            final View[] previousView = { null };
            categoryGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(4, previousView));
        } else {
            int spanCount = 3;
            // On touch devices the grid is given a plain three-span GridLayoutManager instead of
            // the TV-only column, loop and focus settings.
            categoryGrid.setLayoutManager(new GridLayoutManager(this, spanCount));
            categoryGrid.setHasFixedSize(true);
        }
    }

    private void setupSearchField() {
        searchField.addTextChangedListener(new SearchTextWatcher(0, this));
    }

    private void setupConditionalFocus() {
        if (AppHelper.isTv(this)) {
            // Making the tab row unfocusable at start keeps the first D-pad focus inside the
            // category grid.
            setNavFocusable(false);
        }
    }


    public final void populateGrid(int position) {
        int type = LTVApp.contentType;
        // position is the initial selection given to whichever adapter is built; only the live
        // branch also moves the grid's own selection to it.
        boolean preserveFocus = true;
        // Case numbers come from CategorySwitchMap.ordinalMap, not from contentType itself: case 1
        // is movies, case 2 is series, and live also covers any value the map sends to another
        // case.
        switch (CategorySwitchMap.ordinalMap[EnumSupport.ordinal(type)]) {
            case 2:
            // The filter runs before the static list is read, so the list assigned next reflects
            // the hidden series ids.
            AdultFilterConfig.applySeriesFilter(prefs.getHiddenSeriesIds(), this);
            categories = LTVApp.seriesCategories;
            categoryGrid.setAdapter(new CategoryAdapter(this, categories, position, preserveFocus, prefs.isPlaylistMode(), false, new CategoryClickHandler(this, 4)));
            break;
            case 1:
            AdultFilterConfig.applyVodFilter(prefs.getHiddenVodIds(), this);
            categories = LTVApp.vodCategories;
            categoryGrid.setAdapter(new CategoryAdapter(this, categories, position, preserveFocus, prefs.isPlaylistMode(), true, new CategoryClickHandler(this, 3)));
            break;
            default:
            AdultFilterConfig.applyLiveFilter(this, prefs.getHiddenLiveIds());
            categories = LTVApp.liveCategories;
            categoryGrid.setAdapter(new LiveCategoryAdapter(this, categories, prefs.isPlaylistMode(), preserveFocus, position, new CategoryClickHandler(this, 5)));
            categoryGrid.setSelectedPosition(position);
            break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == app.mellario.tv.R.id.txt_home) {
            finish();
        } else if (id == app.mellario.tv.R.id.txt_live) {
            LTVApp.contentType = 1;
            updateTabColors();
            // Clearing the search text before the refill resets any search that was active for the
            // previous type; the same happens for each tab.
            searchField.setText("");
            // A tab switch always starts at position 0 rather than keeping selectedIndex.
            populateGrid(0);
        } else if (id == app.mellario.tv.R.id.txt_movie) {
            LTVApp.contentType = 2;
            updateTabColors();
            searchField.setText("");
            populateGrid(0);
        } else if (id == app.mellario.tv.R.id.txt_series) {
            LTVApp.contentType = 3;
            updateTabColors();
            searchField.setText("");
            populateGrid(0);
        }
    }

    public final void updateTabColors() {
        // The selected type's tab turns yellow and the other two turn white; home is never
        // recoloured, and an unmapped case leaves all colours as they were.
        switch (CategorySwitchMap.ordinalMap[EnumSupport.ordinal(LTVApp.contentType)]) {
            case 1:
            liveText.setTextColor(getColor(app.mellario.tv.R.color.white));
            movieText.setTextColor(getColor(app.mellario.tv.R.color.yellow));
            seriesText.setTextColor(getColor(app.mellario.tv.R.color.white));
            return;
            case 2:
            liveText.setTextColor(getColor(app.mellario.tv.R.color.white));
            movieText.setTextColor(getColor(app.mellario.tv.R.color.white));
            seriesText.setTextColor(getColor(app.mellario.tv.R.color.yellow));
            return;
            case 3:
            liveText.setTextColor(getColor(app.mellario.tv.R.color.yellow));
            movieText.setTextColor(getColor(app.mellario.tv.R.color.white));
            seriesText.setTextColor(getColor(app.mellario.tv.R.color.white));
            return;
            default:
            return;
        }
    }

    public final void setNavFocusable(boolean focusable) {

        homeText.setFocusable(focusable);
        liveText.setFocusable(focusable);
        movieText.setFocusable(focusable);
        seriesText.setFocusable(focusable);
        // The search field is switched together with the four tabs because D-pad up from the grid
        // can land on it.
        searchField.setFocusable(focusable);
    }

    // Moves focus between the top navigation row and the category grid on D-pad up/down.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Back finishes the activity but is not consumed, so the event still reaches the
            // superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up is taken over only while the grid has focus; the tab row becomes focusable
                // first so that the requestFocus call can succeed.
                if (categoryGrid.hasFocus() && focusRow < 2) {
                    setNavFocusable(true);
                    liveText.requestFocus();
                    return true;
                } else if (categoryGrid.hasFocus() && focusRow == 2) {
                    setNavFocusable(true);
                    searchField.requestFocus();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down from any tab or from the search field locks the row again and returns focus
                // to the grid; other keys and key-up events go to the superclass.
                if (homeText.hasFocus() || liveText.hasFocus() ||
                movieText.hasFocus() || seriesText.hasFocus() || searchField.hasFocus()) {
                    setNavFocusable(false);
                    categoryGrid.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

/*
 * Shows the series of one category in a six-column grid with a sort spinner, a search field and a
 * top navigation row, and reports navigation choices back to the activity that started it.
 * onCreate reads the category index from the launching Intent and the saved sort order, fetches
 * the matching series from ContentRepository and hands them to a VodRealmAdapter before the sort
 * and search listeners are attached. On TV devices the top row starts unfocusable, and
 * dispatchKeyEvent toggles it with setFocusableAll, so D-pad focus crosses between grid and top
 * row only at the grid's first row and the spinner. Home, Live and Movies finish with RESULT_OK
 * and an "is_changed" extra naming the target; Back and Series just finish.
 */
package app.mellario.tv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import adapters.SortAdapter;
import adapters.VodRealmAdapter;
import app.mellario.tv.R;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.CustomSpinner;
import app.mellario.tv.view.LiveVerticalGridView;
import io.realm.RealmResults;
import login.AdultFilterConfig;
import data.ContentRepository;
import theme.ActivityTheme;

import java.util.ArrayList;

public class SeriesSecondActivity extends AppCompatActivity implements View.OnClickListener {


    public TextView homeText;
    public TextView liveText;
    public TextView movieText;
    public TextView seriesText;
    public LiveVerticalGridView seriesGrid;
    public TextView backText;
    public TextView categoryText;
    public VodRealmAdapter seriesAdapter;
    public WordModels words;
    public RealmResults seriesList;
    public ArrayList categories;
    /**
     * Grid index read by the Up, fast-forward and rewind handling; the fast-forward and rewind
     * cases also move it.
     */
    public int selectedPosition = 0;
    /**
     * Replaced in onCreate with the list built from the loaded words.
     */
    public ArrayList sortOptions = new ArrayList<>();
    public int categoryPos = 0;
    public int sortOrder = 0;
    public CustomSpinner sortSpinner;
    public EditText searchField;
    public PreferencesHelper settings;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key-up events go straight to the default handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);

        switch (event.getKeyCode()) {

            // Finishes without setting a result, then still falls through to the default dispatch.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;

            // Consuming Left on the back label or the spinner keeps focus from moving off that end
            // of the top row.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (backText.hasFocus() || sortSpinner.hasFocus())
                    return true;
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (sortSpinner.hasFocus() || searchField.hasFocus())
                    return true;
                break;

            // Down from the spinner locks the top row and sends focus into the grid; returning
            // true skips the default focus search.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (sortSpinner.hasFocus()) {
                    setFocusableAll(false);
                    seriesGrid.requestFocus();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Up is intercepted only in the grid's first row (positions 0 to 5 with six
                // columns), where it unlocks the top row and focuses the spinner.
                if (seriesGrid.hasFocus() && selectedPosition < 6) {
                    setFocusableAll(true);
                    sortSpinner.requestFocus();
                    return true;
                }
                break;

            // Fast forward / rewind jump two rows of six in the grid
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (seriesGrid.hasFocus()) {
                    // With 40 series, 40 - 13 = 27, so position 20 jumps to 32 while 27 or later
                    // stays put; the largest target is 38, never the last item.
                    if (selectedPosition < seriesList.size() - 13)
                        seriesGrid.setSelectedPosition(selectedPosition += 12);
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (seriesGrid.hasFocus()) {
                    // Needs more than 12 so the target stays at least 1: 13 goes to 1, while 12
                    // does not move.
                    if (selectedPosition > 12)
                        seriesGrid.setSelectedPosition(selectedPosition -= 12);
                }

                break;
        }


        return super.dispatchKeyEvent(event);
    }

    /**
     * Locks or unlocks the whole top row, search field and sort spinner together so D-pad focus
     * can or cannot reach them.
     */
    public final void setFocusableAll(boolean focusable) {
        homeText.setFocusable(focusable);
        liveText.setFocusable(focusable);
        movieText.setFocusable(focusable);
        seriesText.setFocusable(focusable);
        backText.setFocusable(focusable);
        searchField.setFocusable(focusable);
        sortSpinner.setFocusable(focusable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_second);

        ActivityTheme.apply(this);


        settings = new PreferencesHelper(this);
        words = AppHelper.getWordModels(this);
        homeText = findViewById(R.id.txt_home);
        liveText = findViewById(R.id.txt_live);
        movieText = findViewById(R.id.txt_movie);
        seriesText = findViewById(R.id.txt_series);
        categoryText = findViewById(R.id.txt_category);
        backText = findViewById(R.id.txt_back);
        searchField = findViewById(R.id.et_search);
        seriesGrid = findViewById(R.id.recycler_series);
        sortSpinner = findViewById(R.id.sort_spinner);

        // TV builds use the leanback-style grid with 6 columns and no wraparound; the one-element
        // array is a mutable holder handed to the selection listener.
        if (AppHelper.isTv(this)) {
            seriesGrid.setNumColumns(6);
            seriesGrid.setLoop(false);
            seriesGrid.setPreserveFocusAfterLayout(true);
            final View[] lastFocused = {null};
            seriesGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(21, lastFocused));

        } else {
            // Non-TV devices use a plain 6-span GridLayoutManager instead.
            seriesGrid.setLayoutManager(new GridLayoutManager(this, 6));
            seriesGrid.setHasFixedSize(true);
        }

        homeText.setText(words.getHome());
        backText.setText(words.getBack());
        liveText.setText(words.getLive_tv());
        movieText.setText(words.getMovies());
        seriesText.setText(words.getSeries());


        homeText.setOnClickListener(this);
        liveText.setOnClickListener(this);
        movieText.setOnClickListener(this);
        seriesText.setOnClickListener(this);
        backText.setOnClickListener(this);

        sortOptions = AppHelper.getSortOptions(words);

        AdultFilterConfig.applySeriesFilter(settings.getHiddenSeriesIds(), this);
        categories = LTVApp.seriesCategories;
        // The category index defaults to 0 and the sort order to 1; the spinner is later set to
        // that same index so it matches the loaded list.
        categoryPos = getIntent().getIntExtra("category_pos", 0);
        sortOrder = settings.preferences.getInt("series_order", 1);
        seriesList = ContentRepository.getInstance().getSeries((CategoryModel) categories.get(categoryPos), "", settings.isPlaylistMode(), sortOrder);
        // The header shows the category name followed by the result count, for example
        // "Drama(24)".
        categoryText.setText(((CategoryModel) categories.get(categoryPos)).getName() + "(" + seriesList.size() + ")");
        seriesAdapter = new VodRealmAdapter(this, seriesList, true, 0);
        seriesAdapter.repository = new ContentRepository(12, this);
        seriesGrid.setAdapter(seriesAdapter);
        sortSpinner.setAdapter(new SortAdapter(this, sortOptions));
        sortSpinner.setSelection(sortOrder);
        sortSpinner.setOnItemSelectedListener(new SortOrderSelectionListener(3, this));
        searchField.addTextChangedListener(new SearchTextWatcher(7, this));
        // On TV the top row starts unfocusable; the Up and Down handling unlocks and relocks it.
        if (AppHelper.isTv(this)) {
            setFocusableAll(false);
        }


    }

    @Override
    public void onClick(View v) {
        // Back and Series close without a result; the other three labels set RESULT_OK with
        // "is_changed" set to "home", "live" or "movie".
        if (v.getId() == R.id.txt_back || v.getId() == R.id.txt_series) {
            finish();
        } else if (v.getId() == R.id.txt_home) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("is_changed", "home");
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else if (v.getId() == R.id.txt_live) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("is_changed", "live");
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else if (v.getId() == R.id.txt_movie) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("is_changed", "movie");
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }
}

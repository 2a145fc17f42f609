/*
 * Runs the movie browsing screen, with a category list beside a five-column movie grid, a sort
 * spinner, a search field and a top navigation row. onCreate reads LTVApp.vodCategories, picks the
 * first category that has movies, asks ContentRepository for that category's movies in the saved
 * sort order, and then wires up the adapters and listeners. dispatchKeyEvent moves D-pad focus
 * between the nav row, the category list, the spinner and the grid. It calls setNavFocusable so
 * the nav row can only take focus when a key handler steers focus to it. categoryPosition and
 * moviePosition are read by the key handling for up-navigation and ten-item jumps.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.CategoryAdapter;
import adapters.SortAdapter;
import adapters.VodRealmAdapter;
import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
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
import utils.CastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MovieActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int NO_FLAG = 0;

    public PreferencesHelper sessionHelper;
    public LinearLayout backLayout, searchLayout;
    public LiveVerticalGridView categoryGrid;
    public CustomSpinner sortSpinner;
    public LiveVerticalGridView movieGrid;
    public EditText searchInput;
    public TextView backText, searchText, homeText, liveText, movieText, seriesText, categoryText;
    public CastHelper castHelper;
    /**
     * Replaced in onCreate by AppHelper.getSortOptions(words). The spinner position chosen from
     * this list is the sortOrder index.
     */
    public ArrayList sortOptions = new ArrayList<>();
    public RealmResults movies;
    public ArrayList categories;
    /**
     * Index into categories of the category whose movies are shown. It is chosen in onCreate.
     */
    public int selectedCategory = 0;
    /**
     * Sort index passed to ContentRepository.getMovies and used as the spinner selection. It is
     * loaded from the "vod_order" preference.
     */
    public int sortOrder = 0;
    /**
     * The key handler treats these two as the focused item index in the category list and the
     * movie grid. Both start at 0.
     */
    public int categoryPosition = 0;
    public int moviePosition = 0;
    public WordModels words;
    public VodRealmAdapter movieAdapter;

    /**
     * Scans LTVApp.vodCategories in order and returns the name of the first category whose id
     * matches, ignoring case. It returns "UnNamed Category" when nothing matches. categoryId must
     * be non-null, or equalsIgnoreCase throws a NullPointerException.
     */
    public static String findCategoryName(String categoryId) {
        for (CategoryModel category : LTVApp.vodCategories) {
            if (categoryId.equalsIgnoreCase(category.getId())) {
                return category.getName();
            }
        }
        return "UnNamed Category";
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are routed here. Key-up events and unhandled keys go on to the
        // default dispatch at the end.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                // Back finishes the activity with break rather than return, so the event still
                // reaches the default dispatch below.
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left from the sort spinner makes the nav row focusable again and then moves
                    // focus to the search button.
                    if (sortSpinner.hasFocus()) {
                        setNavFocusable(true);
                        searchLayout.requestFocus();
                        return true;
                    } else if (!homeText.hasFocus() && !categoryGrid.hasFocus() && !backLayout.hasFocus()) {
                        break;
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (categoryGrid.hasFocus()) {
                        movieGrid.requestFocus();
                        return true;
                    } else if (searchLayout.hasFocus()) {
                        setNavFocusable(false);
                        movieGrid.requestFocus();
                        return true;
                    } else if (!sortSpinner.hasFocus() && !searchInput.hasFocus()) {
                        break;
                    } else {
                        return true;
                    }
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the first category leaves the list for the back button. The nav row
                    // must be made focusable first, because views with focusable false cannot take
                    // focus.
                    if (categoryGrid.hasFocus() && this.categoryPosition == 0) {
                        setNavFocusable(true);
                        backLayout.requestFocus();
                        return true;
                    } else if (backLayout.hasFocus()) {
                        homeText.requestFocus();
                        return true;
                    } else if (searchLayout.hasFocus()) {
                        liveText.requestFocus();
                        return true;
                    } else if (movieGrid.hasFocus() && this.moviePosition < 5) {
                        sortSpinner.requestFocus();
                        return true;
                    } else if (sortSpinner.hasFocus()) {
                        setNavFocusable(true);
                        seriesText.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down from a nav item goes to the back button, the search button or the
                    // spinner. Down from the back or search button goes to the category list. Nav
                    // focusability is switched off whenever focus enters the spinner or the
                    // category list this way.
                    if (homeText.hasFocus()) {
                        backLayout.requestFocus();
                        return true;
                    } else if (liveText.hasFocus() || movieText.hasFocus()) {
                        searchLayout.requestFocus();
                        return true;
                    } else if (seriesText.hasFocus() || searchInput.hasFocus()) {
                        setNavFocusable(false);
                        sortSpinner.requestFocus();
                        return true;
                    } else if (backLayout.hasFocus() || searchLayout.hasFocus()) {
                        setNavFocusable(false);
                        categoryGrid.requestFocus();
                        return true;
                    } else if (sortSpinner.hasFocus()) {
                        movieGrid.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    // Rewind key jumps ten items back, the event still goes on to the default handling.
                    if (categoryGrid.hasFocus()) {
                        // The jump happens only above 10. For example, position 15 becomes 5,
                        // while position 10 stays where it is.
                        if (this.categoryPosition > 10) {
                            this.categoryPosition -= 10;
                            categoryGrid.setSelectedPosition(this.categoryPosition);
                        }
                    } else if (movieGrid.hasFocus()) {
                        if (this.moviePosition > 10) {
                            this.moviePosition -= 10;
                            movieGrid.setSelectedPosition(this.moviePosition);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    // Fast-forward key jumps ten items ahead, the event still goes on to the default handling.
                    if (categoryGrid.hasFocus()) {
                        // The position must be below size minus 11. With 30 categories, position
                        // 18 jumps to 28 but position 19 does not move, so the jump never passes
                        // the last index, 29.
                        if (this.categoryPosition < categories.size() - 11) {
                            this.categoryPosition += 10;
                            categoryGrid.setSelectedPosition(this.categoryPosition);
                        }
                    } else if (movieGrid.hasFocus()) {
                        if (this.moviePosition < movies.size() - 11) {
                            this.moviePosition += 10;
                            movieGrid.setSelectedPosition(this.moviePosition);
                        }
                    }
                    break;
            }
        }
        // Reached for key-up events, unhandled keys and every case that breaks, including Back
        // after finish().
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button and the home item both just close this screen.
        if (id == R.id.ly_back || id == R.id.txt_home) {
            finish();
        } else if (id == R.id.ly_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            // The search screen is opened with is_live set to false.
            intent.putExtra("is_live", false);
            startActivity(intent);
        } else if (id == R.id.txt_live) {
            // Opens the TV or mobile live screen depending on AppHelper.isTv. This activity then
            // finishes, so it is not left on the back stack.
            if (AppHelper.isTv(this)) {
                startActivity(new Intent(this, LiveActivity.class));
            } else {
                startActivity(new Intent(this, LiveMobileActivity.class));
            }
            finish();
        } else if (id == R.id.txt_series) {
            startActivity(new Intent(this, SeriesActivity.class));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below can find their views.
        setContentView(R.layout.activity_movie);
        castHelper = new CastHelper(this);
        ActivityTheme.apply(this);
        sessionHelper = new PreferencesHelper(this);
        words = AppHelper.getWordModels(this);
        backLayout = findViewById(R.id.ly_back);
        searchLayout = findViewById(R.id.ly_search);
        homeText = findViewById(R.id.txt_home);
        liveText = findViewById(R.id.txt_live);
        movieText = findViewById(R.id.txt_movie);
        seriesText = findViewById(R.id.txt_series);
        searchText = findViewById(R.id.txt_search);
        backText = findViewById(R.id.txt_back);
        categoryText = findViewById(R.id.txt_category);
        searchInput = findViewById(R.id.et_search);
        movieGrid = findViewById(R.id.recycler_movie);
        categoryGrid = findViewById(R.id.recycler_category);
        sortSpinner = findViewById(R.id.sort_spinner);
        // On TV, the grids use LiveVerticalGridView's own column, loop and focus settings plus a
        // selection listener. Elsewhere, plain layout managers are used: a vertical list for
        // categories and a five-column grid for movies.
        if (AppHelper.isTv(this)) {
            categoryGrid.setNumColumns(1);
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
            // This one-element array, which starts empty, is handed to the selection listener as a
            // slot for a View.
            final View[] selectedCategoryView = {null};
            categoryGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(9, selectedCategoryView));
        } else {
            categoryGrid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            categoryGrid.setHasFixedSize(true);
        }
        if (AppHelper.isTv(this)) {
            // These five columns match the moviePosition < 5 top-row check in dispatchKeyEvent.
            movieGrid.setNumColumns(5);
            movieGrid.setLoop(false);
            movieGrid.setPreserveFocusAfterLayout(true);
            final View[] selectedMovieView = {null};
            movieGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(10, selectedMovieView));
        } else {
            movieGrid.setLayoutManager(new GridLayoutManager(this, 5));
            movieGrid.setHasFixedSize(true);
        }
        homeText.setText(words.getHome());
        liveText.setText(words.getLive_tv());
        movieText.setText(words.getMovies());
        seriesText.setText(words.getSeries());
        backText.setText(words.getBack());
        searchText.setText(words.getSearch());
        backLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        homeText.setOnClickListener(this);
        liveText.setOnClickListener(this);
        seriesText.setOnClickListener(this);
        // Built from the localized words, so words must be loaded first.
        sortOptions = AppHelper.getSortOptions(words);
        // Called with the hidden VOD ids before vodCategories is read below.
        AdultFilterConfig.applyVodFilter(sessionHelper.getHiddenVodIds(), this);
        categories = LTVApp.vodCategories;
        // A null category list and an empty one both give size 0.
        int size = categories != null ? categories.size() : 0;
        // No playlist loaded yet: there is nothing to show.
        if (size == 0) {
            finish();
            return;
        }
        // Start at the first category that has movies, or the first one if none has any.
        int first = 0;
        // Each probe queries with an empty filter and sort 0. For example, if categories 0 and 1
        // are empty and 2 has movies, first ends at 2. If all are empty, the loop reaches size and
        // first is reset to 0.
        while (first < size && ContentRepository.getInstance().getMovies((CategoryModel) categories.get(first), "", sessionHelper.isPlaylistMode(), 0).isEmpty()) {
            first++;
        }
        if (first >= size) {
            first = 0;
        }
        selectedCategory = first;
        // Falls back to 1 when no order has been saved.
        sortOrder = sessionHelper.preferences.getInt("vod_order", 1);
        movies = ContentRepository.getInstance().getMovies((CategoryModel) categories.get(selectedCategory), "", sessionHelper.isPlaylistMode(), sortOrder);
        // The header shows the name with the count, for example "Action(42)".
        categoryText.setText(((CategoryModel) categories.get(selectedCategory)).getName() + "(" + movies.size() + ")");
        categoryGrid.setAdapter(new CategoryAdapter(this, categories, selectedCategory, false, sessionHelper.isPlaylistMode(), true, new SelectionCallback(2, this)));
        categoryGrid.setSelectedPosition(selectedCategory);
        movieAdapter = new VodRealmAdapter(this, movies, false, 1);
        // The repository is assigned after the adapter is built and before the adapter is attached
        // to the grid.
        movieAdapter.repository = new ContentRepository(9, this);
        movieGrid.setAdapter(movieAdapter);
        sortSpinner.setAdapter(new SortAdapter(this, sortOptions));
        sortSpinner.setSelection(sortOrder);
        sortSpinner.setOnItemSelectedListener(new SortOrderSelectionListener(0, this));
        searchInput.addTextChangedListener(new SearchTextWatcher(3, this));
        // On TV the nav row starts unfocusable. Requesting focus on the category list then puts
        // initial focus in the content area.
        if (AppHelper.isTv(this)) {
            setNavFocusable(false);
        }
        categoryGrid.requestFocus();
        String username = AdultFilterConfig.username;
        String password = AdultFilterConfig.password;
        HashMap credentials = new HashMap();
        credentials.put("username", username);
        credentials.put("password", password);
        new JSONObject(credentials);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Initializes casting on resume, but the call is skipped whenever castHelper already has a
        // sessionManager.
        if (castHelper != null && castHelper.sessionManager == null) {
            castHelper.init();
        }
    }

    /**
     * Switches the nav items, the search input and the back and search buttons together.
     * dispatchKeyEvent turns them on just before moving focus into them and off when focus enters
     * the spinner, the category list or the grid, because unfocusable views are skipped by D-pad
     * focus search.
     */
    public final void setNavFocusable(boolean focusable) {
        homeText.setFocusable(focusable);
        liveText.setFocusable(focusable);
        movieText.setFocusable(focusable);
        seriesText.setFocusable(focusable);
        searchInput.setFocusable(focusable);
        backLayout.setFocusable(focusable);
        searchLayout.setFocusable(focusable);
    }

    /**
     * Shows a prompt offering to install an external player (1 VLC, 2 MX Player). The player goes
     * to the install listener.
     */
    public final void showExternalPlayerDialog(int player) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(words.getInstall_external_player());
        builder.setMessage(words.getWant_external_player());
        // Back presses and outside touches cannot dismiss the dialog, so the user must choose OK
        // or Cancel.
        builder.setCancelable(false);
        PlayerInstallClickListener installClickListener = new PlayerInstallClickListener(this, player, 0);
        builder.setPositiveButton(words.getOk(), installClickListener);
        DialogCancelListener cancelClickListener = new DialogCancelListener(0);
        builder.setNegativeButton(words.getCancel(), cancelClickListener);
        builder.create().show();
    }
}

/*
 * Runs the series browsing screen, which holds a category list, a five-column series grid, a sort
 * spinner, a search entry and a top navigation row. onCreate takes the app-wide series categories
 * and picks the first category that has any series. It then queries the repository with the saved
 * sort order and wires adapters and listeners, or finishes at once when no categories are loaded.
 * dispatchKeyEvent moves D-pad focus between these areas by hand, using setNavigationFocusable to
 * let the top row take focus or not, and makes the media rewind and fast-forward keys jump ten
 * items. onResume rebuilds the Cast helper.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import data.ContentRepository;
import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.CustomSpinner;
import app.mellario.tv.view.LiveVerticalGridView;
import adapters.CategoryAdapter;
import adapters.SortAdapter;
import adapters.VodRealmAdapter;
import io.realm.RealmResults;
import login.AdultFilterConfig;
import theme.ActivityTheme;
import utils.CastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles clicks for the top navigation views and the search entry itself; several helper
 * listeners built in onCreate receive this activity as an argument.
 */
public class SeriesActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText searchInput;
    public VodRealmAdapter seriesAdapter;
    public RealmResults seriesItems;
    public CustomSpinner sortSpinner;
    public LinearLayout searchLayout;
    public TextView searchText;
    public ArrayList categories;
    public TextView backText;
    public LiveVerticalGridView seriesList;
    public WordModels words;
    public TextView categoryTitle;
    public PreferencesHelper preferencesHelper;
    public ArrayList sortOptions = new ArrayList();
    /**
     * selectedCategory indexes categories; sortOrder is both the sort spinner's position and the
     * sort argument given to getSeries, so the two share one numbering.
     */
    public int selectedCategory = 0, sortOrder = 0;
    public LiveVerticalGridView categoryList;
    public LinearLayout backLayout;
    public static final int INITIAL_POSITION = 0;
    /**
     * Positions in the category list and series grid, read by the UP and media-key branches below;
     * fast forward and rewind move them by ten.
     */
    public int categoryPosition = INITIAL_POSITION;
    public int seriesPosition = 0;
    public CastHelper castHelper;
    public TextView homeText, liveText, movieText, seriesText;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are inspected; key-up events go straight to the default dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            // Back finishes the screen but the event still falls through to the default dispatch.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            } else {
                if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
                    if (keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:

                                if (categoryList.hasFocus()) {
                                    // Only the top category row leaves the list upward; the top
                                    // row is made focusable first, since a view that is not
                                    // focusable cannot take focus.
                                    if (categoryPosition == 0) {
                                        setNavigationFocusable(true);
                                        backLayout.requestFocus();
                                        return true;
                                    }
                                } else if (backLayout.hasFocus()) {
                                    homeText.requestFocus();
                                    return true;
                                } else if (searchLayout.hasFocus()) {
                                    liveText.requestFocus();
                                    return true;
                                } else {

                                    if (seriesList.hasFocus()) {
                                        // Positions 0 to 4 are the first row of the five-column
                                        // grid, so UP from there goes to the spinner; from lower
                                        // rows it falls through for normal grid movement.
                                        if (seriesPosition < 5) {
                                            sortSpinner.requestFocus();
                                            return true;
                                        }
                                    } else if (sortSpinner.hasFocus()) {
                                        setNavigationFocusable(true);
                                        seriesText.requestFocus();
                                        return true;
                                    }
                                }
                                break;


                            case KeyEvent.KEYCODE_DPAD_DOWN:

                                // DOWN maps each top-row item to the panel beneath it, and from
                                // the spinner into the grid.
                                if (homeText.hasFocus()) {
                                    backLayout.requestFocus();
                                    return true;
                                } else if (liveText.hasFocus() || movieText.hasFocus()) {
                                    searchLayout.requestFocus();
                                    return true;
                                } else if (seriesText.hasFocus() || searchInput.hasFocus()) {
                                    // The top row is closed to focus before entering the spinner
                                    // or lists, so later focus searches stay inside the content
                                    // area.
                                    setNavigationFocusable(false);
                                    sortSpinner.requestFocus();
                                    return true;
                                } else if (backLayout.hasFocus() || searchLayout.hasFocus()) {
                                    setNavigationFocusable(false);
                                    categoryList.requestFocus();
                                    return true;
                                } else if (sortSpinner.hasFocus()) {
                                    seriesList.requestFocus();
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:

                                // LEFT from the spinner opens the top row and goes to the search
                                // entry; LEFT at the home item, category list or back item is
                                // consumed so focus stays put.
                                if (sortSpinner.hasFocus()) {
                                    setNavigationFocusable(true);
                                    searchLayout.requestFocus();
                                    return true;
                                }
                                if (homeText.hasFocus() || categoryList.hasFocus() || backLayout.hasFocus()) {
                                    return true;
                                }
                                break;

                            case KeyEvent.KEYCODE_DPAD_RIGHT:

                                // RIGHT from the category list or search entry moves into the
                                // grid, while RIGHT on the spinner or search input is consumed.
                                if (categoryList.hasFocus()) {
                                    seriesList.requestFocus();
                                    return true;
                                } else if (searchLayout.hasFocus()) {
                                    setNavigationFocusable(false);
                                    seriesList.requestFocus();
                                    return true;
                                } else if (sortSpinner.hasFocus() || searchInput.hasFocus()) {
                                    return true;
                                }
                                break;


                        }
                    } else if (categoryList.hasFocus()) {
                        // Fast forward jumps ten items ahead
                        if (categoryPosition < categories.size() - 11) {
                            // With 30 categories the guard admits positions up to 18, so 18 jumps
                            // to 28, while at 19 nothing moves; the event still reaches the
                            // default dispatch afterwards.
                            categoryPosition += 10;
                            categoryList.setSelectedPosition(categoryPosition);
                        }
                    } else if (seriesList.hasFocus()) {
                        // The same ten-item rule, bounded by the current series results.
                        if (seriesPosition < seriesItems.size() - 11) {
                            seriesPosition += 10;
                            seriesList.setSelectedPosition(seriesPosition);
                        }
                    }
                } else if (categoryList.hasFocus()) {
                    // Rewind jumps ten items back
                    if (categoryPosition > 10) {
                        // Positions 11 and above drop by ten, for example 15 to 5; at 10 or below
                        // nothing moves.
                        categoryPosition -= 10;

                        categoryList.setSelectedPosition(categoryPosition);

                    }
                } else if (seriesList.hasFocus()) {
                    if (seriesPosition > 10) {
                        seriesPosition -= 10;

                        seriesList.setSelectedPosition(seriesPosition);

                    }
                }
            }
        }
        // Every event not consumed above, including the media-key jumps, reaches the default
        // dispatch.
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Toggles focusability of the whole top row and search entry together; the key handler
     * switches it on before moving focus up and off before moving into the content.
     */
    public final void setNavigationFocusable(boolean focusable) {
        this.homeText.setFocusable(focusable);
        this.liveText.setFocusable(focusable);
        this.movieText.setFocusable(focusable);
        this.seriesText.setFocusable(focusable);
        this.searchInput.setFocusable(focusable);
        this.backLayout.setFocusable(focusable);
        this.searchLayout.setFocusable(focusable);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back and home both close this screen; search opens a search screen on top of it with
        // is_live set to false, without finishing.
        if (id == R.id.ly_back || id == R.id.txt_home) {
            finish();
        } else if (id == R.id.ly_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("is_live", false);
            startActivity(intent);
        } else if (id == R.id.txt_live) {
            // Picks the TV or mobile live screen; the live and movie choices both finish this
            // activity, so switching sections replaces it.
            if (AppHelper.isTv(this)) {
                startActivity(new Intent(this, LiveActivity.class));
            } else {
                startActivity(new Intent(this, LiveMobileActivity.class));
            }
            finish();
        } else if (id == R.id.txt_movie) {
            startActivity(new Intent(this, MovieActivity.class));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_series);
        // The Cast helper made here is replaced on every onResume.
        castHelper = new CastHelper(this);
        ActivityTheme.apply(this);

        preferencesHelper = new PreferencesHelper(this);

        words = AppHelper.getWordModels(this);

        backLayout = findViewById(R.id.ly_back);
        searchLayout = findViewById(R.id.ly_search);
        homeText = findViewById(R.id.txt_home);
        liveText = findViewById(R.id.txt_live);
        movieText = findViewById(R.id.txt_movie);
        seriesText = findViewById(R.id.txt_series);
        categoryTitle = findViewById(R.id.txt_category);
        searchText = findViewById(R.id.txt_search);
        backText = findViewById(R.id.txt_back);
        searchInput = findViewById(R.id.et_search);
        seriesList = findViewById(R.id.recycler_series);
        categoryList = findViewById(R.id.recycler_category);
        sortSpinner = findViewById(R.id.sort_spinner);
        // One-element arrays give each selection listener a slot it can reassign.
        View[] selectedCategoryView = new View[]{null};
        View[] selectedSeriesView = new View[]{null};
        // On TV the grid views set their own column count; on other devices a LayoutManager is set
        // instead, and both paths give the series grid five columns.
        if (AppHelper.isTv(this)) {
            categoryList.setNumColumns(1);
            categoryList.setLoop(false);
            categoryList.setPreserveFocusAfterLayout(true);
            categoryList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(19, selectedCategoryView));
        } else {
            categoryList.setLayoutManager(new LinearLayoutManager(this));
            categoryList.setHasFixedSize(true);
        }
        if (AppHelper.isTv(this)) {
            seriesList.setNumColumns(5);
            seriesList.setLoop(false);
            seriesList.setPreserveFocusAfterLayout(true);
            seriesList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(20, selectedSeriesView));
        } else {
            seriesList.setLayoutManager(new GridLayoutManager(this, 5));
            seriesList.setHasFixedSize(true);
        }

        homeText.setText(words.getHome());
        searchText.setText(words.getSearch());
        backText.setText(words.getBack());
        liveText.setText(words.getLive_tv());
        movieText.setText(words.getMovies());
        seriesText.setText(words.getSeries());

        backLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        homeText.setOnClickListener(this);
        liveText.setOnClickListener(this);
        movieText.setOnClickListener(this);
        sortOptions = AppHelper.getSortOptions(words);
        // The hidden-series filter is applied before the category list is read below.
        AdultFilterConfig.applySeriesFilter(preferencesHelper.getHiddenSeriesIds(), this);

        categories = LTVApp.seriesCategories;
        // Start on the first category that has any series, else the first one
        int first = 0;
        if (categories != null && !categories.isEmpty()) {
            int index = 0;
            while (true) {
                if (index < categories.size()) {
                    // The probe passes sort 0 and only checks emptiness; if no category has any
                    // series, first stays 0.
                    if (!ContentRepository.getInstance().getSeries((CategoryModel) categories.get(index), "", preferencesHelper.isPlaylistMode(), 0).isEmpty()) {
                        first = index;
                        break;
                    }
                    index++;
                } else {

                    break;
                }
            }
        } else {
            // No playlist loaded yet: there is nothing to show.
            finish();
            // Returning here keeps the code below from indexing into a null or empty category
            // list.
            return;
        }
        selectedCategory = first;
        // Falls back to sort order 1 when nothing has been saved under "series_order".
        sortOrder = preferencesHelper.preferences.getInt("series_order", 1);
        seriesItems = ContentRepository.getInstance().getSeries((CategoryModel) categories.get(selectedCategory), "", preferencesHelper.isPlaylistMode(), sortOrder);
        // The title joins the category name and its count, for example "Drama(12)".
        categoryTitle.setText(((CategoryModel) categories.get(selectedCategory)).getName() + "(" + seriesItems.size() + ")");
        // The adapter receives selectedCategory so it can mark the starting category.
        categoryList.setAdapter(new CategoryAdapter(this, categories, selectedCategory, false, this.preferencesHelper.isPlaylistMode(), false, new ItemClickCallback(this, 3)));
        categoryList.setSelectedPosition(selectedCategory);
        this.seriesAdapter = new VodRealmAdapter(this, this.seriesItems, false, 0);
        this.seriesAdapter.repository = new ContentRepository(11, this);
        this.seriesList.setAdapter(this.seriesAdapter);
        this.sortSpinner.setAdapter(new SortAdapter(this, this.sortOptions));
        // Sets the spinner to the same integer that was used for the query above.
        this.sortSpinner.setSelection(this.sortOrder);
        this.sortSpinner.setOnItemSelectedListener(new SortOrderSelectionListener(2, this));
        this.searchInput.addTextChangedListener(new SearchTextWatcher(6, this));
        if (AppHelper.isTv(this)) {
            // On TV the top row starts closed to focus so the focus request below lands on the
            // category list.
            setNavigationFocusable(false);
        }

        this.categoryList.requestFocus();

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
        castHelper = new CastHelper(this);
        // A new Cast helper is made on every resume, and init() runs again only when it found no
        // session manager.
        if (this.castHelper.sessionManager == null) {
            this.castHelper.init();
        }
    }
}

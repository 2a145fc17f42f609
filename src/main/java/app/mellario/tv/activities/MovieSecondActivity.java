/*
 * Shows the movies of one VOD category in a six-column grid, with header labels for navigation, a
 * search box and a sort spinner. onCreate reads the category index from the intent and the saved
 * sort order from preferences. It then loads the matching movies from ContentRepository and titles
 * the screen with the category name and the movie count. On TV, dispatchKeyEvent keeps D-pad focus
 * inside the grid by making the header controls unfocusable, and unlocks them when the user moves
 * up from the first row. Rewind and fast-forward jump the grid by two rows. The header labels
 * close the screen through onClick, some of them with a result naming the section to switch to.
 */
package app.mellario.tv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.mellario.tv.R;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.CustomSpinner;
import app.mellario.tv.view.LiveVerticalGridView;

import data.ContentRepository;
import adapters.SortAdapter;
import adapters.VodRealmAdapter;
import io.realm.RealmResults;
import login.AdultFilterConfig;
import theme.ActivityTheme;

import java.util.ArrayList;

public class MovieSecondActivity extends AppCompatActivity
  implements View.OnClickListener
{
  public static final int initialIndex = 0;
  /**
   * Set in onCreate to LTVApp.vodCategories; categoryPos indexes into it.
   */
  public ArrayList categories;
  public CustomSpinner sortSpinner;
  public EditText editSearch;
  public TextView homeText;
  public TextView liveText;
  /**
   * Movies of the chosen category in the saved sort order, loaded once in onCreate. Its size
   * bounds the fast-forward jump.
   */
  public RealmResults movies;
  public TextView moviesText;
  public VodRealmAdapter movieAdapter;
  public LiveVerticalGridView vodGrid;
  public TextView seriesText;
  public TextView backText;
  public TextView categoryTxt;
  public PreferencesHelper session;
  public WordModels wordModels;
  /**
   * Replaced in onCreate by AppHelper.getSortOptions, and shown by the sort spinner through a
   * SortAdapter.
   */
  public ArrayList<String> sortList = new ArrayList();
  /**
   * Index into categories taken from the "category_pos" extra, 0 when the extra is absent.
   */
  public int categoryPos = 0;
  /**
   * Sort option index read from the "vod_order" preference, defaulting to 1. It is passed both to
   * the movie query and to the spinner's initial selection.
   */
  public int sortOrder = 0;
  /**
   * Grid position used by the key handling. Rewind and fast-forward change it in steps of 12, one
   * six-column row being 6 items.
   */
  public int moviePosition = 0;

  /**
   * Scans LTVApp.vodCategories in order and returns the name of the first category whose id
   * matches, ignoring case. Returns the fixed "UnNamed Category" when nothing matches or the list
   * is empty. A null categoryId throws NullPointerException as soon as there is a category to
   * compare against.
   */
  public static String getCategoryNameById(String categoryId) {
    ArrayList categoryList = LTVApp.vodCategories;
    int count = categoryList.size();
    for (int i = 0; i < count; i++) {
      CategoryModel category = (CategoryModel)categoryList.get(i);
      if (categoryId.equalsIgnoreCase(category.getId())) {
        return category.getName();
      }
    }
    return "UnNamed Category";
  }

  /**
   * Toggles all seven header controls together. onCreate turns them off on TV so focus cannot
   * leave the grid sideways; dispatchKeyEvent turns them back on when leaving the grid upward and
   * off again when returning down.
   */
  public final void setControlsFocusable(boolean focusable)
  {
    this.homeText.setFocusable(focusable);
    this.liveText.setFocusable(focusable);
    this.moviesText.setFocusable(focusable);
    this.seriesText.setFocusable(focusable);
    this.editSearch.setFocusable(focusable);
    this.backText.setFocusable(focusable);
    this.sortSpinner.setFocusable(focusable);
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event)
  {
    // Only key-down events are examined. Key-up events and every key not consumed below fall
    // through to the superclass.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      int keyCode = event.getKeyCode();
      // Back finishes without setting a result.
      if (keyCode != KeyEvent.KEYCODE_BACK) {
        if (keyCode != KeyEvent.KEYCODE_MEDIA_REWIND) {
          if (keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            // Keys other than Back, rewind and fast-forward. The D-pad cases return true only at
            // the focus edges they guard; in every other case the event goes on to the default
            // focus handling.
            switch (keyCode) {
            default:
              break;
            // D-pad up. While moviePosition is below 6, the first row of the six-column grid,
            // focus jumps to the sort spinner and the header is unlocked.
            case KeyEvent.KEYCODE_DPAD_UP:
              if (this.vodGrid.hasFocus()) {
                if (this.moviePosition < 6) {
                  setControlsFocusable(true);
                  this.sortSpinner.requestFocus();
                  return true;
                }
              }
              break;
            // Down from the spinner locks the header again and sends focus back into the grid.
            case KeyEvent.KEYCODE_DPAD_DOWN:
              if (this.sortSpinner.hasFocus()) {
                setControlsFocusable(false);
                this.vodGrid.requestFocus();
                return true;
              }
              break;
            // Left is swallowed on the back label and the spinner, so focus does not move further
            // left from either.
            case KeyEvent.KEYCODE_DPAD_LEFT:
              if ((backText.hasFocus()) || (this.sortSpinner.hasFocus())) {
                return true;
              }
              break;
            // Right is swallowed on the spinner and the search box, so focus does not move further
            // right from either.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
              if ((this.sortSpinner.hasFocus()) || (this.editSearch.hasFocus())) {
                return true;
              }
              break;
            }
          }
          // Fast-forward moves the grid selection two rows (12 items) down
          else if (this.vodGrid.hasFocus()) {
            // The jump is taken only when moviePosition is below size - 13. For example, with
            // 100 items it moves from 80 to 92, but not from 87 or higher.
            if (this.moviePosition < this.movies.size() - 13) {
              moviePosition += 12;
              vodGrid.setSelectedPosition(moviePosition);
            }
          }
        }
        // Rewind moves the grid selection two rows (12 items) up
        else if (this.vodGrid.hasFocus()) {
          // The jump is taken only when moviePosition is above 12. For example, 24 goes to 12,
          // while 12 or less stays where it is.
          if (this.moviePosition > 12) {
            moviePosition -= 12;
            vodGrid.setSelectedPosition(moviePosition);
          }
        }
      }
      else
      {
        // finish() only schedules the close, so the Back event still reaches
        // super.dispatchKeyEvent below.
        finish();
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onClick(View view) {
    // Back and the movies label close the screen without a result. Home, live and series close it
    // with RESULT_OK and an "is_changed" extra naming the section, which the launching activity
    // can read from its result.
    int id = view.getId();
    if (id == R.id.txt_back) {
      finish();
      return;
    }
    if (id == R.id.txt_home) {
      Intent homeIntent = new Intent();
      homeIntent.putExtra("is_changed", "home");
      setResult(Activity.RESULT_OK, homeIntent);
      finish();
      return;
    }
    if (id == R.id.txt_live) {
      Intent liveIntent = new Intent();
      liveIntent.putExtra("is_changed", "live");
      setResult(Activity.RESULT_OK, liveIntent);
      finish();
      return;
    }
    // Movies closes the screen with no result, the same as Back.
    if (id == R.id.txt_movie) {
      finish();
      return;
    }
    if (id == R.id.txt_series) {
      Intent seriesIntent = new Intent();
      seriesIntent.putExtra("is_changed", "series");
      setResult(Activity.RESULT_OK, seriesIntent);
      finish();
    }
  }

  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_movie_second);
    ActivityTheme.apply(this);
    this.session = new PreferencesHelper(this);
    this.wordModels = AppHelper.getWordModels(this);
    this.homeText = findViewById(R.id.txt_home);
    this.liveText = findViewById(R.id.txt_live);
    this.moviesText = findViewById(R.id.txt_movie);
    this.seriesText = findViewById(R.id.txt_series);
    this.backText = findViewById(R.id.txt_back);
    this.categoryTxt = findViewById(R.id.txt_category);
    this.editSearch = findViewById(R.id.et_search);
    this.vodGrid = findViewById(R.id.recycler_movie);
    this.sortSpinner = findViewById(R.id.sort_spinner);
    // On TV the grid is configured directly as a six-column focus grid without wrap-around, with a
    // selection listener. Otherwise a six-column GridLayoutManager is set. Both paths use six
    // columns, which the first-row check in dispatchKeyEvent depends on.
    if (AppHelper.isTv(this))
    {
      this.vodGrid.setNumColumns(6);
      this.vodGrid.setLoop(false);
      this.vodGrid.setPreserveFocusAfterLayout(true);
      // One-slot view array handed to the selection listener, starting with null.
      View[] views = new View[1];
      views[0] = null;
      this.vodGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(13, views));
    } else {
      this.vodGrid.setLayoutManager(new GridLayoutManager(this, 6));
      this.vodGrid.setHasFixedSize(true);
    }
    this.homeText.setText(this.wordModels.getHome());
    this.liveText.setText(this.wordModels.getLive_tv());
    this.moviesText.setText(this.wordModels.getMovies());
    this.seriesText.setText(this.wordModels.getSeries());
    this.backText.setText(this.wordModels.getBack());
    this.backText.setOnClickListener(this);
    this.homeText.setOnClickListener(this);
    this.moviesText.setOnClickListener(this);
    this.liveText.setOnClickListener(this);
    this.seriesText.setOnClickListener(this);
    this.sortList = AppHelper.getSortOptions(this.wordModels);
    // The hidden VOD ids from preferences go to the adult filter before the movie query below
    // runs.
    AdultFilterConfig.applyVodFilter(this.session.getHiddenVodIds(), this);
    this.categories = LTVApp.vodCategories;
    // categoryPos must be a valid index into categories; the get calls below throw
    // IndexOutOfBoundsException otherwise.
    this.categoryPos = getIntent().getIntExtra("category_pos", 0);
    this.sortOrder = this.session.preferences.getInt("vod_order", 1);
    // Queries the chosen category's movies with an empty search text, the playlist-mode flag and
    // sortOrder.
    this.movies = ContentRepository.getInstance().getMovies((CategoryModel)this.categories.get(this.categoryPos), "", this.session.isPlaylistMode(), this.sortOrder);
    // The title is the name followed by the count in parentheses with no space. For example, a
    // category "Action" holding 42 movies shows "Action(42)".
    StringBuilder title = new StringBuilder();
    title.append(((CategoryModel)this.categories.get(this.categoryPos)).getName());
    title.append("(");
    title.append(this.movies.size());
    title.append(")");
    this.categoryTxt.setText(title.toString());
    // The adapter wraps the same RealmResults that the key handling measures with movies.size().
    this.movieAdapter = new VodRealmAdapter(this, this.movies, true, 1);
    this.movieAdapter.repository = new ContentRepository(10, this);
    this.vodGrid.setAdapter(this.movieAdapter);
    this.sortSpinner.setAdapter(new SortAdapter(this, this.sortList));
    // The spinner opens on the saved sortOrder before its selection listener is attached.
    this.sortSpinner.setSelection(this.sortOrder);
    this.sortSpinner.setOnItemSelectedListener(new SortOrderSelectionListener(1, this));
    // The search box feeds text changes to a SearchTextWatcher bound to this activity.
    this.editSearch.addTextChangedListener(new SearchTextWatcher(4, this));
    // On TV the header starts unfocusable, leaving the grid to take D-pad focus until the user
    // moves up from its first row.
    if (AppHelper.isTv(this))
      setControlsFocusable(false);
  }

  /**
   * Asks the user to install an external player (1 VLC, 2 MX Player). The dialog cannot be
   * dismissed by Back or an outside tap; OK or Cancel must be chosen.
   */
  public final void showExternalPlayerDialog(int player)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(this.wordModels.getInstall_external_player());
    String message = this.wordModels.getWant_external_player();
    builder.setMessage(message);
    builder.setCancelable(false);
    // OK passes this activity and the requested player to PlayerInstallClickListener. Cancel uses
    // a DialogCancelListener.
    PlayerInstallClickListener okListener = new PlayerInstallClickListener(this, player, 2);
    builder.setPositiveButton(this.wordModels.getOk(), okListener);
    DialogCancelListener cancelListener = new DialogCancelListener(2);
    builder.setNegativeButton(this.wordModels.getCancel(), cancelListener);
    builder.create().show();
  }
}

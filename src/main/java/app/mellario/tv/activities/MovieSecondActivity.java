package app.mellario.tv.activities;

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
  /**
   * Unused in this class; the current category position comes from the intent in onCreate.
   */
  public static final int initialIndex = 0;
  public ArrayList categories;
  public CustomSpinner customSpinner;
  public EditText editSearch;
  public TextView homeText;
  public TextView liveText;
  public RealmResults realmList;
  public TextView moviesText;
  public VodRealmAdapter movieAdapter;
  public LiveVerticalGridView vodGrid;
  public TextView seriesText;
  public TextView backText;
  public TextView categoryTxt;
  public PreferencesHelper session;
  public WordModels wordModels;
  public ArrayList<String> sortList = new ArrayList();
  public int categoryPos = 0;
  public int sortOrder = 0;
  public int currentMoviePage = 0;

  /**
   * Case-insensitive linear scan of the app-wide VOD category list. Returns "UnNamed Category"
   * when no id matches, and throws if categoryId is null.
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
   * Toggles all header controls together. On TV they stay non-focusable while the grid has focus,
   * so the D-pad cannot wander into the header from the grid; they are re-enabled only when focus
   * is sent to the spinner.
   */
  public final void setControlsFocusable(boolean focusable)
  {
    this.homeText.setFocusable(focusable);
    this.liveText.setFocusable(focusable);
    this.moviesText.setFocusable(focusable);
    this.seriesText.setFocusable(focusable);
    this.editSearch.setFocusable(focusable);
    this.backText.setFocusable(focusable);
    this.customSpinner.setFocusable(focusable);
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event)
  {
    // Only key-down events are handled. Every path that does not return true still passes the
    // event on to super.
    if (event.getAction() == 0) {
      int keyCode = event.getKeyCode();
      // Key code 4 is Back, which finishes without setting a result.
      if (keyCode != 4) {
        if (keyCode != 89) {
          if (keyCode != 90) {
            switch (keyCode) {
            default:
              break;
            // D-pad up. While currentMoviePage is below 6, the first row of the six-column grid,
            // focus jumps to the sort spinner and the header is unlocked.
            case 19:
              if (this.vodGrid.hasFocus()) {
                int page = this.currentMoviePage;
                if (page < 6) {
                  setControlsFocusable(true);
                  this.customSpinner.requestFocus();
                  return true;
                }
              }
              break;
            // D-pad down from the spinner returns focus to the grid and locks the header again.
            case 20:
              if (this.customSpinner.hasFocus()) {
                setControlsFocusable(false);
                this.vodGrid.requestFocus();
                return true;
              }
              break;
            // D-pad left is consumed on the leftmost header items so focus cannot leave them.
            case 21:
              if ((backText.hasFocus()) || (this.customSpinner.hasFocus())) {
                return true;
              }
              break;
            // D-pad right is consumed on the spinner and search field so focus stays put.
            case 22:
              if ((this.customSpinner.hasFocus()) || (this.editSearch.hasFocus())) {
                return true;
              }
              break;
            }
          }
          // Fast-forward moves the grid selection two rows (12 items) down
          else if (this.vodGrid.hasFocus()) {
            int page = this.currentMoviePage;
            RealmResults results = this.realmList;
            // The jump is taken only when currentMoviePage is below size - 13. For example, with
            // 100 items it moves from 80 to 92, but not from 87 or higher.
            if (page < results.size() - 13) {
              currentMoviePage += 12;
              vodGrid.setSelectedPosition(currentMoviePage);
            }
          }
        }
        // Rewind moves the grid selection two rows (12 items) up
        else if (this.vodGrid.hasFocus()) {
          int page = this.currentMoviePage;
          // The jump is taken only when currentMoviePage is above 12. For example, 24 goes to 12,
          // while 12 or less stays where it is.
          if (page > 12) {
            currentMoviePage -= 12;
            vodGrid.setSelectedPosition(currentMoviePage);
          }
        }
      }
      else
      {
        finish();
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Back and Movies only close the screen. Home, Live and Series return RESULT_OK with an
    // "is_changed" extra that names the section to open.
    if (id == R.id.txt_back) {
      finish();
      return;
    }
    if (id == R.id.txt_home) {
      Intent homeIntent = new Intent();
      homeIntent.putExtra("is_changed", "home");
      setResult(-1, homeIntent);
      finish();
      return;
    }
    if (id == R.id.txt_live) {
      Intent liveIntent = new Intent();
      liveIntent.putExtra("is_changed", "live");
      setResult(-1, liveIntent);
      finish();
      return;
    }
    if (id == R.id.txt_movie) {
      finish();
      return;
    }
    if (id == R.id.txt_series) {
      Intent seriesIntent = new Intent();
      seriesIntent.putExtra("is_changed", "series");
      setResult(-1, seriesIntent);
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
    this.homeText = ((TextView)findViewById(R.id.txt_home));
    this.liveText = ((TextView)findViewById(R.id.txt_live));
    this.moviesText = ((TextView)findViewById(R.id.txt_movie));
    this.seriesText = ((TextView)findViewById(R.id.txt_series));
    this.backText = ((TextView)findViewById(R.id.txt_back));
    this.categoryTxt = ((TextView)findViewById(R.id.txt_category));
    this.editSearch = ((EditText)findViewById(R.id.et_search));
    this.vodGrid = ((LiveVerticalGridView)findViewById(R.id.recycler_movie));
    this.customSpinner = ((CustomSpinner)findViewById(R.id.sort_spinner));
    // On TV the leanback grid uses six columns, does not wrap, and keeps focus across layout
    // passes. Elsewhere a six-column GridLayoutManager is used instead.
    if (AppHelper.isTv(this))
    {
      this.vodGrid.setNumColumns(6);
      this.vodGrid.setLoop(false);
      this.vodGrid.setPreserveFocusAfterLayout(true);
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
    // The adult filter setting is applied before categories or movies are read.
    AdultFilterConfig.applyVodFilter(this.session.getHiddenVodIds(), this);
    this.categories = LTVApp.vodCategories;
    // Defaults to the first category. An empty category list or an out-of-range position makes the
    // get calls below throw.
    int categoryPos = getIntent().getIntExtra("category_pos", 0);
    this.categoryPos = categoryPos;
    // The saved order, defaulting to 1, drives both the query and the spinner's initial selection,
    // so the two start out in agreement.
    int order = this.session.preferences.getInt("vod_order", 1);
    this.sortOrder = order;
    this.realmList = ContentRepository.getInstance().getMovies((CategoryModel)this.categories.get(this.categoryPos), "", this.session.isPlaylistMode(), order);
    TextView categoryView = this.categoryTxt;
    // Title is "name(count)", for example "Action(42)" for a category holding 42 movies.
    StringBuilder title = new StringBuilder();
    title.append(((CategoryModel)this.categories.get(this.categoryPos)).getName());
    title.append("(");
    title.append(this.realmList.size());
    title.append(")");
    categoryView.setText(title.toString());
    VodRealmAdapter vodRealmAdapter = new VodRealmAdapter(this, this.realmList, true, 1);
    this.movieAdapter = vodRealmAdapter;
    vodRealmAdapter.repository = new ContentRepository(10, this);
    this.vodGrid.setAdapter(vodRealmAdapter);
    this.customSpinner.setAdapter(new SortAdapter(this, this.sortList));
    this.customSpinner.setSelection(this.sortOrder);
    this.customSpinner.setOnItemSelectedListener(new SortOrderSelectionListener(1, this));
    this.editSearch.addTextChangedListener(new SearchTextWatcher(4, this));
    // On TV the header starts locked so initial focus lands in the grid.
    if (AppHelper.isTv(this))
      setControlsFocusable(false);
  }

  /**
   * Asks the user to install an external player for the item at position. The dialog cannot be
   * dismissed by Back or an outside tap; OK or Cancel must be chosen.
   */
  public final void showExternalPlayerDialog(int position)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(this.wordModels.getInstall_external_player());
    String message = this.wordModels.getWant_external_player();
    builder.setMessage(message);
    builder.setCancelable(false);
    PlayerInstallClickListener okListener = new PlayerInstallClickListener(this, position, 2);
    builder.setPositiveButton(this.wordModels.getOk(), okListener);
    DialogCancelListener cancelListener = new DialogCancelListener(2);
    builder.setNegativeButton(this.wordModels.getCancel(), cancelListener);
    builder.create().show();
  }
}

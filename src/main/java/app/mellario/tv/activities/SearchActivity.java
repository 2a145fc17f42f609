/*
 * Search screen with three horizontal rows of results for live channels, movies and series, plus a
 * search box and a back button. onCreate sets up each row either for TV focus navigation or with a
 * horizontal LinearLayoutManager, reads "is_live" and "search_key" from the intent, and attaches a
 * SearchTextWatcher to the search box. When a non-empty key arrives, it is written into the box
 * and focus goes to the movie row; otherwise the box takes focus. dispatchKeyEvent keeps the back
 * button unfocusable except while moving left from the search box. Back returns RESULT_OK with an
 * empty "is_changed" extra.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mellario.tv.R;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveHorizontalGridView;

import adapters.MediaAdapter;
import io.realm.RealmResults;
import listeners.ButtonClickListener;
import theme.ActivityTheme;

public class SearchActivity extends AppCompatActivity
{
  public static final int initialIndex = 0;
  public RealmResults channelResults;
  public LiveHorizontalGridView channelsList;
  public LiveHorizontalGridView vodList;
  public RealmResults movieResults;
  public LiveHorizontalGridView seriesList;
  public RealmResults seriesResults;
  public EditText editSearch;
  public ImageButton backBtn;
  public TextView liveTxt;
  public TextView moviesTxt;
  public TextView seriesTxt;
  /**
   * Read from the "is_live" extra, false when absent.
   */
  public boolean isLive = false;
  /**
   * Taken from the "search_key" extra. It is null when the extra is absent, and onCreate treats
   * that the same as an empty key.
   */
  public String searchKey = "";
  public PreferencesHelper preferences;
  public WordModels wordModels = new WordModels();
  public MediaAdapter vodAdapter;
  public MediaAdapter channelAdapter;

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event)
  {
    // Only key-down events are examined. Anything not consumed below reaches
    // super.dispatchKeyEvent.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      int keyCode = event.getKeyCode();
      if (keyCode != KeyEvent.KEYCODE_BACK) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
          switch (keyCode)
          {
          default:
            break;
          // Left from the search box makes the back button focusable just long enough to take
          // focus. Right from the back button clears its focusability again and returns focus to
          // the box.
          case KeyEvent.KEYCODE_DPAD_LEFT:
            if (this.editSearch.hasFocus()) {
              this.backBtn.setFocusable(true);
              this.backBtn.requestFocus();
              return true;
            }
            break;
          case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (this.backBtn.hasFocus()) {
              this.backBtn.setFocusable(false);
              this.editSearch.requestFocus();
              return true;
            }
          }
        }
        else if (this.channelsList.hasFocus()) {
          this.editSearch.requestFocus();
          return true;
        }

      }
      else
      {
        // Back sets a result with an empty "is_changed" value before finishing. The event still
        // continues to super.dispatchKeyEvent.
        Intent intent = new Intent();
        intent.putExtra("is_changed", "");
        setResult(RESULT_OK, intent);
        finish();
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_search);
    ActivityTheme.apply(this);
    this.preferences = new PreferencesHelper(this);
    this.wordModels = AppHelper.getWordModels(this);
    this.backBtn = ((ImageButton)findViewById(R.id.btn_back));
    this.editSearch = ((EditText)findViewById(R.id.et_search));
    this.liveTxt = ((TextView)findViewById(R.id.str_live));
    this.moviesTxt = ((TextView)findViewById(R.id.str_movies));
    this.seriesTxt = ((TextView)findViewById(R.id.str_series));
    this.backBtn.setOnClickListener(new ButtonClickListener(3, this));
    this.channelsList = ((LiveHorizontalGridView)findViewById(R.id.recycler_channels));
    this.vodList = ((LiveHorizontalGridView)findViewById(R.id.recycler_vod));
    this.seriesList = ((LiveHorizontalGridView)findViewById(R.id.recycler_series));
    // Each of the three rows gets the same TV setup with its own ItemSelectionListener and
    // one-slot view array, or a fixed-size horizontal LinearLayoutManager on other devices.
    if (AppHelper.isTv(this)) {
      this.channelsList.setLoop(false);
      this.channelsList.setPreserveFocusAfterLayout(true);
      View[] views = new View[1];
      views[0] = null;
      this.channelsList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(14, views));
    } else {
      this.channelsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      this.channelsList.setHasFixedSize(true);
    }
    if (AppHelper.isTv(this)) {
      this.vodList.setLoop(false);
      this.vodList.setPreserveFocusAfterLayout(true);
      View[] views = new View[1];
      views[0] = null;
      this.vodList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(15, views));
    } else {
      this.vodList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      this.vodList.setHasFixedSize(true);
    }
    // Same split as the two rows above, with the branches written in reverse order.
    if (!AppHelper.isTv(this)) {
      this.seriesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      this.seriesList.setHasFixedSize(true);
    } else {
      this.seriesList.setLoop(false);
      this.seriesList.setPreserveFocusAfterLayout(true);
      View[] views = new View[1];
      views[0] = null;
      this.seriesList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(16, views));
    }
    this.isLive = getIntent().getBooleanExtra("is_live", false);
    this.searchKey = getIntent().getStringExtra("search_key");
    this.liveTxt.setText(this.wordModels.getLive_tv());
    this.moviesTxt.setText(this.wordModels.getMovies());
    this.seriesTxt.setText(this.wordModels.getSeries());
    this.editSearch.setHint(this.wordModels.getSearch_by_title());
    // The watcher is attached before the intent's key is written into the box below, so that
    // setText also reaches it.
    this.editSearch.addTextChangedListener(new SearchTextWatcher(5, this));
    // The back button starts unfocusable; only D-pad left from the search box enables it.
    this.backBtn.setFocusable(false);
    // With a non-empty key the movie row gets focus, and the box is made unfocusable so D-pad
    // focus stays on the result rows. Null and empty keys both fall through to focusing the box.
    if (this.searchKey != null) {
      if (!this.searchKey.isEmpty()) {
        this.editSearch.setText(this.searchKey);
        this.vodList.requestFocus();
        this.editSearch.setFocusable(false);
        return;
      }
    }
    this.editSearch.requestFocus();
  }
}

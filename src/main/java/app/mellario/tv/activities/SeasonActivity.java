/*
 * Shows the seasons and episodes of one series in two vertical lists over a blurred background
 * image. onCreate finds the series in the local Realm by its id, or by name when in playlist mode
 * or when the id is empty. In playlist mode, the stored episodes are grouped into seasons locally
 * and the saved season and episode positions are restored. Otherwise the series info is requested
 * from the server and handed to SeriesInfoCallback. dispatchKeyEvent moves focus between the back
 * image, the season list and the episode list, reading currentSeasonIndex, currentSelectedSeason
 * and currentSelectedEpisode to decide.
 */
package app.mellario.tv.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.Season;
import app.mellario.tv.models.SeriesModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import data.ContentRepository;
import adapters.MultiTypeAdapter;
import adapters.SeasonEpisodeAdapter;
import app.network.ApiClient;
import com.bumptech.glide.Glide;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import theme.ActivityTheme;
import blur.BlurHelper;

import listeners.ButtonClickListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class SeasonActivity extends AppCompatActivity
{
  public static final int initialIndex = 0;
  public BlurView blurView;
  /**
   * Realm record found in onCreate. Its id replaces the intent's series id, and its saved
   * positions pick the starting season and episode.
   */
  public SeriesModel series;
  public SeasonEpisodeAdapter episodeAdapter;
  public LiveVerticalGridView episodeList;
  public ImageView backImage;
  public ImageView backgroundImage;
  public String imageUrl;
  public PreferencesHelper preferencesHelper;
  public MultiTypeAdapter seasonAdapter;
  public LiveVerticalGridView seasonList;
  /**
   * Not set by onCreate before it is handed to the episode adapter as its seriesId.
   */
  public String seasonName;
  public String seriesName;
  public TextView txtName;
  /**
   * Seasons built in playlist mode, in sorted order. seasonAdapter.data is set to this same list.
   */
  public ArrayList<app.mellario.tv.models.Season> seasons = new ArrayList();
  /**
   * Episodes of the selected season. In playlist mode this is the same list object as the episode
   * adapter's episodes.
   */
  public List<EpisodeModel> episodeModels = new ArrayList();
  public String seriesId = "";
  public String lastPlayedEpisodeId = "";
  /** The stream URL of the episode last clicked (SelectionCallback kind 4), for the chosen player. */
  public String episodeUrl = "";
  public WordModels wordModels = new WordModels();
  /**
   * Up leaves the season list only while this is 0.
   */
  public int currentSeasonIndex = 0;
  /**
   * Restored from the series record in playlist mode. Up leaves the episode list only while it is
   * 0.
   */
  public int currentSelectedEpisode = 0;
  /**
   * Season row re-marked in the season adapter whenever focus moves between the two lists.
   */
  public int currentSelectedSeason = 0;

  /**
   * Builds the same non-cancelable install prompt as the movie screen for a SeasonActivity. OK
   * goes to PlayerInstallClickListener with the activity and the player, and Cancel goes to a
   * DialogCancelListener.
   */
  public static void showExternalPlayerDialog(SeasonActivity activity, int player)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(activity.wordModels.getInstall_external_player());
    builder.setMessage(activity.wordModels.getWant_external_player());
    builder.setCancelable(false);
    PlayerInstallClickListener okListener = new PlayerInstallClickListener(activity, player, 3);
    builder.setPositiveButton(activity.wordModels.getOk(), okListener);
    DialogCancelListener cancelListener = new DialogCancelListener(3);
    builder.setNegativeButton(activity.wordModels.getCancel(), cancelListener);
    builder.create().show();
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event)
  {
    // Only key-down events are examined. Anything not consumed below reaches
    // super.dispatchKeyEvent.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (event.getKeyCode())
      {
      default:
        break;
      // Up reaches the back image only from the first position of either list; the image is made
      // focusable just for that move.
      case KeyEvent.KEYCODE_DPAD_UP:
        if ((this.seasonList.hasFocus()) && (this.currentSeasonIndex == 0)) {
          this.backImage.setFocusable(true);
          this.backImage.requestFocus();
          return true;
        }
        if ((this.episodeList.hasFocus()) && (this.currentSelectedEpisode == 0)) {
          this.backImage.setFocusable(true);
          this.backImage.requestFocus();
          return true;
        }
        break;
      // Left from the episodes re-marks the selected season in the adapter before focus returns to
      // the season list.
      case KeyEvent.KEYCODE_DPAD_LEFT:
        if (this.episodeList.hasFocus()) {
          this.seasonAdapter.moveSelection(this.currentSelectedSeason);
          this.seasonList.requestFocus();
          return true;
        }
        break;
      // Down from the back image locks it again and enters the season list.
      case KeyEvent.KEYCODE_DPAD_DOWN:
        if (this.backImage.hasFocus()) {
          this.backImage.setFocusable(false);
          this.seasonList.requestFocus();
          return true;
        }
        break;
      // Right from the seasons also redraws the selected season's row before moving into the
      // episodes. Right from the back image locks it and goes straight to the episodes.
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (this.seasonList.hasFocus()) {
          this.seasonAdapter.moveSelection(this.currentSelectedSeason);
          this.seasonAdapter.notifyItemChanged(this.currentSelectedSeason);
          this.episodeList.requestFocus();
          return true;
        }
        if (this.backImage.hasFocus()) {
          this.backImage.setFocusable(false);
          this.episodeList.requestFocus();
          return true;
        }
        break;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public final void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_season);
    ActivityTheme.apply(this);
    this.preferencesHelper = new PreferencesHelper(this);
    this.wordModels = AppHelper.getWordModels(this);
    this.backImage = findViewById(R.id.image_back);
    this.backgroundImage = findViewById(R.id.image_bg);
    this.blurView = findViewById(R.id.blur_view);
    // Blur the window content behind the blur view with a translucent black overlay
    View decorView = getWindow().getDecorView();
    ViewGroup contentView = decorView.findViewById(android.R.id.content);
    BlurHelper blurHelper = new BlurHelper(this.blurView, contentView, this.blurView.overlayColor);
    // The blur view's existing controller is destroyed before BlurHelper replaces it.
    this.blurView.blurController.destroy();
    this.blurView.blurController = blurHelper;
    blurHelper.backgroundDrawable = decorView.getBackground();
    blurHelper.blurAlgorithm = new RenderScriptBlur(this);
    blurHelper.blurRadius = 20.0F;
    blurHelper.setBlurEnabled(true);
    // The overlay is only changed, and the view redrawn, when this color differs from the one
    // BlurHelper was built with.
    int overlayColor = getResources().getColor(R.color.black_50);
    if (blurHelper.overlayColor != overlayColor) {
      blurHelper.overlayColor = overlayColor;
      blurHelper.blurView.invalidate();
    }
    this.seasonList = findViewById(R.id.season_list);
    this.episodeList = findViewById(R.id.episode_list);
    this.txtName = findViewById(R.id.txt_name);
    // Phones get vertical fixed-size LinearLayoutManagers. TV gets single-column focus grids with
    // selection listeners, and only the episode list has wrap-around turned off.
    if (!AppHelper.isTv(this)) {
      this.seasonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      this.seasonList.setHasFixedSize(true);
      this.episodeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      this.episodeList.setHasFixedSize(true);
    } else {
      this.seasonList.setNumColumns(1);
      this.seasonList.setPreserveFocusAfterLayout(true);
      View[] selectedSeasonView = new View[1];
      selectedSeasonView[0] = null;
      this.seasonList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(17, selectedSeasonView));
      this.episodeList.setLoop(false);
      this.episodeList.setNumColumns(1);
      this.episodeList.setPreserveFocusAfterLayout(true);
      View[] selectedEpisodeView = new View[1];
      selectedEpisodeView[0] = null;
      this.episodeList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(18, selectedEpisodeView));
    }
    this.backImage.setOnClickListener(new ButtonClickListener(4, this));
    // The back image starts unfocusable; only D-pad up from the first position of a list enables
    // it.
    this.backImage.setFocusable(false);
    this.imageUrl = getIntent().getStringExtra("image_url");
    this.seriesName = getIntent().getStringExtra("series_name");
    this.seriesId = getIntent().getStringExtra("series_id");
    // The playlist check runs first. A missing "series_id" extra leaves seriesId null, and
    // isEmpty() then throws unless playlist mode short-circuits the test.
    if ((!this.preferencesHelper.isPlaylistMode()) && (!this.seriesId.isEmpty())) {
      this.series = ContentRepository.getInstance().realm.where(SeriesModel.class).equalTo("series_id", this.seriesId).findFirst();
    } else {
      this.series = ContentRepository.getInstance().realm.where(SeriesModel.class).equalTo("name", this.seriesName).findFirst();
    }
    // findFirst() returns null when no record matches, so getSeries_id would then throw. The found
    // record's id overwrites the intent value.
    this.seriesId = this.series.getSeries_id();
    this.txtName.setText(this.seriesName);
    ArrayList<Season> initialSeasons = new ArrayList<>();
    // Both adapters start with empty lists and are attached before any data exists. The playlist
    // branch below fills them.
    this.seasonAdapter = new MultiTypeAdapter(5);
    this.seasonAdapter.selectedPosition = 0;
    this.seasonAdapter.host = this;
    this.seasonAdapter.data = initialSeasons;
    this.seasonAdapter.listener = new ListActionCallback(this, 2);
    this.seasonList.setAdapter(this.seasonAdapter);
    ArrayList initialEpisodes = new ArrayList();
    this.episodeAdapter = new SeasonEpisodeAdapter();
    this.episodeAdapter.activity = this;
    this.episodeAdapter.episodes = initialEpisodes;
    this.episodeAdapter.userName = this.seriesName;
    this.episodeAdapter.seriesId = this.seasonName;
    this.episodeAdapter.callback = new SelectionCallback(4, this);
    this.episodeAdapter.resumeHelper = new PreferencesHelper(this);
    this.episodeList.setAdapter(this.episodeAdapter);
    if (this.preferencesHelper.isPlaylistMode()) {
      ContentRepository repository = ContentRepository.getInstance();
      repository.getClass();
      RealmQuery query = repository.realm.where(EpisodeModel.class);
      query.equalTo("series_name", this.seriesName);
      RealmResults results = query.findAll();
      // Copies the Realm results into a plain list before grouping.
      ArrayList<EpisodeModel> allEpisodes = new ArrayList<>(results);
      // Group the stored episodes by season name
      ContentRepository.seasonMap = new HashMap<>();
      for (int i = 0; i < allEpisodes.size(); i++)
      {
        EpisodeModel episode = allEpisodes.get(i);
        String seasonKey = episode.getSeason_name();
        // Episodes keep their query order within each season. Putting back an existing list just
        // re-stores the same object.
        List seasonEpisodes = (List)ContentRepository.seasonMap.get(seasonKey);
        if (seasonEpisodes == null)
          seasonEpisodes = new ArrayList();
        seasonEpisodes.add(episode);
        ContentRepository.seasonMap.put(seasonKey, seasonEpisodes);
      }
      // Seasons are ordered by name length, then as text, so "Season 2" sorts before "Season 10".
      // A null season name would throw here.
      TreeSet sortedKeys = new TreeSet(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
      sortedKeys.addAll(ContentRepository.seasonMap.keySet());
      Iterator iterator = sortedKeys.iterator();
      ArrayList sortedSeasons = new ArrayList();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        List keyEpisodes = (List)ContentRepository.seasonMap.get(key);
        if ((keyEpisodes != null) && (!keyEpisodes.isEmpty()))
        {
          Season seasonItem = new Season();
          seasonItem.setName(key);
          // Each season takes its category name from its first episode.
          seasonItem.setCategory_name(((EpisodeModel)keyEpisodes.get(0)).getCategory_name());
          seasonItem.setEpisodeModels(keyEpisodes);
          sortedSeasons.add(seasonItem);
        }
      }
      this.seasons = sortedSeasons;
      if (!sortedSeasons.isEmpty())
      {
        // A saved season position past the end falls back to 0; for example, position 5 with 3
        // seasons starts at season 0. The episode position below follows the same rule against the
        // chosen season's episode count.
        int seasonPos = this.series.getSeason_pos();
        this.currentSelectedSeason = seasonPos;
        if (seasonPos > this.seasons.size() - 1)
          this.currentSelectedSeason = 0;
        this.seasonAdapter.data = this.seasons;
        this.seasonAdapter.notifyDataSetChanged();
        // The episode list and the adapter share the selected season's list, and the adapter's
        // seriesId receives the season name.
        List selectedEpisodes = this.seasons.get(this.currentSelectedSeason).getEpisodeModels();
        this.episodeModels = selectedEpisodes;
        this.episodeAdapter.episodes = selectedEpisodes;
        this.episodeAdapter.seriesId = this.seasons.get(this.currentSelectedSeason).getName();
        this.episodeAdapter.notifyDataSetChanged();
        int episodePos = this.series.getEpisode_pos();
        this.currentSelectedEpisode = episodePos;
        if (episodePos > this.episodeModels.size() - 1)
          this.currentSelectedEpisode = 0;
        // Scrolls to the restored episode, then marks and selects the restored season before the
        // season list takes focus.
        this.episodeList.scrollToPosition(this.currentSelectedEpisode);
        this.seasonAdapter.moveSelection(this.currentSelectedSeason);
        this.seasonList.setSelectedPosition(this.currentSelectedSeason);
        this.seasonList.requestFocus();
      }
    }
    else
    {
      // Outside playlist mode, the series info is fetched asynchronously with the stored server
      // URL and credentials, and SeriesInfoCallback receives the reply. The lists stay empty here
      // until then.
      ApiClient.createService(this.preferencesHelper.getServerUrl()).get_series_info(this.preferencesHelper.getUsername(), this.preferencesHelper.getPassword(), this.seriesId).enqueue(new SeriesInfoCallback(this));
    }
    // The background image loads only when a non-empty "image_url" extra was given.
    if ((this.imageUrl != null) && (!this.imageUrl.isEmpty()))
      Glide.with(this).load(this.imageUrl).into(this.backgroundImage);
  }
}

package app.mellario.tv.activities;

import android.graphics.drawable.Drawable;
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
import adapters.EpisodeAdapter2;
import adapters.MultiTypeAdapter;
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
  public SeriesModel series;
  public EpisodeAdapter2 episodeAdapter;
  public LiveVerticalGridView episodeList;
  public ImageView backImage;
  public ImageView backgroundImage;
  public String imageUrl;
  public PreferencesHelper preferencesHelper;
  public MultiTypeAdapter seasonAdapter;
  public LiveVerticalGridView seasonList;
  public String seasonName;
  public String seriesName;
  public TextView txtName;
  public ArrayList<app.mellario.tv.models.Season> seasonList2 = new ArrayList();
  public List<EpisodeModel> episodeModels = new ArrayList();
  public String seriesId = "";
  public String lastPlayedEpisodeId = "";
  /** The stream URL of the episode last clicked (SelectionCallback kind 4), for the chosen player. */
  public String pendingKey = "";
  public WordModels wordModels = new WordModels();
  public int currentSeasonIndex = 0;
  public int currentSelectedEpisode = 0;
  public int currentSelectedSeason = 0;

  /**
   * Static twin of the movie screen's dialog that acts on this activity. It cannot be cancelled,
   * so OK or Cancel must be chosen.
   */
  public static void showExternalPlayerDialog(SeasonActivity activity, int position)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(activity.wordModels.getInstall_external_player());
    String message = activity.wordModels.getWant_external_player();
    builder.setMessage(message);
    builder.setCancelable(false);
    PlayerInstallClickListener okListener = new PlayerInstallClickListener(activity, position, 3);
    builder.setPositiveButton(activity.wordModels.getOk(), okListener);
    DialogCancelListener cancelListener = new DialogCancelListener(3);
    builder.setNegativeButton(activity.wordModels.getCancel(), cancelListener);
    builder.create().show();
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event)
  {
    if (event.getAction() == 0) {
      switch (event.getKeyCode())
      {
      default:
        break;
      case 19:
        // D-pad up at the first season or the first episode moves to the back image, which becomes
        // focusable only for this.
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
      case 21:
        // Left from episodes re-highlights the current season before focus returns to the season
        // list.
        if (this.episodeList.hasFocus()) {
          this.seasonAdapter.moveSelection(this.currentSelectedSeason);
          this.seasonList.requestFocus();
          return true;
        }
        break;
      case 20:
        // Down from the back image makes it non-focusable again and goes to the season list.
        if (this.backImage.hasFocus()) {
          this.backImage.setFocusable(false);
          this.seasonList.requestFocus();
          return true;
        }
        break;
      case 22:
        // Right from the season list highlights the current season before moving focus into the
        // episode list.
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
    this.backImage = ((ImageView)findViewById(R.id.image_back));
    this.backgroundImage = ((ImageView)findViewById(R.id.image_bg));
    this.blurView = ((BlurView)findViewById(R.id.blur_view));
    // Blur the window content behind the blur view with a translucent black overlay
    View decorView = getWindow().getDecorView();
    BlurView view = this.blurView;
    Object contentView = (ViewGroup)decorView.findViewById(android.R.id.content);
    int color = view.p;
    BlurHelper blurHelper = new BlurHelper(view, (ViewGroup)contentView, color);
    // The blur view's previous helper is destroyed before being replaced, so only the new one
    // draws.
    view.o.destroy();
    view.o = blurHelper;
    Drawable background = decorView.getBackground();
    blurHelper.backgroundDrawable = background;
    RenderScriptBlur algorithm = new RenderScriptBlur(this);
    blurHelper.blurAlgorithm = algorithm;
    float radius = 20.0F;
    blurHelper.blurRadius = radius;
    blurHelper.setBlurEnabled(true);
    int overlayColor = getResources().getColor(R.color.black_50);
    int currentColor = blurHelper.overlayColor;
    // Invalidate only when the overlay color actually changes.
    if (currentColor != overlayColor) {
      blurHelper.overlayColor = overlayColor;
      blurHelper.blurView.invalidate();
    }
    this.seasonList = ((LiveVerticalGridView)findViewById(R.id.season_list));
    this.episodeList = ((LiveVerticalGridView)findViewById(R.id.episode_list));
    this.txtName = ((TextView)findViewById(R.id.txt_name));
    // Off TV both lists use vertical LinearLayoutManagers. On TV they are single-column leanback
    // grids that keep focus across layouts.
    if (!AppHelper.isTv(this)) {
      this.seasonList.setLayoutManager(new LinearLayoutManager(this, 1, false));
      this.seasonList.setHasFixedSize(true);
      this.episodeList.setLayoutManager(new LinearLayoutManager(this, 1, false));
      this.episodeList.setHasFixedSize(true);
    } else {
      this.seasonList.setNumColumns(1);
      this.seasonList.setPreserveFocusAfterLayout(true);
      View[] seasonViews = new View[1];
      seasonViews[0] = null;
      this.seasonList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(17, seasonViews));
      this.episodeList.setLoop(false);
      this.episodeList.setNumColumns(1);
      this.episodeList.setPreserveFocusAfterLayout(true);
      View[] episodeViews = new View[1];
      episodeViews[0] = null;
      this.episodeList.setOnChildViewHolderSelectedListener(new ItemSelectionListener(18, episodeViews));
    }
    this.backImage.setOnClickListener(new ButtonClickListener(4, this));
    // The back image joins focus order only through the key handling above.
    this.backImage.setFocusable(false);
    this.imageUrl = getIntent().getStringExtra("image_url");
    this.seriesName = getIntent().getStringExtra("series_name");
    this.seriesId = getIntent().getStringExtra("series_id");
    // Remote playlists look the series up by series_id, which must be present in the intent here.
    // Local playlists, or an empty id, fall back to the series name.
    if ((!this.preferencesHelper.isPlaylistMode()) && (!this.seriesId.isEmpty())) {
      ContentRepository repository = ContentRepository.getInstance();
      String id = this.seriesId;
      this.series = repository.realm.where(SeriesModel.class).equalTo("series_id", id).findFirst();
    } else {
      ContentRepository repository = ContentRepository.getInstance();
      String name = this.seriesName;
      this.series = repository.realm.where(SeriesModel.class).equalTo("name", name).findFirst();
    }
    // The id is overwritten from the stored record, so a lookup by name still gives the
    // series-info request a real id.
    this.seriesId = this.series.getSeries_id();
    this.txtName.setText(this.seriesName);
    ArrayList<Season> initialSeasons = new ArrayList<>();
    ListActionCallback listActionCallback = new ListActionCallback(this, 2);
    MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(5);
    multiTypeAdapter.selectedPosition = 0;
    multiTypeAdapter.host = this;
    multiTypeAdapter.data = initialSeasons;
    multiTypeAdapter.listener = listActionCallback;
    this.seasonAdapter = multiTypeAdapter;
    this.seasonList.setAdapter(multiTypeAdapter);
    ArrayList initialEpisodes = new ArrayList();
    String name = this.seriesName;
    // seasonName is still unset here. The adapter's seriesId field gets the real season title once
    // seasons are built.
    String season = this.seasonName;
    SelectionCallback select = new SelectionCallback(4, this);
    EpisodeAdapter2 episodeAdapter2 = new EpisodeAdapter2();
    episodeAdapter2.activity = this;
    episodeAdapter2.episodes = ((java.util.List) initialEpisodes);
    episodeAdapter2.userName = name;
    episodeAdapter2.seriesId = season;
    episodeAdapter2.callback = select;
    episodeAdapter2.resumeHelper = new PreferencesHelper(this);
    this.episodeAdapter = episodeAdapter2;
    this.episodeList.setAdapter(episodeAdapter2);
    if (this.preferencesHelper.isPlaylistMode()) {
      ContentRepository repository = ContentRepository.getInstance();
      String seriesTitle = this.seriesName;
      repository.getClass();
      RealmQuery query = repository.realm.where(EpisodeModel.class);
      query.equalTo("series_name", seriesTitle);
      RealmResults results = query.findAll();
      ArrayList<EpisodeModel> allEpisodes = new ArrayList<>(results);
      // Group the stored episodes by season name
      ContentRepository.seasonMap = new HashMap<>();
      for (int i = 0; i < allEpisodes.size(); i++)
      {
        EpisodeModel episode = (EpisodeModel)allEpisodes.get(i);
        String seasonKey = episode.getSeason_name();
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
      ArrayList seasons = new ArrayList();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        List keyEpisodes = (List)ContentRepository.seasonMap.get(key);
        // Season category comes from the season's first episode.
        if ((keyEpisodes != null) && (!keyEpisodes.isEmpty()))
        {
          Season seasonItem = new Season();
          seasonItem.setName(key);
          seasonItem.setCategory_name(((EpisodeModel)keyEpisodes.get(0)).getCategory_name());
          seasonItem.setEpisodeModels(keyEpisodes);
          seasons.add(seasonItem);
        }
      }
      this.seasonList2 = seasons;
      // With no episodes nothing is selected, and focus is left where it is.
      if (!seasons.isEmpty())
      {
        int seasonPos = this.series.getSeason_pos();
        this.currentSelectedSeason = seasonPos;
        // A saved position past the last season resets to 0. For example, a saved 5 with 3 seasons
        // selects season 0.
        if (seasonPos > this.seasonList2.size() - 1)
          this.currentSelectedSeason = 0;
        MultiTypeAdapter adapter = this.seasonAdapter;
        adapter.data = this.seasonList2;
        adapter.notifyDataSetChanged();
        List selectedEpisodes = this.seasonList2.get(this.currentSelectedSeason).getEpisodeModels();
        this.episodeModels = selectedEpisodes;
        EpisodeAdapter2 episodesAdapter = this.episodeAdapter;
        String seasonTitle = this.seasonList2.get(this.currentSelectedSeason).getName();
        episodesAdapter.episodes = selectedEpisodes;
        episodesAdapter.seriesId = seasonTitle;
        episodesAdapter.notifyDataSetChanged();
        int episodePos = this.series.getEpisode_pos();
        this.currentSelectedEpisode = episodePos;
        // The saved episode position is clamped against the chosen season's episode count in the
        // same way.
        if (episodePos > this.episodeModels.size() - 1)
          this.currentSelectedEpisode = 0;
        this.episodeList.scrollToPosition(this.currentSelectedEpisode);
        this.seasonAdapter.moveSelection(this.currentSelectedSeason);
        this.seasonList.setSelectedPosition(this.currentSelectedSeason);
        this.seasonList.requestFocus();
      }
    }
    else
    {
      // Remote playlists fetch seasons and episodes asynchronously with the stored credentials.
      // SeriesInfoCallback fills the lists later.
      ApiClient.createService(this.preferencesHelper.getServerUrl()).get_series_info(this.preferencesHelper.getUsername(), this.preferencesHelper.getPassword(), this.seriesId).enqueue(new SeriesInfoCallback(this));
    }
    String url = this.imageUrl;
    // The backdrop is loaded only when a non-empty image URL was passed.
    if ((url != null) && (!url.isEmpty()))
      Glide.with(this).load(this.imageUrl).into(this.backgroundImage);
  }
}

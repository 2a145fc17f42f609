/*
 * Plays the live channels of one category on a TV screen, beside a D-pad channel list and a short
 * programme guide. onCreate picks the category from the saved position, loads its channels from
 * ContentRepository and plays the first one. Every later choice, whether by click, by channel keys
 * or through search, ends in setCurrentChannel, which saves the positions, builds the stream URL
 * and replaces the player. currentChannel, channelPos and streamUrl are state shared by the click
 * handler, the key handler and the lifecycle methods. The player is released in onStop and before
 * other screens start, and onStart builds it again from streamUrl.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import adapters.MultiTypeAdapter;
import data.ContentRepository;
import app.mellario.tv.R;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;
import app.network.ApiClient;

import com.bumptech.glide.Glide;

import fragments.LockDialogFragment;
import fragments.SearchFragment;
import io.realm.RealmResults;
import login.AdultFilterConfig;

import java.util.List;
import java.util.Locale;

import utils.PlayerFactory;

/**
 * The TV player of one live category, opened for a result from the category screen with is_full
 * (the saved category position says which). The channel list and the player share the screen
 * until the playing channel is clicked again; the tabs on top go back with is_changed set to
 * home, movie or series.
 */
public class LiveChannelActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Results of SearchActivity and CatchUpActivity come back to LiveChannelCallbacks. The
     * launcher is registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    public final androidx.activity.result.ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new LiveChannelCallbacks(this));
    /**
     * Main-thread handler that runs the overlay hide task; every removeCallbacks for the guide
     * load and the hide task goes through it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PreferencesHelper preferences;
    /**
     * Starts as an empty WordModels and is replaced in onCreate by AppHelper's labels, which every
     * text and toast uses.
     */
    public WordModels labels = new WordModels();

    /**
     * Shared list from LTVApp. Index 0 is never chosen, because saved positions below 1 fall back
     * to 2. Positions from 5 up to 4 plus the number of groups stand for user groups, not
     * categories.
     */
    public List<CategoryModel> categories;
    public int categoryPos;
    public RealmResults<EPGChannel> channels;
    /**
     * Index into channels of the playing channel; zap moves it around the ends and
     * setCurrentChannel saves it.
     */
    public int channelPos;
    public int pendingIndex;
    public List<CatchUpEpg> epgList;
    public MultiTypeAdapter channelAdapter;

    public EPGChannel currentChannel;
    /**
     * Empty until the first channel is set; it is the id used for the server stream URL and for
     * guide loads.
     */
    public String streamId = "";
    /**
     * Null until a channel is set, so onStart only builds a player once something has played.
     */
    public String streamUrl;
    public String channelName = "";
    /**
     * Reset to 0 for every new channel.
     */
    public int retryCount;
    /**
     * Read from the is_full extra. True hides the list and the guide and turns D-pad up and down
     * into zapping.
     */
    public boolean fullScreen;

    public PlayerView playerView;
    public ExoPlayer player;

    public View menuLayout, listPanel, epgPanel, playerFrame, controlLayout;
    public LiveVerticalGridView channelGrid;
    public EditText searchEdit;
    public TextView homeText, liveText, movieText, seriesText;
    public TextView categoryText, nameText, favoriteText, lockText, nowText, nextText;
    public TextView infoNameText, infoNowText, infoNextText, errorView;
    public TextView searchButton, favoriteButton, lockButton, catchUpButton;
    public ProgressBar nowProgress;
    public ImageView channelImage;

    /** Short-EPG load after the focus settles (TaskRunnable 1, counted down by epgLoadDelay). */
    public TaskRunnable epgLoadTask;
    /**
     * Set back to 1 every time a load is scheduled.
     */
    public int epgLoadDelay;
    /** Hides the channel overlay five seconds after scheduleHideControls. */
    public final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlLayout.setVisibility(View.GONE);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_channel);
        // Keeps the display on while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = new PreferencesHelper(this);
        labels = AppHelper.getWordModels(this);

        menuLayout = findViewById(R.id.tvlive_channel_menu);
        listPanel = findViewById(R.id.tvlive_channel_list_panel);
        epgPanel = findViewById(R.id.tvlive_channel_epg_panel);
        playerFrame = findViewById(R.id.tvlive_channel_player_frame);
        homeText = findViewById(R.id.tvlive_channel_home);
        liveText = findViewById(R.id.tvlive_channel_live);
        movieText = findViewById(R.id.tvlive_channel_movie);
        seriesText = findViewById(R.id.tvlive_channel_series);
        categoryText = findViewById(R.id.tvlive_channel_category);
        searchEdit = findViewById(R.id.tvlive_channel_search);
        channelGrid = findViewById(R.id.tvlive_channel_list);
        playerView = findViewById(R.id.tvlive_channel_player);
        controlLayout = findViewById(R.id.tvlive_channel_controls);
        nameText = findViewById(R.id.tvlive_channel_name);
        favoriteText = findViewById(R.id.tvlive_channel_fav);
        lockText = findViewById(R.id.tvlive_channel_lock);
        nowText = findViewById(R.id.tvlive_channel_now);
        nowProgress = findViewById(R.id.tvlive_channel_now_progress);
        nextText = findViewById(R.id.tvlive_channel_next);
        errorView = findViewById(R.id.tvlive_channel_error);
        channelImage = findViewById(R.id.tvlive_channel_info_icon);
        infoNameText = findViewById(R.id.tvlive_channel_info_name);
        infoNowText = findViewById(R.id.tvlive_channel_info_now);
        infoNextText = findViewById(R.id.tvlive_channel_info_next);
        searchButton = findViewById(R.id.tvlive_channel_btn_search);
        favoriteButton = findViewById(R.id.tvlive_channel_btn_fav);
        lockButton = findViewById(R.id.tvlive_channel_btn_lock);
        catchUpButton = findViewById(R.id.tvlive_channel_btn_catch_up);

        homeText.setText(labels.getHome());
        liveText.setText(labels.getLive_tv());
        movieText.setText(labels.getMovies());
        seriesText.setText(labels.getSeries());
        searchButton.setText(labels.getSearch());
        favoriteButton.setText(labels.getFavorite());
        lockButton.setText(labels.getLock());
        catchUpButton.setText(labels.getCatch_up());
        searchEdit.setHint(labels.getSearch());
        // All tabs and buttons share the one onClick, which tells them apart by view id.
        View[] clickable = {homeText, liveText, movieText, seriesText, searchButton, favoriteButton, lockButton, catchUpButton};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }
        searchEdit.addTextChangedListener(new SearchTextWatcher(2, this));
        // The player draws no built-in controls; keys go through dispatchKeyEvent and the channel
        // overlay instead.
        playerView.setUseController(false);
        // The progress bar starts empty until a guide arrives.
        showProgress(0);

        fullScreen = getIntent().getBooleanExtra("is_full", false);
        // The adult filter is applied with the hidden ids before the category list is read.
        AdultFilterConfig.applyLiveFilter(this, preferences.getHiddenLiveIds());
        categories = LTVApp.liveCategories;
        // Without a loaded playlist there are not even the fixed rows: nothing to show.
        if (categories == null || categories.size() < 3) {
            Toast.makeText(this, labels.getNo_channels(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        categoryPos = preferences.getCategoryPosition();
        // Saved positions out of range fall back to 2; with 10 categories, a saved 0 or 10 both
        // become 2.
        if (categoryPos < 1 || categoryPos > categories.size() - 1) {
            categoryPos = 2;
        }
        int groups = preferences.getGroupNames().size();
        // With 3 group names, positions 5, 6 and 7 read groups 0, 1 and 2 by name, and position 8
        // reads a normal category from ContentRepository.
        if (categoryPos > 4 && categoryPos < groups + 5) {
            channels = ContentRepository.getInstance().getGroupChannels("", preferences.getGroupChannels((String) preferences.getGroupNames().get(categoryPos - 5)));
        } else {
            channels = ContentRepository.getInstance().getChannels(categories.get(categoryPos), "", preferences.isPlaylistMode(), preferences.getSortOrder());
        }
        categoryText.setText(categories.get(categoryPos).getName());
        // The category screen saves only the category, so the list opens at its first channel.
        channelPos = 0;

        // The adapter shares the channel results and starts with channelPos highlighted; row
        // clicks go to ChannelClickHandler 1.
        channelAdapter = new MultiTypeAdapter(this, channels, channelPos, new ChannelClickHandler(1, this));
        // One column with no wrap at the ends; focus is kept when the grid lays out again.
        channelGrid.setNumColumns(1);
        channelGrid.setLoop(false);
        channelGrid.setPreserveFocusAfterLayout(true);
        channelGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(8, new View[1]));
        channelGrid.setAdapter(channelAdapter);
        channelGrid.setSelectedPosition(channelPos);
        // The tabs start unfocusable, so the first focus lands in the channel list.
        setMenuVisible(false);

        // Runs before the empty check, so the panels match is_full even when nothing plays.
        updateFullScreenLayout();
        // An empty category keeps the screen open with "no information", unlike a missing category
        // list, which closes it.
        if (channels.isEmpty()) {
            showEpg(null);
            Toast.makeText(this, labels.getNo_channels(), Toast.LENGTH_SHORT).show();
            return;
        }
        EPGChannel channel = channels.get(channelPos);
        // A locked channel outside the locked list asks for the PIN first; action 1 then plays it.
        if (!categories.get(categoryPos).getId().equalsIgnoreCase("lock_id") && channel.is_locked()) {
            showLockDialog(channel, channelPos, 1);
        } else {
            selectChannel(channel);
        }
    }

    /**
     * Makes channel the current one and plays it: the positions are saved, the stream address is
     * the M3U entry's URL or the server's live URL, and the channel joins the recent list.
     */
    public final void setCurrentChannel(EPGChannel channel) {
        if (channel == null) {
            return;
        }
        // Saving both positions lets the category screen and the next start come back to this
        // channel.
        preferences.setCategoryPosition(categoryPos);
        preferences.setChannelPosition(channelPos);
        currentChannel = channel;
        // Each channel gets its own retry budget; PlaybackEventListener counts the errors.
        retryCount = 0;
        streamId = channel.getStream_id();
        channelName = channel.getName();
        nameText.setText(channel.getNum() + " " + channelName);
        updateFavoriteIcon(channel.is_favorite());
        setLockState(channel.is_locked());
        if (preferences.isPlaylistMode()) {
            streamUrl = channel.getUrl();
        } else {
            streamUrl = AppHelper.buildLiveUrl(preferences.getServerUrl(), preferences.getUsername(), preferences.getPassword(), streamId, preferences.getStreamFormat());
        }
        // A channel of a locked category only gets the lock mark and is kept out of the recent
        // list.
        if (isLockedCategory(channel.getCategory_id(), channel.getCategory_name())) {
            setLockState(true);
        } else {
            ContentRepository.getInstance().setRecent(channelName, true, new LiveChannelCallbacks(this));
        }
        channelAdapter.setSelectedPosition(channelPos);
        // The old player is released first, so two streams never play at once.
        releasePlayer();
        preparePlayer(streamUrl);
    }

    /** A channel row was clicked: play it, load its guide and show the overlay. */
    public final void selectChannel(EPGChannel channel) {
        setCurrentChannel(channel);
        // M3U playlists have no server guide, so the guide shows "no information" at once.
        if (preferences.isPlaylistMode()) {
            showEpg(null);
        } else {
            // A pending load for the previous channel is dropped, so only the guide of the channel
            // just chosen arrives.
            handler.removeCallbacks(epgLoadTask);
            scheduleEpgLoad(streamId);
        }
        showChannelInfo(channelPos);
        controlLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideControlsTask);
        scheduleHideControls();
    }

    /** Builds a new player for url; PlaybackEventListener 2 reconnects and retries. */
    public final void preparePlayer(String url) {
        // An empty URL leaves no player at all; the error view keeps whatever it showed.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Clears the error of a previous stream before the new one starts.
        errorView.setVisibility(View.GONE);
        player = PlayerFactory.play(this, playerView, url, channelName, new PlaybackEventListener(this, 2));
    }

    /** Does nothing without a player, so it may be called more than once. */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        // The player is stopped, released and nulled, so the null guard and onStart see that it is
        // gone; the view is then detached from it.
        player.stop();
        player.release();
        player = null;
        playerView.setPlayer(null);
    }

    /** Loads the short programme guide of the stream now; LiveChannelCallbacks shows it. */
    public final void loadEpg(String id) {
        try {
            // The request is enqueued, so the answer arrives later in LiveChannelCallbacks rather
            // than as a return value.
            ApiClient.createService(preferences.getServerUrl()).get_short_epg(preferences.getUsername(), preferences.getPassword(), id).enqueue(new LiveChannelCallbacks(this));
        } catch (Exception e) {
            showEpg(null);
        }
    }

    /** Loads the guide half a second later, so quick moves through the list load only the last. */
    public final void scheduleEpgLoad(String id) {
        epgLoadDelay = 1;
        // The new task carries the stream id; run starts its countdown.
        epgLoadTask = new TaskRunnable(this, 1, id);
        epgLoadTask.run();
    }

    /** Shows the current and next programme; null or an empty list shows "no information". */
    public final void showEpg(List<CatchUpEpg> list) {
        if (list != null && !list.isEmpty()) {
            CatchUpEpg now = list.get(0);
            // The start stamp is multiplied by 1000 before formatting. The line is time, two
            // spaces, then title, and it goes to both the overlay and the guide panel.
            String nowLine = theme.ActivityTheme.formatTime(now.getStart_timestamp() * 1000L, this) + "  " + theme.ActivityTheme.formatTitle(now.getTitle());
            nowText.setText(nowLine);
            infoNowText.setText(nowLine);
            showProgress(now.getProgress());
            // With only one entry, the next line says "no information".
            if (list.size() > 1) {
                CatchUpEpg next = list.get(1);
                String nextLine = theme.ActivityTheme.formatTime(next.getStart_timestamp() * 1000L, this) + "  " + theme.ActivityTheme.formatTitle(next.getTitle());
                nextText.setText(nextLine);
                infoNextText.setText(nextLine);
            } else {
                nextText.setText(labels.getNo_information());
                infoNextText.setText(labels.getNo_information());
            }
            return;
        }
        nowText.setText(labels.getNo_information());
        infoNowText.setText(labels.getNo_information());
        // The next lines are cleared rather than given a second "no information".
        nextText.setText("");
        infoNextText.setText("");
        showProgress(0);
    }

    private void showProgress(int percent) {
        nowProgress.setMax(100);
        // Clamped to 0 to 100, so 130 shows as full and -5 as empty.
        nowProgress.setProgress(Math.max(0, Math.min(100, percent)));
    }

    /** Shows number, name and logo of the channel at index in the guide panel. */
    public final void showChannelInfo(int index) {
        // A missing list or an index out of range leaves the panel unchanged.
        if (channels == null || index < 0 || index >= channels.size()) {
            return;
        }
        EPGChannel channel = channels.get(index);
        infoNameText.setText(channel.getNum() + " " + channel.getName());
        String icon = channel.getStream_icon();
        if (icon != null && !icon.isEmpty()) {
            // home_logo shows while the logo loads and when it fails; channels without an icon get
            // home_logo directly.
            Glide.with(this).load(icon).placeholder(R.drawable.home_logo).error(R.drawable.home_logo).into(channelImage);
        } else {
            Glide.with(this).load(R.drawable.home_logo).into(channelImage);
        }
    }

    /** Shows the channel overlay and hides it again after five seconds. */
    public final void scheduleHideControls() {
        controlLayout.setVisibility(View.VISIBLE);
        // Removing the old post first keeps only one pending hide, so each call restarts the full
        // five seconds.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 5000L);
    }

    /** Full screen hides the tabs, the list and the guide panel; windowed shows them again. */
    public final void updateFullScreenLayout() {
        if (fullScreen) {
            menuLayout.setVisibility(View.GONE);
            listPanel.setVisibility(View.GONE);
            epgPanel.setVisibility(View.GONE);
            // In full screen the player frame takes the focus, so keys reach the activity while no
            // list is shown.
            playerFrame.setFocusable(true);
            playerFrame.requestFocus();
            scheduleHideControls();
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            listPanel.setVisibility(View.VISIBLE);
            epgPanel.setVisibility(View.VISIBLE);
            playerFrame.setFocusable(false);
            // When the screen goes back to windowed, both the adapter highlight and the grid
            // selection move to channelPos, which zapping may have changed, before the grid takes
            // the focus.
            channelAdapter.setSelectedPosition(channelPos);
            channelGrid.setSelectedPosition(channelPos);
            channelGrid.requestFocus();
        }
    }

    /** The tab row (home, live, movies, series) takes the focus only while it is shown as a menu. */
    public final void setMenuVisible(boolean visible) {
        TextView[] tabs = {homeText, liveText, movieText, seriesText};
        for (TextView tab : tabs) {
            // Unfocusable tabs cannot be reached with the D-pad.
            tab.setFocusable(visible);
        }
        if (visible) {
            liveText.requestFocus();
        } else if (!fullScreen) {
            channelGrid.requestFocus();
        }
    }

    /** Before a channel picked in the search dialog plays: a pending guide load and the error go. */
    public final void prepareChannelSwitch() {
        handler.removeCallbacks(epgLoadTask);
        errorView.setVisibility(View.GONE);
        setMenuVisible(false);
    }

    public final void updateFavoriteIcon(boolean favorite) {
        favoriteText.setVisibility(favorite ? View.VISIBLE : View.GONE);
        // The button offers the opposite of the current state.
        favoriteButton.setText(favorite ? labels.getRemove_favorites() : labels.getAdd_to_favorite());
    }

    public final void setLockState(boolean locked) {
        lockText.setVisibility(locked ? View.VISIBLE : View.GONE);
    }

    /**
     * M3U playlists have no locked ids, so the category name is tested for adult words there, in
     * any case, as the load does ("XXX Adult").
     */
    public final boolean isLockedCategory(String categoryId, String categoryName) {
        if (preferences.isPlaylistMode()) {
            String name = categoryName == null ? "" : categoryName.toLowerCase(Locale.ROOT);
            // A category named "Late XXX" becomes "late xxx" and counts as locked, while "Sports"
            // does not.
            return name.contains("adult") || name.contains("xxx") || name.contains("porn");
        }
        // In server mode the category id is looked up in AdultFilterConfig's set.
        return AdultFilterConfig.adultLiveCategoryIds.contains(categoryId);
    }

    /** The favourite flag is stored with the opposite value; LiveChannelCategoryAction 0 redraws. */
    public final void toggleFavorite(EPGChannel channel, int position) {
        if (channel == null) {
            return;
        }
        // The repository gets the flipped value; the callback carries the list position for the
        // redraw.
        ContentRepository.getInstance().setFavorite(channel.getName(), !channel.is_favorite(), new LiveChannelCategoryAction(this, position, 0));
    }

    /** The lock flag is stored with the opposite value; LiveChannelCategoryAction 1 redraws. */
    public final void toggleLock(EPGChannel channel, int position) {
        // Channels of a locked category stay locked, so the toggle returns without storing
        // anything.
        if (channel == null || isLockedCategory(channel.getCategory_id(), channel.getCategory_name())) {
            return;
        }
        ContentRepository.getInstance().setLockState(channel.getName(), !channel.is_locked(), new LiveChannelCategoryAction(this, position, 1));
    }

    /**
     * Asks for the PIN before action runs with channel (ChannelTask 1): 0 record, 1 zap, 2 play
     * now, 3 toggle the lock.
     */
    public final void showLockDialog(EPGChannel channel, int position, int action) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("fragment_channel_lock");
        // A second request while a lock dialog is open closes that dialog and opens no new one.
        if (existing != null) {
            fragmentManager.beginTransaction().remove(existing).commit();
            return;
        }
        // The stored lock password goes to the dialog so it can check the PIN.
        LockDialogFragment dialog = LockDialogFragment.newInstance(preferences.getLockPassword());
        dialog.listener = new ChannelTask(this, action, position, channel, 1);
        dialog.show(fragmentManager, "fragment_channel_lock");
    }

    /** Previous (-1) or next (+1) channel of the list, round the ends; locked ones ask first. */
    public final void zap(int step) {
        if (channels == null || channels.isEmpty()) {
            return;
        }
        // Adding the size before the modulo keeps the index non-negative; with 10 channels, 0 - 1
        // gives 9 and 9 + 1 gives 0.
        channelPos = (channelPos + step + channels.size()) % channels.size();
        EPGChannel channel = channels.get(channelPos);
        String categoryId = categories.get(categoryPos).getId();
        // In the all list, a channel of a locked category asks for the PIN. Outside the locked
        // list, a channel locked on its own asks too.
        if ((categoryId.equalsIgnoreCase("all_id") && isLockedCategory(channel.getCategory_id(), channel.getCategory_name()))
                || (!categoryId.equalsIgnoreCase("lock_id") && channel.is_locked())) {
            // The grid selection is not moved here; the PIN dialog's task plays the channel.
            showLockDialog(channel, channelPos, 1);
            return;
        }
        selectChannel(channel);
        channelGrid.setSelectedPosition(channelPos);
    }

    /** Opens the channel search dialog of the category; LiveChannelCallbacks gets the pick. */
    public final void showSearchDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // At most one search dialog is open at a time.
        if (fragmentManager.findFragmentByTag("fragment_search") != null) {
            return;
        }
        SearchFragment fragment = SearchFragment.newInstance(this, categories.get(categoryPos), categoryPos, preferences.isPlaylistMode());
        fragment.channelListener = new LiveChannelCallbacks(this);
        fragment.show(fragmentManager, "fragment_search");
    }

    /** Leaves with is_changed for the category screen ("" stays there). */
    public final void leave(String changed) {
        // The stream stops before the result is set and the screen finishes.
        releasePlayer();
        Intent intent = new Intent();
        intent.putExtra("is_changed", changed);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvlive_channel_home) {
            leave("home");
        } else if (id == R.id.tvlive_channel_live) {
            leave("live");
        } else if (id == R.id.tvlive_channel_movie) {
            leave("movie");
        } else if (id == R.id.tvlive_channel_series) {
            leave("series");
        } else if (id == R.id.tvlive_channel_btn_search) {
            // The player is released before the search screen starts; onStart builds it again from
            // streamUrl when this screen comes back.
            releasePlayer();
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("is_live", true);
            activityLauncher.launch(intent);
        } else if (id == R.id.tvlive_channel_btn_fav) {
            if (currentChannel != null) {
                boolean wasFavorite = currentChannel.is_favorite();
                toggleFavorite(currentChannel, channelPos);
                // The icon switches at once from the old flag, without waiting for the repository
                // callback.
                updateFavoriteIcon(!wasFavorite);
                Toast.makeText(this, wasFavorite ? labels.getChannel_removed_from_fav() : labels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvlive_channel_btn_lock) {
            if (currentChannel == null) {
                return;
            }
            if (isLockedCategory(currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
                Toast.makeText(this, labels.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
            } else if (currentChannel.is_locked()) {
                // Unlocking needs the PIN (action 3 of ChannelTask 1); locking does not.
                showLockDialog(currentChannel, channelPos, 3);
            } else {
                // Locking needs no PIN, and the lock mark shows at once.
                toggleLock(currentChannel, channelPos);
                setLockState(true);
                Toast.makeText(this, labels.getChannel_locked(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvlive_channel_btn_catch_up) {
            // Playlist mode has no catch-up, and neither does the screen before a channel plays.
            if (preferences.isPlaylistMode() || currentChannel == null) {
                Toast.makeText(this, labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            } else {
                releasePlayer();
                // The channel name reaches CatchUpActivity through LTVApp, not through the intent.
                LTVApp.selectedChannelName = currentChannel.getName();
                activityLauncher.launch(new Intent(this, CatchUpActivity.class));
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Key releases go straight to the default handling; only presses are acted on.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first leaves full screen. Only a second Back, in windowed mode, leaves the
            // screen with an empty is_changed.
            if (fullScreen) {
                fullScreen = false;
                updateFullScreenLayout();
            } else {
                leave("");
            }
            return true;
        }
        // The channel keys zap in both modes; up goes to the previous channel of the list.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
            zap(-1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
            zap(1);
            return true;
        }
        if (fullScreen) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    zap(-1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    zap(1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // OK toggles the overlay; hiding it also cancels the pending hide.
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        handler.removeCallbacks(hideControlsTask);
                        controlLayout.setVisibility(View.GONE);
                    } else {
                        scheduleHideControls();
                    }
                    return true;
                case KeyEvent.KEYCODE_MENU:
                // Menu, Left and Search all open the channel search dialog.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_SEARCH:
                    showSearchDialog();
                    return true;
                default:
                    // Other keys in full screen get the default handling.
                    return super.dispatchKeyEvent(event);
            }
        }
        // Up from the search box opens the tab row; Down from the tabs goes back to the list.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && searchEdit.hasFocus()) {
            setMenuVisible(true);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && (homeText.hasFocus() || liveText.hasFocus() || movieText.hasFocus() || seriesText.hasFocus())) {
            setMenuVisible(false);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // After onStop released the player, the stream restarts from streamUrl; before any channel
        // has played, streamUrl is null and nothing starts.
        if (player == null && streamUrl != null) {
            preparePlayer(streamUrl);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The pending guide load and hide are cancelled so neither runs against a stopped screen.
        handler.removeCallbacks(epgLoadTask);
        handler.removeCallbacks(hideControlsTask);
        releasePlayer();
    }
}

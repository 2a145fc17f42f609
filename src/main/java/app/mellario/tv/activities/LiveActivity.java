/*
 * Runs the live TV screen, which has three windowed panels and a full-screen player. onCreate
 * restores the saved category and channel, builds the two grids and plays the saved channel.
 * setCurrentChannel is the single place that saves positions, builds the stream URL and swaps the
 * player. zap and number-key jumps reuse it, and both ask for the PIN first on locked channels.
 * Delayed work (guide load, overlay hiding, number jumps) runs as runnables on one main-thread
 * handler, and countdown fields on this activity drive them. onStop removes those runnables and
 * releases the player, and onStart rebuilds it from the kept streamUrl.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import adapters.LiveCategoryAdapter;
import adapters.MultiTypeAdapter;
import data.ContentRepository;
import app.mellario.tv.R;
import app.mellario.tv.TaggedHolder;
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
 * The TV live screen: a category menu, the channels of the chosen category and the player with its
 * programme guide. A click on the playing channel (or Enter) goes full screen; there Up/Down zap,
 * number keys jump to a channel number, and Back returns to the lists. Long press on a channel
 * toggles its favourite flag; locked channels and categories ask for the PIN.
 */
public class LiveActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Registered in a field initializer so it exists before the activity is started, as the result
     * API requires; results of the screens launched through it go to LiveActivityCallback.
     */
    public final androidx.activity.result.ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new LiveActivityCallback(this));
    /**
     * All delayed tasks post to this main-looper handler so they can touch views; onStop and
     * onDestroy remove them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PreferencesHelper preferences;
    public WordModels labels = new WordModels();

    /**
     * Taken from LTVApp as loaded by the playlist; the first five rows are fixed and user groups
     * follow from row 5.
     */
    public List<CategoryModel> categories;
    /**
     * The channels of categoryIndex; channelIndex, zap and the channel grid all index into this
     * list.
     */
    public RealmResults<EPGChannel> channels;
    public List<CatchUpEpg> epgList;
    public LiveCategoryAdapter categoryAdapter;
    public MultiTypeAdapter channelAdapter;

    /** Position of the shown category; rows 0-4 are add group, recent, all, favourites, locked. */
    public int categoryIndex = 2;
    /**
     * Only read for the key rule that Up on the first category row moves the focus to the search
     * button.
     */
    public int focusedCategory;
    public int channelIndex;
    /**
     * Set together with channelIndex by number-key jumps.
     */
    public int pendingIndex;
    public String groupName = "";

    public EPGChannel currentChannel;
    /**
     * streamUrl is kept after the player is released so onStart can rebuild playback.
     */
    public String streamId = "";
    public String streamUrl;
    public String channelName = "";
    /**
     * Reset to 0 by setCurrentChannel for each channel.
     */
    public int retryCount;

    public PlayerView playerView;
    public ExoPlayer player;

    public View rootLayout, menuLayout, channelsPanel, epgPanel, playerFrame, searchPanel;
    public LiveVerticalGridView categoryGrid;
    public LiveVerticalGridView channelGrid;
    public EditText searchText;
    public TextView groupText, nameText, favoriteText, lockText, nowText, nextText;
    public TextView infoNameText, infoNowText, infoNextText, errorView, typedNumberView;
    public TextView searchButton, favoriteButton, lockButton, catchUpButton;
    public ProgressBar nowProgress;
    public ImageView channelImage;
    public View controlLayout;

    /**
     * Toggled by a click on the playing channel or Enter, and cleared by Back;
     * updateFullScreenLayout applies it.
     */
    public boolean fullScreen;
    /** Full screen: 1 while the channel overlay shows, 2 for the bare picture. */
    public int displayMode = 2;

    /** Short-EPG load after the focus settles (TaskRunnable 0, counted down by epgLoadDelay). */
    public TaskRunnable epgLoadTask;
    public int epgLoadDelay;
    /** Hides the channel overlay after infoHideCountdown seconds (LiveTimerRunnable 0). */
    public LiveTimerRunnable hideControlsTask;
    public int infoHideCountdown;

    /** Number keys: the digits typed, their value and the jump once no key came for two seconds. */
    public String typedNumber = "";
    public int typedChannelNumber;
    public int channelNumberCountdown;
    public LiveTimerRunnable channelNumberTask;
    public EPGChannel selectedChannel;
    public int selectedChannelPosition;

    /** Opens the PIN dialog for a locked category; TaggedHolder 1 loads it after the right PIN. */
    public static void showLockFragment(LiveActivity activity, int position) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("fragment_lock");
        if (existing != null) {
            fragmentManager.beginTransaction().remove(existing).commit();
            return;
        }
        LockDialogFragment dialog = LockDialogFragment.newInstance(activity.preferences.getLockPassword());
        dialog.listener = new TaggedHolder(position, 1, activity);
        dialog.show(fragmentManager, "fragment_lock");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // Keeps the screen from dimming while live TV plays without touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = new PreferencesHelper(this);
        // Replaces the empty WordModels with the loaded labels before any view text is set.
        labels = AppHelper.getWordModels(this);

        rootLayout = findViewById(R.id.tvlive_live_root);
        menuLayout = findViewById(R.id.tvlive_live_menu);
        channelsPanel = findViewById(R.id.tvlive_live_channels_panel);
        epgPanel = findViewById(R.id.tvlive_live_epg_panel);
        playerFrame = findViewById(R.id.tvlive_live_player_frame);
        searchPanel = findViewById(R.id.tvlive_live_search_panel);
        categoryGrid = findViewById(R.id.tvlive_live_categories);
        channelGrid = findViewById(R.id.tvlive_live_channel_list);
        searchText = findViewById(R.id.tvlive_live_search);
        groupText = findViewById(R.id.tvlive_live_group);
        playerView = findViewById(R.id.tvlive_live_player);
        controlLayout = findViewById(R.id.tvlive_live_controls);
        nameText = findViewById(R.id.tvlive_live_name);
        favoriteText = findViewById(R.id.tvlive_live_fav);
        lockText = findViewById(R.id.tvlive_live_lock);
        nowText = findViewById(R.id.tvlive_live_now);
        nowProgress = findViewById(R.id.tvlive_live_now_progress);
        nextText = findViewById(R.id.tvlive_live_next);
        errorView = findViewById(R.id.tvlive_live_error);
        typedNumberView = findViewById(R.id.tvlive_live_number);
        channelImage = findViewById(R.id.tvlive_live_info_icon);
        infoNameText = findViewById(R.id.tvlive_live_info_name);
        infoNowText = findViewById(R.id.tvlive_live_info_now);
        infoNextText = findViewById(R.id.tvlive_live_info_next);
        searchButton = findViewById(R.id.tvlive_live_btn_search);
        favoriteButton = findViewById(R.id.tvlive_live_btn_fav);
        lockButton = findViewById(R.id.tvlive_live_btn_lock);
        catchUpButton = findViewById(R.id.tvlive_live_btn_catch_up);
        TextView titleText = findViewById(R.id.tvlive_live_title);

        titleText.setText(labels.getLive_tv());
        searchButton.setText(labels.getSearch());
        favoriteButton.setText(labels.getFavorite());
        lockButton.setText(labels.getLock());
        catchUpButton.setText(labels.getCatch_up());
        searchText.setHint(labels.getSearch());
        searchButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        // Typed search text is handed to SearchTextWatcher mode 1, which filters with this
        // activity.
        searchText.addTextChangedListener(new SearchTextWatcher(1, this));
        // Remote keys are handled in dispatchKeyEvent, so the player's own control bar is turned
        // off.
        playerView.setUseController(false);
        progressTo(nowProgress, 0);

        // LiveTimerRunnable 0 hides the overlay and 1 ends number entry; both are created once and
        // re-posted, which lets removeCallbacks cancel them.
        hideControlsTask = new LiveTimerRunnable(this, 0);
        channelNumberTask = new LiveTimerRunnable(this, 1);

        // Applied before the categories are read, so hidden live ids are filtered out of what this
        // screen shows.
        AdultFilterConfig.applyLiveFilter(this, preferences.getHiddenLiveIds());
        categories = LTVApp.liveCategories;
        // Without a loaded playlist there are not even the fixed rows: nothing to show.
        if (categories == null || categories.size() < 3) {
            Toast.makeText(this, labels.getNo_channels(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The saved row must point into the list, must not be row 0, and must not be a locked or
        // lock_id category, which would skip the PIN. For example, a saved 40 with 20 categories
        // falls back to 2.
        categoryIndex = preferences.getCategoryPosition();
        // A saved position outside the list, the add-group row, or a locked category opens "all".
        if (categoryIndex < 1 || categoryIndex > categories.size() - 1
                || isLockedCategory(categories.get(categoryIndex).getId(), categories.get(categoryIndex).getName())
                || categories.get(categoryIndex).getId().equalsIgnoreCase("lock_id")) {
            categoryIndex = 2;
        }
        channels = queryChannels(categoryIndex);
        // An empty saved category falls back once to row 2; if that is also empty, the empty
        // branch below shows no guide.
        if (channels.isEmpty() && categoryIndex != 2) {
            categoryIndex = 2;
            channels = queryChannels(categoryIndex);
        }
        // The int sum is computed before the string is joined, so categoryIndex 2 gives "3 • Group
        // : " followed by the name, a 1-based row number.
        groupName = categoryIndex + 1 + " \u2022 Group : " + categories.get(categoryIndex).getName();
        channelIndex = preferences.getChannelPosition();
        // With no channels, size()-1 is -1, so any saved position resets to 0; get() is still
        // skipped by the isEmpty check below.
        if (channelIndex < 0 || channelIndex > channels.size() - 1) {
            channelIndex = 0;
        }

        // Both grids have one column and do not wrap, and they keep focus across relayouts so an
        // adapter refresh does not drop the remote's focus.
        categoryAdapter = new LiveCategoryAdapter(this, categories, preferences.isPlaylistMode(), false, categoryIndex, new SelectionCallback(1, this));
        categoryGrid.setNumColumns(1);
        categoryGrid.setLoop(false);
        categoryGrid.setPreserveFocusAfterLayout(true);
        categoryGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(7, new View[1]));
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setSelectedPosition(categoryIndex);

        channelAdapter = new MultiTypeAdapter(this, channels, channelIndex, new ChannelClickHandler(0, this));
        channelGrid.setNumColumns(1);
        channelGrid.setLoop(false);
        channelGrid.setPreserveFocusAfterLayout(true);
        channelGrid.setOnChildViewHolderSelectedListener(new ItemSelectionListener(7, new View[1]));
        channelGrid.setAdapter(channelAdapter);
        channelGrid.setSelectedPosition(channelIndex);

        fullScreen = false;
        // Runs with fullScreen false, so the lists are visible and the channel grid has the focus
        // before playback starts.
        updateFullScreenLayout();
        if (!channels.isEmpty()) {
            EPGChannel channel = channels.get(channelIndex);
            // A locked channel asks for the PIN first; action 3 then plays channelIndex.
            if (channel.is_locked()) {
                showLockDialog(channel, channelIndex, 3);
            } else {
                selectChannel(channel);
            }
        } else {
            showEpg(null);
        }
    }

    /** The channels of the category at index: user groups (rows 5 on) by their stored names. */
    public final RealmResults<EPGChannel> queryChannels(int index) {
        // User groups fill rows 5 to groups+4. With two groups, rows 5 and 6 map to group names 0
        // and 1, and row 7 and beyond are server or playlist categories.
        int groups = preferences.getGroupNames().size();
        if (index > 4 && index < groups + 5) {
            return ContentRepository.getInstance().getGroupChannels("", preferences.getGroupChannels((String) preferences.getGroupNames().get(index - 5)));
        }
        return ContentRepository.getInstance().getChannels(categories.get(index), "", preferences.isPlaylistMode(), preferences.getSortOrder());
    }

    /**
     * Makes channel the current one and plays it: the positions are saved, the stream address is
     * the M3U entry's URL or the server's live URL, and the channel joins the recent list.
     */
    public final void setCurrentChannel(EPGChannel channel) {
        // Nothing is saved or played for a null channel.
        if (channel == null) {
            return;
        }
        // The positions are saved before playback, so the next start reopens this channel even if
        // the stream fails.
        preferences.setCategoryPosition(categoryIndex);
        preferences.setChannelPosition(channelIndex);
        currentChannel = channel;
        // Each channel gets its own retry budget; PlaybackEventListener counts the errors.
        retryCount = 0;
        streamId = channel.getStream_id();
        channelName = channel.getName();
        nameText.setText(channel.getNum() + " " + channelName);
        updateFavoriteIcon(channel.is_favorite());
        setLockState(channel.is_locked());
        // Playlist mode plays the entry's own URL; otherwise the live URL is built from the saved
        // server, account, stream id and format.
        if (preferences.isPlaylistMode()) {
            streamUrl = channel.getUrl();
        } else {
            streamUrl = AppHelper.buildLiveUrl(preferences.getServerUrl(), preferences.getUsername(), preferences.getPassword(), streamId, preferences.getStreamFormat());
        }
        // Channels of locked categories stay out of the recent list.
        if (isLockedCategory(channel.getCategory_id(), channel.getCategory_name())) {
            setLockState(true);
        } else {
            ContentRepository.getInstance().setRecent(channelName, true, new LiveActivityCallback(this));
        }
        channelAdapter.setSelectedPosition(channelIndex);
        // The old player is released first. preparePlayer overwrites the field, so an unreleased
        // player would keep running with no reference left to stop it.
        releasePlayer();
        preparePlayer(streamUrl);
    }

    /** A channel row was clicked: play it, load its guide and show the overlay. */
    public final void selectChannel(EPGChannel channel) {
        setCurrentChannel(channel);
        // Playlists have no short-EPG call, so the panel just shows "no information".
        if (preferences.isPlaylistMode()) {
            showEpg(null);
        } else {
            // The pending guide load for the previous channel is cancelled so its result cannot
            // overwrite this channel's guide.
            handler.removeCallbacks(epgLoadTask);
            scheduleEpgLoad(streamId);
        }
        showChannelInfo(channelIndex);
        controlLayout.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideControlsTask);
        scheduleHideControls();
    }

    /** Builds a new player for url; PlaybackEventListener 1 reconnects and retries. */
    public final void preparePlayer(String url) {
        // A channel without an address leaves player null and shows nothing; errorView is not
        // reset in that case.
        if (url == null || url.isEmpty()) {
            return;
        }
        errorView.setVisibility(View.GONE);
        // A fresh error state for each stream: the previous error message is hidden before the new
        // player starts.
        player = PlayerFactory.play(this, playerView, url, channelName, new PlaybackEventListener(this, 1));
    }

    /** Does nothing without a player, so it may be called more than once. */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        // The view is detached after release, so it does not keep a reference to the dead player;
        // player null marks the released state for onStart.
        player.stop();
        player.release();
        player = null;
        playerView.setPlayer(null);
    }

    /** Loads the short programme guide of the stream now; LiveActivityCallback shows it. */
    public final void loadEpg(String id) {
        try {
            // The result arrives asynchronously on LiveActivityCallback; a failure to build the
            // request shows "no information" instead of throwing.
            ApiClient.createService(preferences.getServerUrl()).get_short_epg(preferences.getUsername(), preferences.getPassword(), id).enqueue(new LiveActivityCallback(this));
        } catch (Exception e) {
            showEpg(null);
        }
    }

    /** Loads the guide half a second later, so quick moves through the list load only the last. */
    public final void scheduleEpgLoad(String id) {
        // Callers remove the previous task first, so only the newest id's task stays alive; run()
        // is called directly to start its countdown now.
        epgLoadDelay = 1;
        epgLoadTask = new TaskRunnable(this, 0, id);
        epgLoadTask.run();
    }

    /** Shows the current and next programme; null or an empty list shows "no information". */
    public final void showEpg(List<CatchUpEpg> list) {
        // Item 0 is taken as the current programme and item 1 as the next. Start times are seconds
        // and are multiplied as long into milliseconds.
        if (list != null && !list.isEmpty()) {
            CatchUpEpg now = list.get(0);
            String nowLine = theme.ActivityTheme.formatTime(now.getStart_timestamp() * 1000L, this) + "  " + theme.ActivityTheme.formatTitle(now.getTitle());
            nowText.setText(nowLine);
            infoNowText.setText(nowLine);
            progressTo(nowProgress, now.getProgress());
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
        nextText.setText("");
        infoNextText.setText("");
        progressTo(nowProgress, 0);
    }

    /**
     * Clamps to 0–100 on a fixed max of 100, so 130 shows a full bar and -5 an empty one.
     */
    private static void progressTo(ProgressBar bar, int percent) {
        bar.setMax(100);
        bar.setProgress(Math.max(0, Math.min(100, percent)));
    }

    /** Shows group, number, name and logo of the channel at index in the guide panel. */
    public final void showChannelInfo(int index) {
        // The group line is set even for an out-of-range index; only the channel part is skipped.
        groupText.setText(groupName);
        if (channels == null || index < 0 || index >= channels.size()) {
            return;
        }
        EPGChannel channel = channels.get(index);
        infoNameText.setText(channel.getNum() + " " + channel.getName());
        String icon = channel.getStream_icon();
        // An empty or missing logo URL shows the app logo; a failing URL falls back to it through
        // error().
        if (icon != null && !icon.isEmpty()) {
            Glide.with(this).load(icon).placeholder(R.drawable.home_logo).error(R.drawable.home_logo).into(channelImage);
        } else {
            Glide.with(this).load(R.drawable.home_logo).into(channelImage);
        }
    }

    /** A number-key jump landed on position: it becomes the current row. */
    public final void updateChannelPosition(int position) {
        channelIndex = position;
        pendingIndex = position;
        preferences.setChannelPosition(position);
        showChannelInfo(position);
    }

    /** Shows the channel overlay and hides it again after five seconds. */
    public final void scheduleHideControls() {
        // Posting after removeCallbacks keeps one countdown. Every call restarts it at five
        // seconds, so each zap extends the overlay.
        controlLayout.setVisibility(View.VISIBLE);
        infoHideCountdown = 5;
        updateDisplayMode(true);
        handler.removeCallbacks(hideControlsTask);
        hideControlsTask.run();
    }

    /** Full screen keeps the focus on the picture, so Up/Down zap whether the overlay shows or not. */
    public final void updateDisplayMode(boolean overlay) {
        // displayMode is what Enter in full screen tests to decide whether to hide or show the
        // overlay.
        displayMode = overlay ? 1 : 2;
        controlLayout.setVisibility(overlay ? View.VISIBLE : View.GONE);
        if (fullScreen) {
            // Focus stays on the player frame, so the D-pad keys reach dispatchKeyEvent's
            // full-screen branch and not a hidden list.
            playerFrame.requestFocus();
        }
    }

    /** Full screen hides the menu, the channel list and the guide panel; windowed shows them again. */
    public final void updateFullScreenLayout() {
        if (fullScreen) {
            hideSearchPanel();
            menuLayout.setVisibility(View.GONE);
            channelsPanel.setVisibility(View.GONE);
            epgPanel.setVisibility(View.GONE);
            // The player frame can take focus only in full screen; windowed, the focus goes back
            // to the channel grid on the playing row.
            playerFrame.setFocusable(true);
            playerFrame.requestFocus();
            handler.removeCallbacks(hideControlsTask);
            scheduleHideControls();
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            channelsPanel.setVisibility(View.VISIBLE);
            epgPanel.setVisibility(View.VISIBLE);
            playerFrame.setFocusable(false);
            channelAdapter.setSelectedPosition(channelIndex);
            channelGrid.setSelectedPosition(channelIndex);
            channelGrid.requestFocus();
        }
    }

    /** The category menu; hidden, the channel list takes the focus. */
    public final void setMenuVisible(boolean visible) {
        if (visible) {
            menuLayout.setVisibility(View.VISIBLE);
            categoryGrid.setSelectedPosition(categoryIndex);
            categoryGrid.requestFocus();
        } else if (!fullScreen) {
            channelGrid.requestFocus();
        }
    }

    public final void hideSearchPanel() {
        // The keyboard is closed before the panel hides, so it does not stay open over the lists.
        if (searchPanel.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
            }
            searchPanel.setVisibility(View.GONE);
        }
    }

    public final void updateFavoriteIcon(boolean favorite) {
        favoriteText.setVisibility(favorite ? View.VISIBLE : View.GONE);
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
            // Lower-casing with Locale.ROOT makes the test independent of the device language. For
            // example, "XXX Adult" becomes "xxx adult" and matches.
            String name = categoryName == null ? "" : categoryName.toLowerCase(Locale.ROOT);
            return name.contains("adult") || name.contains("xxx") || name.contains("porn");
        }
        // Server mode relies only on the ids the adult filter collected at load time.
        return AdultFilterConfig.adultLiveCategoryIds.contains(categoryId);
    }

    /** The favourite flag is stored with the opposite value; LiveCategoryAction 0 redraws. */
    public final void toggleFavorite(EPGChannel channel, int position) {
        if (channel == null) {
            return;
        }
        // Reads the flag before the write; the callback redraws the row at position.
        ContentRepository.getInstance().setFavorite(channel.getName(), !channel.is_favorite(), new LiveCategoryAction(this, position, 0));
    }

    /** The lock flag is stored with the opposite value; LiveCategoryAction 1 redraws. */
    public final void toggleLock(EPGChannel channel, int position) {
        // Channels of an adult category are always locked, so their lock flag is never changed.
        if (channel == null || isLockedCategory(channel.getCategory_id(), channel.getCategory_name())) {
            return;
        }
        ContentRepository.getInstance().setLockState(channel.getName(), !channel.is_locked(), new LiveCategoryAction(this, position, 1));
    }

    /**
     * Asks for the PIN before action runs with channel (ChannelTask 0): 0 record, 1 zap, 2 play
     * now, 3 reload channelIndex, 4 toggle the lock.
     */
    public final void showLockDialog(EPGChannel channel, int position, int action) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // As with showLockFragment, an open dialog is closed and the action is dropped, so the
        // user has to call again.
        Fragment existing = fragmentManager.findFragmentByTag("fragment_channel_lock");
        if (existing != null) {
            fragmentManager.beginTransaction().remove(existing).commit();
            return;
        }
        LockDialogFragment dialog = LockDialogFragment.newInstance(preferences.getLockPassword());
        dialog.listener = new ChannelTask(this, action, position, channel, 0);
        dialog.show(fragmentManager, "fragment_channel_lock");
    }

    /** Before AddGroupActivity opens; its result plays the current channel again. */
    public final void prepareAddGroup() {
        // The player is released so nothing plays under the group screen; the result callback
        // starts playback again.
        releasePlayer();
    }

    /**
     * Leaving the recent list: the saved positions are pointed at the current channel in its own
     * category, so the next start does not land in the recent list.
     */
    public final void restoreChannelSelection() {
        if (currentChannel == null) {
            return;
        }
        // Rows 0–4 are skipped because they hold no channels of their own. With no match the
        // category falls back to 2 and the channel to 0.
        int savedCategory = 2;
        for (int i = 5; i < categories.size(); i++) {
            CategoryModel category = categories.get(i);
            // Playlist categories have no usable ids, so they match by name, case-insensitively;
            // server categories match by id.
            boolean match = preferences.isPlaylistMode()
                    ? category.getName().equalsIgnoreCase(currentChannel.getCategory_name())
                    : category.getId().equalsIgnoreCase(currentChannel.getCategory_id());
            if (match) {
                savedCategory = i;
                break;
            }
        }
        RealmResults<EPGChannel> list = queryChannels(savedCategory);
        int savedChannel = 0;
        for (int i = 0; i < list.size(); i++) {
            // Channels are matched by name in the found category's list, case-insensitively.
            if (list.get(i).getName().equalsIgnoreCase(currentChannel.getName())) {
                savedChannel = i;
                break;
            }
        }
        preferences.setCategoryPosition(savedCategory);
        preferences.setChannelPosition(savedChannel);
    }

    /** Previous (-1) or next (+1) channel of the list, round the ends; locked ones ask first. */
    public final void zap(int step) {
        if (channels == null || channels.isEmpty()) {
            return;
        }
        // Adding size before the modulo keeps the index positive. With 10 channels, index 0 and
        // step -1 give 9, and index 9 and step +1 give 0.
        channelIndex = (channelIndex + step + channels.size()) % channels.size();
        EPGChannel channel = channels.get(channelIndex);
        String categoryId = categories.get(categoryIndex).getId();
        // In "all" a channel from an adult category needs the PIN. Outside the lock category any
        // locked channel needs it, while inside lock_id locked channels play directly.
        if ((categoryId.equalsIgnoreCase("all_id") && isLockedCategory(channel.getCategory_id(), channel.getCategory_name()))
                || (!categoryId.equalsIgnoreCase("lock_id") && channel.is_locked())) {
            // channelIndex has already moved, so the dialog's action 1 plays that position after
            // the right PIN.
            showLockDialog(channel, channelIndex, 1);
            return;
        }
        setCurrentChannel(channel);
        if (preferences.isPlaylistMode()) {
            showEpg(null);
        } else {
            handler.removeCallbacks(epgLoadTask);
            scheduleEpgLoad(streamId);
        }
        showChannelInfo(channelIndex);
        // The windowed grid follows the zap, so leaving full screen lands on the playing row.
        channelGrid.setSelectedPosition(channelIndex);
        handler.removeCallbacks(hideControlsTask);
        scheduleHideControls();
    }

    /** A digit of a channel number: the jump runs two seconds after the last digit. */
    public final void typeDigit(int digit) {
        // At most four digits. A fifth key starts a new number, so 1,2,3,4,5 shows "5"; four
        // digits always fit in an int.
        if (typedNumber.length() >= 4) {
            typedNumber = "";
        }
        typedNumber = typedNumber + digit;
        typedChannelNumber = Integer.parseInt(typedNumber);
        typedNumberView.setText(typedNumber);
        typedNumberView.setVisibility(View.VISIBLE);
        // A new number starts a new search, so an earlier match is not played again.
        selectedChannel = null;
        // Every digit restarts the two-second countdown, so the jump happens only after the last
        // key.
        channelNumberCountdown = 2;
        handler.removeCallbacks(channelNumberTask);
        channelNumberTask.run();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvlive_live_btn_search) {
            if (searchPanel.getVisibility() == View.VISIBLE) {
                hideSearchPanel();
                channelGrid.requestFocus();
            } else {
                searchPanel.setVisibility(View.VISIBLE);
                searchText.requestFocus();
            }
        } else if (id == R.id.tvlive_live_btn_fav) {
            if (currentChannel != null) {
                // The icon is flipped at once from the old value and does not wait for the stored
                // result.
                boolean wasFavorite = currentChannel.is_favorite();
                toggleFavorite(currentChannel, channelIndex);
                updateFavoriteIcon(!wasFavorite);
                Toast.makeText(this, wasFavorite ? labels.getChannel_removed_from_fav() : labels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvlive_live_btn_lock) {
            if (currentChannel == null) {
                return;
            }
            // Adult-category channels only get a message; their lock cannot be changed here.
            if (isLockedCategory(currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
                Toast.makeText(this, labels.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
            } else if (currentChannel.is_locked()) {
                // Unlocking needs the PIN (action 4); locking does not.
                showLockDialog(currentChannel, channelIndex, 4);
            } else {
                toggleLock(currentChannel, channelIndex);
                setLockState(true);
                Toast.makeText(this, labels.getChannel_locked(), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tvlive_live_btn_catch_up) {
            if (preferences.isPlaylistMode() || currentChannel == null) {
                Toast.makeText(this, labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            } else {
                // The player stops before catch-up playback takes over; onStart rebuilds it from
                // streamUrl on return.
                releasePlayer();
                // The catch-up screen reads the channel from LTVApp and not from the intent.
                LTVApp.selectedChannelName = currentChannel.getName();
                activityLauncher.launch(new Intent(this, CatchUpActivity.class));
            }
        }
    }

    /** Opens the channel search dialog of the current category; LiveActivityCallback gets the pick. */
    public final void showSearchDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // An open search dialog is left as it is, so a repeated key does not stack another.
        if (fragmentManager.findFragmentByTag("fragment_search") != null) {
            return;
        }
        SearchFragment fragment = SearchFragment.newInstance(this, categories.get(categoryIndex), categoryIndex, preferences.isPlaylistMode());
        fragment.channelListener = new LiveActivityCallback(this);
        fragment.show(fragmentManager, "fragment_search");
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up and repeat-free events pass on unchanged.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        // Digits go to the number jump except while the search field has focus, where they are
        // typed as text.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && !searchText.hasFocus()) {
            typeDigit(keyCode - KeyEvent.KEYCODE_0);
            return true;
        }
        switch (keyCode) {
            // Back closes layers one at a time: search panel, then full screen, then the screen
            // itself.
            case KeyEvent.KEYCODE_BACK:
                if (searchPanel.getVisibility() == View.VISIBLE) {
                    hideSearchPanel();
                    channelGrid.requestFocus();
                } else if (fullScreen) {
                    fullScreen = false;
                    updateFullScreenLayout();
                } else {
                    // Leaving the recent list, the saved positions are pointed at the channel's
                    // own category first.
                    if (currentChannel != null && categories.get(categoryIndex).getId().equalsIgnoreCase("resume_id")) {
                        restoreChannelSelection();
                    }
                    releasePlayer();
                    finish();
                }
                return true;
            case KeyEvent.KEYCODE_CHANNEL_UP:
                zap(-1);
                return true;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                zap(1);
                return true;
            case KeyEvent.KEYCODE_SEARCH:
                if (fullScreen) {
                    showSearchDialog();
                } else {
                    releasePlayer();
                    Intent intent = new Intent(this, SearchActivity.class);
                    intent.putExtra("is_live", true);
                    activityLauncher.launch(intent);
                }
                return true;
            default:
                break;
        }
        // In full screen, Up/Down zap, Enter toggles the overlay and Left/Menu open the search;
        // other keys go to the framework.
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
                    if (displayMode == 1) {
                        handler.removeCallbacks(hideControlsTask);
                        updateDisplayMode(false);
                    } else {
                        scheduleHideControls();
                    }
                    return true;
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    showSearchDialog();
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        }
        // Windowed, Left from the channels opens the category menu and Right from the menu returns
        // to the channels.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && channelGrid.hasFocus()) {
            setMenuVisible(true);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && categoryGrid.hasFocus()) {
            setMenuVisible(false);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && categoryGrid.hasFocus() && focusedCategory == 0) {
            searchButton.requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Rebuilds playback after onStop released it; before any channel has played, streamUrl is
        // null and nothing starts.
        if (player == null && streamUrl != null) {
            preparePlayer(streamUrl);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The pending timers are removed before the release, so none fires on a stopped screen.
        handler.removeCallbacks(epgLoadTask);
        handler.removeCallbacks(hideControlsTask);
        handler.removeCallbacks(channelNumberTask);
        releasePlayer();
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending runnable and message of this handler, including any
        // not removed in onStop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

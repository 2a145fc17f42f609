/*
 * Plays live TV channels on a phone in an ExoPlayer view, either in a split layout beside a
 * channel list with EPG details or in full screen with overlay controls that hide on a timer.
 * onCreate wires the views, picks the saved category, loads its channels and starts the first one
 * through playChannel, which builds the stream URL, records the channel as recent and rebuilds the
 * player with initPlayer. Next and previous pass through lock checks that may open a lock dialog
 * before playChannel runs, and each channel change starts an EPG load through loadEpg, with lists
 * shown through setEpgList and showEpg. While a cast session is connected, the local player is
 * paused and castToDevice sends the stream as an HLS URL built by toM3u8Url. The player is built
 * and released in pairs around onStart and onStop, or onResume and onPause on API 23 and lower,
 * and the public fields are shared with helper callbacks that are built with this activity.
 */
package app.mellario.tv.activities.mobile;

import data.ContentRepository;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.R;
import app.mellario.tv.TaggedHolder;
import app.mellario.tv.activities.CatchUpActivity;
import app.mellario.tv.activities.ChannelClickHandler;
import app.mellario.tv.activities.ChannelTask;
import app.mellario.tv.activities.PlaybackEventListener;
import app.mellario.tv.activities.PlayerEventLogger;
import app.mellario.tv.activities.SearchActivity;
import app.mellario.tv.activities.SearchTextWatcher;
import app.mellario.tv.activities.TaskRunnable;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.WordModels;

import callbacks.LiveChannelCallbacks;
import callbacks.LiveChannelTimerTask;
import callbacks.MultiActionCallback;
import callbacks.VolumeObserver;

import com.bumptech.glide.Glide;
import callbacks.BackKeyCallback;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.images.WebImage;

import adapters.EpgAdapter;
import adapters.MultiTypeAdapter;

import login.AdultFilterConfig;


import fragments.LockDialogFragment;
import fragments.SearchFragment;


import io.realm.RealmResults;

import app.network.ApiClient;

import listeners.ButtonClickListener;

import java.util.ArrayList;
import java.util.List;

import standin.cast.CastButtonFactory;
import standin.cast.CastContext;
import standin.cast.CastSession;
import standin.cast.RemoteMediaClient;
import standin.cast.SessionManager;

import theme.ActivityTheme;
import utils.CastHelper;
import utils.PlayerFactory;


/**
 * The activity is its own click and seek-bar listener, so every button, text tab and tap view
 * shares onClick, and the volume and brightness bars share onProgressChanged. Its fields are
 * public and are handed, with the activity, to helper objects such as LiveChannelCallbacks and
 * LiveChannelTimerTask.
 */
public class LiveChannelMobileActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public String streamUrl;
    public String channelName;
    /**
     * showChannelInfo writes this value into groupText, so that label always shows an empty
     * string.
     */
    public final String groupName = "";
    /**
     * Index into categories. playChannel saves it to settings and onCreate restores it, where a
     * value past the end becomes 1. In onCreate an index above 4 can select a custom group instead
     * of a category.
     */
    public int categoryIndex = 0;
    /**
     * Position of the playing channel in channelList. Next and previous wrap it: with 5 channels,
     * next from 4 gives 0 and previous from 0 gives 4.
     */
    public int channelIndex = 0;
    public int pendingIndex = 0;
    public int retryCount = 0;
    /**
     * Counter for the resolution button, stepped modulo 4: 0 Fill, 1 Fit, 2 16:9, 3 4:3. It starts
     * at 1 while the view starts in zoom mode, so the first tap gives 2 and shows "16:9".
     */
    public int resolutionMode = 1;
    /**
     * Stream id of the current channel, used to build the server URL and to request EPG. Empty
     * until a channel is played.
     */
    public String streamId = "";
    /**
     * True shows only the player and its overlay controls, false the split layout. Read by
     * applyScreenMode, set from the "is_full" extra in onCreate and cleared by Back.
     */
    public boolean fullScreen = false;
    /**
     * Main-thread handler. Callbacks of the task fields are removed from it before those fields
     * are replaced with new tasks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public static final int ZERO_CONSTANT = 0;
    public TextView channelNameLabel;
    public ConstraintLayout surfaceLayout;
    public ConstraintLayout rootLayout;
    public ImageView placeholderImage;
    public ConstraintLayout controlLayout;
    public ImageButton playButton;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageButton resolutionButton;
    public ImageButton lockButton;
    public ImageButton backButton;
    public Button catchUpButton;
    public ImageButton fullCatchUpButton;
    public Button favoriteButton;
    public ImageButton fullFavoriteButton;
    public Button searchButton;
    public ImageButton fullSearchButton;
    public SeekBar progressBar;
    public MediaRouteButton castButton;
    public CastContext castManager;
    public SessionManager castSessionManager;
    public RecyclerView channelRecycler;
    public RecyclerView epgRecycler;
    public ImageView channelImage;
    public TextView groupText;
    public TextView nameText;
    public TextView currentTimeText;
    public TextView currentProgramText;
    public TextView nextTimeText;
    public TextView nextProgramText;
    public TextView resolutionText;
    public TextView homeText;
    public TextView liveText;
    public TextView movieText;
    public TextView seriesText;
    public TextView backLabel;
    public PlayerView playerView;
    public AspectRatioFrameLayout contentFrame;
    public ExoPlayer player;
    public SeekBar volumeBar;
    public SeekBar brightnessBar;
    public View clickView;
    public EditText searchEditText;
    public ArrayList<CategoryModel> categories;
    public RealmResults<EPGChannel> channelList;
    public List<CatchUpEpg> epgList;
    public EPGChannel currentChannel;
    public int epgLoadDelay;
    /**
     * Localised UI strings loaded in onCreate. Button texts, toasts and EPG placeholders are read
     * from here, apart from the fixed cast messages in castToDevice.
     */
    public WordModels labels;
    public MultiTypeAdapter channelAdapter;
    public EpgAdapter epgAdapter;
    /**
     * Built once in onCreate with the user agent from settings. initPlayer hands it to each new
     * media source factory, so it must exist before the first initPlayer.
     */
    public DataSource.Factory dataSourceFactory;
    public PreferencesHelper settings;
    public AudioManager audioManager;
    public VolumeObserver volumeObserver;
    public TaskRunnable epgLoadTask;
    /**
     * Current hide timer for controlLayout. It is removed from handler before showControls
     * replaces it, and showControls starts the new one with a direct run() call.
     */
    public LiveChannelTimerTask hideControlsTask;
    /**
     * Timer that follows each resolution change. It is built after the old one is removed from
     * handler and after resolutionHideDelay is set to 2.
     */
    public LiveChannelTimerTask hideResolutionTask;
    public int controlsTimeout;
    public int resolutionHideDelay;
    /**
     * Created in onCreate. Its isCasting() decides at each playback step whether the local player
     * or the cast device is driven.
     */
    public CastHelper castHelper;
    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity starts. Search and catch-up screens are launched through it, and their results
     * go to a LiveChannelCallbacks.
     */
    public final androidx.activity.result.ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LiveChannelCallbacks(this));
    /**
     * Added to castSessionManager in onResume and removed in onPause, so session events reach this
     * activity only while it is resumed.
     */
    public final LiveChannelCallbacks castListener = new LiveChannelCallbacks(this);
    /**
     * Built in onCreate with text tracks disabled when subtitles are off in settings, and applied
     * to every player that initPlayer builds.
     */
    public TrackSelectionParameters trackParams;

    // Replaces the file extension of a stream URL with ".m3u8" unless it is already an HLS URL.
    public static String toM3u8Url(String url) {
        // Null in gives null. A URL containing ".m3u8" anywhere, in any case, is returned as is.
        // Otherwise only a dot in the last path segment, before any query, starts the extension:
        // "…/123.ts" becomes "…/123.m3u8", and "http://tv.example.com/live/u/p/123" (no
        // extension) becomes "…/123.m3u8". A query string is kept after the new extension.
        if (url == null) {
            return null;
        }
        if (url.toLowerCase().contains(".m3u8")) {
            return url;
        }
        int queryStart = url.indexOf('?') != -1 ? url.indexOf('?') : url.length();
        String path = url.substring(0, queryStart);
        int lastSlash = path.lastIndexOf("/");
        int lastDot = lastSlash > path.indexOf("://") + 2 ? path.lastIndexOf(".") : -1;
        return (lastDot > lastSlash ? path.substring(0, lastDot) : path) + ".m3u8" + url.substring(queryStart);
    }

    /**
     * Requests the short EPG for one stream from the configured server with the stored username
     * and password; the response goes to a LiveChannelCallbacks for this activity. If building or
     * enqueueing the call throws, the EPG panel is cleared at once through setEpgList(null).
     */
    public static void loadShortEpg(LiveChannelMobileActivity activity, String streamId) {
        try {
            ApiClient.createService(activity.settings.getServerUrl()).get_short_epg(activity.settings.getUsername(), activity.settings.getPassword(), streamId).enqueue(new LiveChannelCallbacks(activity));
        } catch (Exception e) {
            activity.setEpgList(null);
        }
    }

    /**
     * Static entry that hands the current stream to the cast device: the local player is only
     * paused, not released, and the URL passes through toM3u8Url first. A null or empty streamUrl
     * does nothing, and exceptions are printed, not rethrown.
     */
    public static void castCurrentStream(LiveChannelMobileActivity activity) {
        try {
            if (activity.streamUrl != null && !activity.streamUrl.isEmpty()) {
                if (activity.player != null) {
                    activity.player.setPlayWhenReady(false);
                }
                activity.castToDevice(toM3u8Url(activity.streamUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadEpg(String streamId) {
        // epgLoadDelay is set before the task runs. The task is kept in epgLoadTask so callers can
        // remove it from the handler before the next load.
        epgLoadDelay = 1;
        // The task is run directly on the calling thread rather than posted, so the load starts at
        // once with the stream id given here.
        epgLoadTask = new TaskRunnable(this, 5, streamId);
        epgLoadTask.run();
    }

    /**
     * While castHelper.isCasting() is true, only setPlayWhenReady(false) is called on an existing
     * local player.
     * Otherwise an existing player is reused. A new one is built from streamUrl only when no
     * player exists and the URL is not empty.
     */
    public final void resumePlayback() {
        // When casting with no local player, neither branch acts, so nothing is played or paused.
        if (castHelper != null && castHelper.isCasting()) {
            if (player != null) {
                player.setPlayWhenReady(false);
                return;
            }
        } else {
            if (playerView != null) {
                playerView.onResume();
            }
            if (player != null) {
                player.play();
                return;
            }
            // Rebuilds the player after releasePlayer has set it to null, for example after
            // onStop; this needs a streamUrl from an earlier playChannel.
            if (this.streamUrl != null && !this.streamUrl.isEmpty()) {
                initPlayer(this.streamUrl);
            }
        }
    }

    // In playlist mode adult content is detected by category name, otherwise by configured category ids.
    public final boolean isAdultCategory(String categoryId, String categoryName) {
        // Playlist mode searches the name, in any case, for "adult", "xxx" or "porn" (the load
        // keeps "XXX Adult"), so categoryName must not be null there. Otherwise only categoryId is checked against
        // AdultFilterConfig.adultLiveCategoryIds.
        if (settings.isPlaylistMode()) {
            return categoryName.toLowerCase().contains("adult") || categoryName.toLowerCase().contains("xxx") || categoryName.toLowerCase().contains("porn");
        }
        // Example: with "7" in adultLiveCategoryIds, any channel whose category id is "7" counts
        // as adult outside playlist mode, and the name is not read.
        return AdultFilterConfig.adultLiveCategoryIds.contains(categoryId);
    }

    /**
     * While castHelper.isCasting() is true, controls stay visible with no hide task. Otherwise a
     * hide task is started with controlsTimeout 10.
     */
    public final void showControls() {
        if (castHelper != null && castHelper.isCasting()) {
            handler.removeCallbacks(hideControlsTask);
            controlLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Callers remove the previous hideControlsTask from handler before calling this; the new
        // LiveChannelTimerTask is built after controlsTimeout is set to 10 and is started
        // directly.
        controlsTimeout = 10;
        hideControlsTask = new LiveChannelTimerTask(this, 1);
        hideControlsTask.run();
    }

    public final void playChannel(EPGChannel channel) {
        if (channel != null) {
            // Category and channel positions are stored on every play; onCreate reads the category
            // position back on the next start.
            settings.setCategoryPosition(categoryIndex);
            settings.setChannelPosition(channelIndex);
            currentChannel = channel;
            streamId = channel.getStream_id();
            channelName = currentChannel.getName();
            updateFavoriteState(currentChannel.is_favorite());
            updateLockIcon(channel.is_locked());
            // Playlist mode plays the URL stored on the channel, while server mode builds it from
            // server URL, credentials, stream id and the stream format in settings.
            if (settings.isPlaylistMode()) {
                this.streamUrl = currentChannel.getUrl();
            } else {
                this.streamUrl = AppHelper.buildLiveUrl(settings.getServerUrl(), settings.getUsername(), settings.getPassword(), streamId, settings.getStreamFormat());
            }
            // A channel is added to recents only when neither the selected category nor the
            // channel's own category is adult; otherwise its lock icon is forced on. categoryIndex
            // must be a valid index into categories here.
            if (!AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId()) && !isAdultCategory(currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
                ContentRepository.getInstance().setRecent(currentChannel.getName(), true, new LiveChannelCallbacks(this));
            } else {
                updateLockIcon(true);
            }
            // releasePlayer stops, releases and detaches the old player and clears the field, so
            // initPlayer always builds a new player for the new URL.
            releasePlayer();
            initPlayer(this.streamUrl);
            // While castHelper.isCasting() is true, the new channel is also sent to the cast
            // device as an ".m3u8" URL.
            if (castHelper != null && castHelper.isCasting()) {
                if (this.streamUrl != null && !this.streamUrl.trim().isEmpty()) {
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    castToDevice(toM3u8Url(this.streamUrl));
                }
            }
        }
    }

    /**
     * Releases any existing player, hides the placeholder image and builds a new ExoPlayer for
     * url. Media requests use dataSourceFactory, DRM license requests a separate HTTP factory with
     * the settings' user agent, and the renderers come from PlayerFactory.
     */
    public final void initPlayer(String url) {
        if (this.player != null) {
            this.player.release();
        }
        if (placeholderImage.getVisibility() == View.VISIBLE) {
            placeholderImage.setVisibility(View.GONE);
        }
        Uri uri = Uri.parse(url);
        androidx.media3.common.MediaMetadata metadata = new androidx.media3.common.MediaMetadata.Builder().setTitle("title").build();
        MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(uri).setMediaMetadata(metadata).build();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(PlayerFactory.createHttpDataSourceFactory(this, settings.getUserAgent()));
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setRenderersFactory(PlayerFactory.createRenderersFactory(this, true));
        this.player = builder.build();
        // Track parameters and listeners are set before prepare(), so the loggers and
        // PlaybackEventListener see the first events of loading.
        this.player.setTrackSelectionParameters(trackParams);
        this.player.addAnalyticsListener(new PlayerEventLogger(2));
        this.player.addListener(new PlaybackEventListener(this, 5));
        this.player.addAnalyticsListener(new EventLogger());
        // The second argument makes the player request and give up audio focus by itself.
        this.player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        this.player.setPlayWhenReady(true);
        // The view is bound before the media item is set; play() after prepare() repeats
        // playWhenReady, which is already true.
        playerView.setPlayer(this.player);
        this.player.setMediaItem(mediaItem);
        this.player.prepare();
        this.player.play();
    }

    /**
     * A null player returns at once, so a second call, as in onStop after Back, does nothing. The
     * view is detached after release so it holds no released player.
     */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        this.player = null;
        playerView.setPlayer(null);
    }

    // Stores the position of the current channel within its category.
    public final void updateChannelPosition() {
        // Reloads the selected category with an empty filter and the current sort order, then
        // stores the index of the first name that matches currentChannel ignoring case. Example:
        // names A, B, C and current "b" store 1; no match stores 0. currentChannel must not be
        // null.
        RealmResults<EPGChannel> channels = ContentRepository.getInstance().getChannels(categories.get(categoryIndex), "", settings.isPlaylistMode(), settings.getSortOrder());
        int position = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (currentChannel.getName().equalsIgnoreCase(channels.get(i).getName())) {
                position = i;
                break;
            }
        }
        settings.setChannelPosition(position);
    }

    public final void showEpg(List<CatchUpEpg> list) {
        // Entry 0 is shown as the current programme and entry 1 as the next. Start times are
        // shifted by LTVApp.epgTimeOffset milliseconds before formatting. The progress bar's max
        // is 100, set in onCreate.
        if (list != null && list.size() > 0) {
            currentProgramText.setText(ActivityTheme.formatTitle(list.get(0).getTitle()));
            currentTimeText.setText(ActivityTheme.formatTime(ActivityTheme.parseDate(list.get(0).getStart()).getTime() + LTVApp.epgTimeOffset, AppHelper.getTimeFormat(this)));
            progressBar.setProgress(list.get(0).getProgress());
            // With one entry the next-time text is cleared and the next title shows the
            // no-information text; with none, the current row and the progress bar are reset as
            // well.
            if (list.size() > 1) {
                nextProgramText.setText(ActivityTheme.formatTitle(list.get(1).getTitle()));
                nextTimeText.setText(ActivityTheme.formatTime(ActivityTheme.parseDate(list.get(1).getStart()).getTime() + LTVApp.epgTimeOffset, AppHelper.getTimeFormat(this)));
                return;
            }
            nextTimeText.setText("");
            nextProgramText.setText(labels.getNo_information());
            return;
        }
        currentTimeText.setText(labels.getNo_information());
        currentProgramText.setText("");
        progressBar.setProgress(0);
        nextTimeText.setText("");
        nextProgramText.setText(labels.getNo_information());
    }

    // Switches between the full-screen player and the split layout with the channel list.
    public final void applyScreenMode() {
        // In full screen the list and side buttons are hidden and the controls are shown with a
        // new hide timer; in split mode the timer is removed, the controls are hidden and the list
        // takes focus with the current channel selected.
        if (fullScreen) {
            catchUpButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            channelRecycler.setVisibility(View.GONE);
            if (controlLayout.getVisibility() == View.GONE) {
                controlLayout.setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(hideControlsTask);
            showControls();
        } else {
            catchUpButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideControlsTask);
            controlLayout.setVisibility(View.GONE);
            channelRecycler.setVisibility(View.VISIBLE);
            channelAdapter.setSelectedPosition(channelIndex);
            channelRecycler.requestFocus();
        }
        // Cloning from rootLayout keeps every other constraint as laid out, so only the three
        // guideline percents change when applyTo runs.
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(rootLayout);
        if (fullScreen) {
            constraints.setGuidelinePercent(R.id.vertical_line2, 0.0F);
            constraints.setGuidelinePercent(R.id.horizontal_line1, 0.0F);
            constraints.setGuidelinePercent(R.id.horizontal_line2, 1.0F);
        } else {
            constraints.setGuidelinePercent(R.id.vertical_line2, 0.5F);
            constraints.setGuidelinePercent(R.id.horizontal_line1, 0.1F);
            constraints.setGuidelinePercent(R.id.horizontal_line2, 0.6F);
        }
        constraints.applyTo(rootLayout);
    }

    /**
     * If a dialog tagged "fragment_channel_lock" already exists, no second one is created. Action
     * 1 comes from channel navigation and onCreate, and 3 from the lock button.
     */
    public final void showLockDialog(EPGChannel channel, int position, int action) {
        // A call while the dialog exists removes it, so repeated calls toggle the dialog. The
        // fragment gets the stored lock password, and its ChannelTask listener gets the action,
        // position and channel.
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_channel_lock");
        if (existing != null) {
            transaction.remove(existing).addToBackStack(null).commit();
            return;
        }
        LockDialogFragment dialog = LockDialogFragment.newInstance(settings.getLockPassword());
        dialog.listener = new ChannelTask(this, action, position, channel, 2);
        dialog.show(fragmentManager, "fragment_channel_lock");
    }

    /**
     * Null and empty lists are treated alike: the adapter is given a new empty list and the
     * summary rows show the no-information texts.
     */
    public final void setEpgList(List<CatchUpEpg> list) {
        if (list != null && !list.isEmpty()) {
            epgAdapter.setItems(list);
            showEpg(list);
            return;
        }
        epgAdapter.setItems(new ArrayList<>());
        showEpg(new ArrayList<>());
    }

    /**
     * The split-mode button text and the full-screen star tint change together: yellow with the
     * remove text for a favourite, white with the add text otherwise.
     */
    public final void updateFavoriteState(boolean favorite) {
        if (favorite) {
            favoriteButton.setText(labels.getRemove_favorites());
            fullFavoriteButton.setColorFilter(getColor(R.color.yellow));
            return;
        }
        favoriteButton.setText(labels.getAdd_to_favorite());
        fullFavoriteButton.setColorFilter(getColor(R.color.white));
    }

    /**
     * One lock button shows both states: ic_locked for true and ic_lock for false.
     */
    public final void updateLockIcon(boolean locked) {
        if (locked) {
            lockButton.setImageResource(R.drawable.ic_locked);
            return;
        }
        lockButton.setImageResource(R.drawable.ic_lock);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of Back is handled. In full screen, Back only returns to the split
        // layout. Otherwise it releases the player, ends the cast session with
        // endCurrentSession(true) while castHelper.isCasting() holds, and finishes. Returning true
        // stops default Back handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (fullScreen) {
                fullScreen = false;
                applyScreenMode();
                return true;
            }
            releasePlayer();
            if (castHelper != null && castHelper.isCasting()) {
                try {
                    if (castSessionManager != null) {
                        castSessionManager.endCurrentSession(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Back in the overlay only leaves full screen; the activity stays open.
        if (viewId == R.id.btn_back) {
            fullScreen = false;
            applyScreenMode();
            return;
        }
        // The nesting sends the two catch-up ids to the last else branch and the two favourite ids
        // to the branch before it. All other ids go through the inner chain, and ids with no
        // branch there, such as ly_surface, do nothing.
        if (viewId != R.id.btn_catch_up && viewId != R.id.btn_full_catch) {
            if (viewId != R.id.btn_fav && viewId != R.id.btn_full_fav) {
                if (viewId == R.id.btn_full_search) {
                    // The controls are hidden before the search dialog opens. A tap while
                    // "fragment_search" exists removes it instead of adding another.
                    controlLayout.setVisibility(View.GONE);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_search");
                    if (existing != null) {
                        transaction.remove(existing).addToBackStack(null).commit();
                        return;
                    }
                    // The dialog searches inside the current category, and the channels chosen in
                    // it go to a LiveChannelCallbacks for this activity.
                    SearchFragment searchFragment = SearchFragment.newInstance(this, categories.get(categoryIndex), categoryIndex, settings.isPlaylistMode());
                    searchFragment.channelListener = new LiveChannelCallbacks(this);
                    searchFragment.show(fragmentManager, "fragment_search");
                    return;
                }
                if (viewId == R.id.btn_lock) {
                    if (currentChannel != null) {
                        // Adult channels are never toggled here; a toast reports them as locked by
                        // default.
                        if (isAdultCategory(currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
                            Toast.makeText(this, labels.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
                        } else if (currentChannel.is_locked()) {
                            // Unlocking a locked channel needs the parental PIN (action 3, the
                            // lock toggle of ChannelTask kind 2), while locking needs none.
                            showLockDialog(currentChannel, channelIndex, 3);
                        } else {
                            // toggleLock asks for the negated lock flag. The icon is then set from
                            // the negation of is_locked() as read after the call, and the toast
                            // follows the same reading: true gives the unlocked text, false the
                            // locked text.
                            toggleLock(currentChannel, channelIndex);
                            updateLockIcon(!currentChannel.is_locked());
                            if (currentChannel.is_locked()) {
                                Toast.makeText(this, labels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, labels.getChannel_locked(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    return;
                }
                RemoteMediaClient remoteClient = null;
                if (viewId == R.id.btn_next) {
                    // Wraps at the end: with 5 channels, index 4 goes to 0. With an empty list
                    // size minus 1 is -1, so the index becomes 0 and the size check below skips
                    // the rest.
                    if (channelIndex < channelList.size() - 1) {
                        channelIndex++;
                    } else {
                        channelIndex = 0;
                    }
                    if (channelList.size() > 0 && channelIndex < channelList.size()) {
                        // In the all_id category an adult channel always opens the lock dialog.
                        // Otherwise a locked channel opens it unless the channel is adult or the
                        // category is lock_id. The dialog gets action 1 and the new index, which
                        // channelIndex already holds.
                        if (categories.get(categoryIndex).getId().equalsIgnoreCase("all_id")
                                && isAdultCategory(channelList.get(channelIndex).getCategory_id(),
                                channelList.get(channelIndex).getCategory_name())) {
                            showLockDialog(channelList.get(channelIndex), channelIndex, 1);
                            return;
                        }
                        if (!isAdultCategory(channelList.get(channelIndex).getCategory_id(), channelList.get(channelIndex).getCategory_name())
                                && !categories.get(categoryIndex).getId().equalsIgnoreCase("lock_id")
                                && channelList.get(channelIndex).is_locked()) {
                            showLockDialog(channelList.get(channelIndex), channelIndex, 1);
                            return;
                        }
                        // Playlist mode clears the EPG, as no EPG is loaded there. Server mode
                        // removes any pending EPG task before loading for the streamId that
                        // playChannel just set.
                        playChannel(channelList.get(channelIndex));
                        if (settings.isPlaylistMode()) {
                            setEpgList(null);
                        } else {
                            handler.removeCallbacks(epgLoadTask);
                            loadEpg(streamId);
                        }
                        showChannelInfo(channelIndex);
                        // The overlay is shown again with a new hide timer, and the list scrolls
                        // to the new channel so split mode matches when it returns.
                        if (controlLayout.getVisibility() == View.GONE) {
                            controlLayout.setVisibility(View.VISIBLE);
                        }
                        handler.removeCallbacks(hideControlsTask);
                        showControls();
                        nameText.setText(channelName);
                        channelRecycler.scrollToPosition(channelIndex);
                        return;
                    }
                } else if (viewId == R.id.btn_play) {
                    // While casting, the cast context and session manager are fetched if missing
                    // and the button drives the remote player. With no connected session or no
                    // client, nothing happens.
                    if (castHelper != null && castHelper.isCasting()) {
                        if (this.castManager == null) {
                            this.castManager = CastContext.getSharedInstance(getApplicationContext());
                        }
                        if (castSessionManager == null) {
                            castSessionManager = this.castManager.getSessionManager();
                        }
                        CastSession currentSession = castSessionManager.getCurrentCastSession();
                        if (currentSession != null && currentSession.isConnected()) {
                            remoteClient = currentSession.getRemoteMediaClient();
                        }
                        if (remoteClient != null) {
                            // While the device is playing or buffering, pause() is called and the
                            // play icon is set. Any other state calls play() and sets the pause icon.
                            int state = remoteClient.getPlayerState();
                            if (state != MediaStatus.PLAYER_STATE_PLAYING && state != MediaStatus.PLAYER_STATE_BUFFERING) {
                                remoteClient.play();
                                playButton.setImageResource(R.drawable.ic_pause);
                                return;
                            }
                            remoteClient.pause();
                            playButton.setImageResource(R.drawable.ic_play);
                            return;
                        }
                    } else {
                        if (player != null) {
                            // When getPlayWhenReady() is false, setPlayWhenReady(true) is called and
                            // the pause icon is set. Otherwise setPlayWhenReady(false) is called and
                            // the play icon is set.
                            if (!player.getPlayWhenReady()) {
                                this.player.setPlayWhenReady(true);
                                playButton.setImageResource(R.drawable.ic_pause);
                                return;
                            }
                            this.player.setPlayWhenReady(false);
                            playButton.setImageResource(R.drawable.ic_play);
                            return;
                        }
                    }
                } else if (viewId == R.id.btn_previous) {
                    // Wraps at the start: with 5 channels, index 0 goes to 4. With an empty list
                    // the index becomes -1 and the size check below skips the rest.
                    if (channelIndex > 0) {
                        channelIndex = channelIndex - 1;
                    } else {
                        channelIndex = channelList.size() - 1;
                    }
                    if (channelList.size() > 0 && channelIndex < channelList.size()) {
                        // Same lock rules as for the next button.
                        if (categories.get(categoryIndex).getId().equalsIgnoreCase("all_id")
                                && isAdultCategory(channelList.get(channelIndex).getCategory_id(),
                                channelList.get(channelIndex).getCategory_name())) {
                            showLockDialog(channelList.get(channelIndex), channelIndex, 1);
                            return;
                        }
                        if (!isAdultCategory(channelList.get(channelIndex).getCategory_id(), channelList.get(channelIndex).getCategory_name())
                                && !categories.get(categoryIndex).getId().equalsIgnoreCase("lock_id")
                                && channelList.get(channelIndex).is_locked()) {
                            showLockDialog(channelList.get(channelIndex), channelIndex, 1);
                            return;
                        }
                        playChannel(channelList.get(channelIndex));
                        if (settings.isPlaylistMode()) {
                            setEpgList(null);
                        } else {
                            handler.removeCallbacks(epgLoadTask);
                            loadEpg(streamId);
                        }
                        showChannelInfo(channelIndex);
                        nameText.setText(channelName);
                        if (controlLayout.getVisibility() == View.GONE) {
                            controlLayout.setVisibility(View.VISIBLE);
                        }
                        handler.removeCallbacks(hideControlsTask);
                        showControls();
                        channelRecycler.scrollToPosition(channelIndex);
                        return;
                    }
                } else if (viewId == R.id.btn_resolution) {
                    if (this.player != null) {
                        // Steps 1, 2, 3, 0, 1 and so on, and the label names the new mode.
                        // Example: from Fit (1) one tap gives 2, a fit view with a 16:9 frame
                        // labelled "16:9". Nothing changes while no local player exists.
                        resolutionMode = (resolutionMode + 1) % 4;
                        if (resolutionMode != 0) {
                            if (resolutionMode != 1) {
                                if (resolutionMode != 2) {
                                    if (resolutionMode == 3) {
                                        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                                        if (contentFrame != null) {
                                            contentFrame.setAspectRatio(4f / 3f);
                                        }
                                        this.resolutionText.setText("4:3");
                                    }
                                } else {
                                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                                    if (contentFrame != null) {
                                        contentFrame.setAspectRatio(16f / 9f);
                                    }
                                    this.resolutionText.setText("16:9");
                                }
                            } else {
                                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                                if (contentFrame != null) {
                                    contentFrame.setAspectRatio(0.0F);
                                }
                                this.resolutionText.setText("Fit");
                            }
                        } else {
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                            if (contentFrame != null) {
                                contentFrame.setAspectRatio(0.0F);
                            }
                            this.resolutionText.setText("Fill");
                        }
                        // The label is shown, then a new LiveChannelTimerTask is started after the
                        // old one is removed from handler and resolutionHideDelay is set to 2.
                        this.resolutionText.setVisibility(View.VISIBLE);
                        handler.removeCallbacks(hideResolutionTask);
                        resolutionHideDelay = 2;
                        (hideResolutionTask = new LiveChannelTimerTask(this, 0)).run();
                        return;
                    }
                } else {
                    if (viewId == R.id.btn_search) {
                        // The player is released before SearchActivity opens with "is_live" true;
                        // its result comes back through activityLauncher.
                        releasePlayer();
                        Intent intent = new Intent(this, SearchActivity.class);
                        intent.putExtra("is_live", true);
                        activityLauncher.launch(intent);
                        return;
                    }
                    if (viewId == R.id.txt_back || viewId == R.id.txt_live) {
                        // In the resume_id category the position of the current channel is stored
                        // before leaving. The player is not released here; onPause does that on
                        // API 23 and lower, onStop above.
                        if (categories.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
                            updateChannelPosition();
                        }
                        finish();
                        return;
                    }
                    if (viewId == R.id.txt_home) {
                        releasePlayer();
                        if (categories.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
                            updateChannelPosition();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("is_changed", "home");
                        // The "is_changed" extra names the section to open.
                        setResult(RESULT_OK, intent);
                        // setResult comes before finish so the result is delivered; the
                        // screen-mode reset after finish still runs on the finishing activity.
                        finish();
                        fullScreen = false;
                        applyScreenMode();
                        return;
                    }
                    if (viewId == R.id.txt_movie) {
                        if (categories.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
                            updateChannelPosition();
                        }
                        releasePlayer();
                        Intent intent = new Intent();
                        intent.putExtra("is_changed", "movie");
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    if (viewId == R.id.txt_series) {
                        if (categories.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
                            updateChannelPosition();
                        }
                        releasePlayer();
                        Intent intent = new Intent();
                        intent.putExtra("is_changed", "series");
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    // While castHelper.isCasting() is true, a tap only shows the controls.
                    // Otherwise a tap hides visible controls and does nothing when they are
                    // already hidden.
                    if (viewId == R.id.view_click) {
                        if (castHelper != null && castHelper.isCasting()) {
                            controlLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (controlLayout.getVisibility() == View.VISIBLE) {
                            handler.removeCallbacks(hideControlsTask);
                            controlLayout.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
            } else {
                // In an adult category toggleFavorite stores nothing, so nothing is reported.
                if (currentChannel != null && !AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId())) {
                    // toggleFavorite asks for the negated favourite flag. The star and the toast
                    // then use is_favorite() as read after the call: false gives the added text,
                    // true the removed text.
                    toggleFavorite(currentChannel, channelIndex);
                    updateFavoriteState(!currentChannel.is_favorite());
                    if (!currentChannel.is_favorite()) {
                        Toast.makeText(this, labels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this, labels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            // Playlist mode offers no catch-up; a toast says no EPG is available.
            if (settings.isPlaylistMode()) {
                Toast.makeText(this, labels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (currentChannel != null) {
                // The player is released first. The channel name is passed through the static
                // LTVApp.selectedChannelName, not an intent extra.
                releasePlayer();
                LTVApp.selectedChannelName = currentChannel.getName();
                activityLauncher.launch(new Intent(this, CatchUpActivity.class));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_live_channel_mobile);
        // Cast objects are created first, so castHelper and castSessionManager exist before
        // onStart and onResume use them.
        castHelper = new CastHelper(this);
        this.castManager = CastContext.getSharedInstance(getApplicationContext());
        castSessionManager = this.castManager.getSessionManager();
        // The volume observer is registered in onResume and unregistered in onPause. Back presses
        // also go to a BackKeyCallback, while dispatchKeyEvent handles the Back key-down event
        // itself.
        volumeObserver = new VolumeObserver(this, new Handler(Looper.getMainLooper()), 0);
        getOnBackPressedDispatcher().addCallback(this, new BackKeyCallback(this, 3));
        ActivityTheme.apply(this);
        // settings and labels are loaded before any view text, subtitle style or channel load
        // below reads them.
        this.settings = new PreferencesHelper(this);
        labels = AppHelper.getWordModels(this);
        rootLayout = findViewById(R.id.fullContainer);
        playerView = findViewById(R.id.player_view);
        contentFrame = playerView.findViewById(R.id.exo_content_frame);
        // RESIZE_MODE_ZOOM is the starting mode and is not one of the four the resolution button
        // cycles through.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // Embedded caption styles are ignored so the colours and point size from settings apply.
        // Color.parseColor throws on a colour string it can't parse.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(Color.parseColor(this.settings.getSubtitleColor()), Color.parseColor(this.settings.getSubtitleBackgroundColor()), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, this.settings.getSubtitleSize());
        playerView.getSubtitleView().setStyle(captionStyle);
        castButton = findViewById(R.id.btn_cast);
        resolutionText = findViewById(R.id.view_txt_resolution);
        homeText = findViewById(R.id.txt_home);
        liveText = findViewById(R.id.txt_live);
        movieText = findViewById(R.id.txt_movie);
        seriesText = findViewById(R.id.txt_series);
        backLabel = findViewById(R.id.txt_back);
        nameText = findViewById(R.id.txt_name);
        searchEditText = findViewById(R.id.et_search);
        channelRecycler = findViewById(R.id.recycler_channel);
        surfaceLayout = findViewById(R.id.ly_surface);
        epgRecycler = findViewById(R.id.recycler_epg);
        favoriteButton = findViewById(R.id.btn_fav);
        catchUpButton = findViewById(R.id.btn_catch_up);
        searchButton = findViewById(R.id.btn_search);
        homeText.setText(labels.getHome());
        liveText.setText(labels.getLive_tv());
        movieText.setText(labels.getMovies());
        seriesText.setText(labels.getSeries());
        backLabel.setText(labels.getBack());
        catchUpButton.setText(labels.getCatch_up());
        searchButton.setText(labels.getSearch());
        favoriteButton.setText(labels.getAdd_to_favorite());
        controlLayout = findViewById(R.id.ly_control);
        progressBar = findViewById(R.id.seekBar);
        progressBar.setMax(100);
        currentTimeText = findViewById(R.id.txt_current_time);
        currentProgramText = findViewById(R.id.txt_current_program);
        nextTimeText = findViewById(R.id.txt_next_time);
        nextProgramText = findViewById(R.id.txt_next_program);
        groupText = findViewById(R.id.txt_group);
        channelNameLabel = findViewById(R.id.txt_channel_name);
        channelImage = findViewById(R.id.channel_image);
        placeholderImage = findViewById(R.id.image_def);
        fullCatchUpButton = findViewById(R.id.btn_full_catch);
        backButton = findViewById(R.id.btn_back);
        fullFavoriteButton = findViewById(R.id.btn_full_fav);
        fullSearchButton = findViewById(R.id.btn_full_search);
        lockButton = findViewById(R.id.btn_lock);
        resolutionButton = findViewById(R.id.btn_resolution);
        clickView = findViewById(R.id.view_click);
        nextButton = findViewById(R.id.btn_next);
        playButton = findViewById(R.id.btn_play);
        previousButton = findViewById(R.id.btn_previous);
        brightnessBar = findViewById(R.id.bright_seekbar);
        volumeBar = findViewById(R.id.volume_seekbar);
        volumeBar.setOnSeekBarChangeListener(this);
        // The music stream is the same stream the volume bar sets.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar uses the music stream's own range, for example 0 to 15, and starts at the
        // current level.
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(streamMaxVolume);
        volumeBar.setProgress(streamVolume);
        brightnessBar.setOnSeekBarChangeListener(this);
        // Brightness uses the 0 to 255 range of the system setting and starts at its value, or at
        // 0 if the setting is missing.
        brightnessBar.setMax(255);
        brightnessBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // Every button, tab and tap view here reports to onClick, which tells them apart by id.
        surfaceLayout.setOnClickListener(this);
        liveText.setOnClickListener(this);
        homeText.setOnClickListener(this);
        seriesText.setOnClickListener(this);
        movieText.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backLabel.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        fullCatchUpButton.setOnClickListener(this);
        fullSearchButton.setOnClickListener(this);
        fullFavoriteButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        clickView.setOnClickListener(this);
        // Typing in the search box goes to a SearchTextWatcher, and taps on the video surface go
        // to a ButtonClickListener, not to onClick.
        searchEditText.addTextChangedListener(new SearchTextWatcher(8, this));
        playerView.getVideoSurfaceView().setOnClickListener(new ButtonClickListener(5, this));
        CastButtonFactory.setUpMediaRouteButton(this, castButton);
        // The data source factory and track parameters must exist before the first playChannel
        // below, which builds the player.
        dataSourceFactory = PlayerFactory.createDataSourceFactory(this, this.settings.getUserAgent());
        TrackSelectionParameters.Builder paramsBuilder = new TrackSelectionParameters.Builder();
        paramsBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !this.settings.isSubtitleEnabled());
        trackParams = paramsBuilder.build();
        // The caller can open the screen in full screen with the "is_full" extra; applyScreenMode
        // applies it once channels are loaded.
        fullScreen = getIntent().getBooleanExtra("is_full", false);
        // The hidden-id filter is applied before categories are read, and categories is the
        // app-wide LTVApp.liveCategories list itself.
        AdultFilterConfig.applyLiveFilter(this, this.settings.getHiddenLiveIds());
        categories = LTVApp.liveCategories;
        // A saved category position past the end of LTVApp.liveCategories falls back to 1, not 0.
        // For example, with 4 categories a saved 6 becomes 1.
        categoryIndex = this.settings.getCategoryPosition();
        if (categoryIndex > categories.size() - 1) {
            categoryIndex = 1;
        }
        // Indexes 5 through 4 plus the group count are custom groups, offset by 5. With 3 groups,
        // indexes 5, 6 and 7 load the channels named in groups 0, 1 and 2. Any other index loads
        // that category from the repository with an empty filter.
        // Positions after the fixed categories map to custom groups.
        if (categoryIndex > 4 && categoryIndex < this.settings.getGroupNames().size() + 5) {
            if (!this.settings.getGroupNames().isEmpty()) {
                channelList = ContentRepository.getInstance().getGroupChannels("", this.settings.getGroupChannels(this.settings.getGroupNames().get(categoryIndex - 5)));
            }
        } else {
            channelList = ContentRepository.getInstance().getChannels(categories.get(categoryIndex), "", this.settings.isPlaylistMode(), this.settings.getSortOrder());
        }
        // The list always opens at channel 0, scrolled to the top, whatever channel position was
        // saved.
        channelIndex = 0;
        channelAdapter = new MultiTypeAdapter(this, channelList, 0, new ChannelClickHandler(2, this));
        channelRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        channelRecycler.setAdapter(channelAdapter);
        channelRecycler.requestFocus();
        channelRecycler.scrollToPosition(channelIndex);
        // The EPG list starts empty and is not focusable, so key focus stays on the channel list.
        epgAdapter = new EpgAdapter(this, new ArrayList());
        epgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        epgRecycler.setAdapter(epgAdapter);
        epgRecycler.setFocusable(false);
        // With no channels nothing plays and the screen mode is not applied. A locked first
        // channel outside lock_id opens the lock dialog with action 1 and skips the rest of this
        // block.
        if (!channelList.isEmpty()) {
            applyScreenMode();
            if (isAdultCategory(channelList.get(channelIndex).getCategory_id(), channelList.get(channelIndex).getCategory_name())) {
                channelIndex = 0;
            }
            if (!categories.get(categoryIndex).getId().equalsIgnoreCase("lock_id")
                    && channelList.get(channelIndex).is_locked()) {
                showLockDialog(channelList.get(channelIndex), channelIndex, 1);
                return;
            }
            // After playChannel, the stream id, name and favourite state are set again from the
            // same list entry, then EPG and channel info are filled.
            playChannel(channelList.get(channelIndex));
            streamId = channelList.get(channelIndex).getStream_id();
            if (this.settings.isPlaylistMode()) {
                setEpgList(null);
            } else {
                handler.removeCallbacks(epgLoadTask);
                loadEpg(streamId);
            }
            channelName = channelList.get(channelIndex).getName();
            nameText.setText(channelName);
            updateFavoriteState(channelList.get(channelIndex).is_favorite());
            showChannelInfo(channelIndex);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The cast listener and volume observer added in onResume are removed here. On API 23 and
        // lower the player is also released here and rebuilt in onResume; newer versions do this
        // in onStop and onStart.
        if (castSessionManager != null) {
            castSessionManager.removeSessionManagerListener(castListener, CastSession.class);
        }
        if (volumeObserver != null) {
            getContentResolver().unregisterContentObserver(volumeObserver);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act, so the setProgress calls in onCreate and onResume change nothing.
        if (fromUser) {
            int id = seekBar.getId();
            if (id != R.id.bright_seekbar) {
                if (id == R.id.volume_seekbar) {
                    // Sets the system music volume with no flags, so no system volume panel
                    // appears, and scales the player to match: 7 of a 15-step range gives 7 / 15,
                    // about 0.47.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (player != null && streamMaxVolume > 0) {
                        player.setVolume((float) progress / streamMaxVolume);
                        return;
                    }
                }
            } else if (id == R.id.bright_seekbar && fromUser) {
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Only this window's brightness changes, and the system setting is left as it is:
                // progress 128 gives 128 / 255, about 0.50.
                float brightness = progress / 255f;
                layoutParams.screenBrightness = brightness;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-adds the cast listener and, on API 23 and lower, restarts local playback unless
        // casting. The volume bar is read again because the volume may have changed while paused,
        // and the observer watches all system settings under CONTENT_URI.
        if (castSessionManager != null) {
            castSessionManager.addSessionManagerListener(castListener, CastSession.class);
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (castHelper == null || !castHelper.isCasting()) {
                resumePlayback();
            }
        }
        if (audioManager != null && volumeBar != null) {
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setMax(streamMaxVolume);
            volumeBar.setProgress(streamVolume);
        }
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Above API 23 the player is rebuilt on start unless casting, pairing with the release in
        // onStop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (castHelper == null || !castHelper.isCasting()) {
                resumePlayback();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // No action needed
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Above API 23 the player is released when the activity stops rather than in onPause.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // No action needed
    }

    /**
     * Sends url to the connected cast device as a live stream with autoplay. A null, empty or
     * blank URL shows "Invalid URL" and nothing is sent.
     */
    public final void castToDevice(String url) {
        if (url != null && !url.trim().isEmpty()) {
            if (this.castManager == null) {
                this.castManager = CastContext.getSharedInstance(getApplicationContext());
            }
            if (castSessionManager == null) {
                castSessionManager = this.castManager.getSessionManager();
            }
            // Without a connected session, nothing is sent and the user is asked to pick a device.
            CastSession session = castSessionManager.getCurrentCastSession();
            if (session != null && session.isConnected()) {
                // The MIME type comes from the first substring that matches, in the order .m3u8,
                // .mpd, .mp4, .mkv, .ts, .webm, .avi; anything else is sent as video/mp4. Example:
                // ".../9.m3u8", as toM3u8Url produces for the callers, gives
                // application/x-mpegURL.
                String lowerUrl = url.toLowerCase();
                String mimeType;
                if (lowerUrl.contains(".m3u8")) {
                    mimeType = "application/x-mpegURL";
                } else if (lowerUrl.contains(".mpd")) {
                    mimeType = "application/dash+xml";
                } else if (!lowerUrl.contains(".mp4")) {
                    if (lowerUrl.contains(".mkv")) {
                        mimeType = "video/x-matroska";
                    } else if (lowerUrl.contains(".ts")) {
                        mimeType = "video/MP2T";
                    } else if (lowerUrl.contains(".webm")) {
                        mimeType = "video/webm";
                    } else if (lowerUrl.contains(".avi")) {
                        mimeType = "video/x-msvideo";
                    } else {
                        mimeType = "video/mp4";
                    }
                } else {
                    mimeType = "video/mp4";
                }
                MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
                // The title falls back to "Live Channel" with no channel name. The channel icon is
                // added with unknown size (0 by 0), and an icon URI that throws is skipped.
                String title = channelName == null ? "Live Channel" : channelName;
                metadata.putString(MediaMetadata.KEY_TITLE, title);
                if (currentChannel != null && currentChannel.getStream_icon() != null && !currentChannel.getStream_icon().isEmpty()) {
                    try {
                        WebImage image = new WebImage(Uri.parse(currentChannel.getStream_icon()), 0, 0);
                        metadata.addImage(image);
                    } catch (Exception e) {}
                }
                // A live stream, sent with no duration.
                MediaInfo info = new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_LIVE).setContentType(mimeType).setMetadata(metadata)
                        .setStreamDuration(MediaInfo.UNKNOWN_DURATION).build();
                RemoteMediaClient remoteClient = session.getRemoteMediaClient();
                if (remoteClient == null) {
                    Toast.makeText(this, "Unable to access the Cast device.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Autoplay is on, the start time is -1 and the playback rate 1.0, and the request
                // is sent once through the remote client.
                MediaLoadRequestData loadRequest = new MediaLoadRequestData.Builder().setMediaInfo(info).setAutoplay(Boolean.TRUE)
                        .setCurrentTime(-1L).setPlaybackRate(1.0).build();
                remoteClient.load(loadRequest);
                return;
            }
            Toast.makeText(this, "Please select a Cast device first using the Cast button.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Invalid URL", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the info panel from channelList at position, which must be a valid index. Example:
     * number 12 and name "News" show "12 News". Without an icon home_logo is loaded directly; with
     * one, home_logo is the error fallback.
     */
    public final void showChannelInfo(int position) {
        groupText.setText(groupName);
        channelNameLabel.setText(channelList.get(position).getNum() + " " + channelList.get(position).getName());
        String streamIcon = channelList.get(position).getStream_icon();
        if (streamIcon != null && !streamIcon.isEmpty()) {
            Glide.with(this).load(streamIcon)
                    .error(R.drawable.home_logo).into(channelImage);
            return;
        }
        Glide.with(this).load(R.drawable.home_logo)
                .error(R.drawable.home_logo).into(channelImage);
    }

    /**
     * Asks the repository to flip the favourite flag of the channel, found by name, with a
     * MultiActionCallback that gets the list position. A null channel or an adult selected
     * category does nothing.
     */
    public final void toggleFavorite(EPGChannel channel, int position) {
        if (channel != null && !AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId())) {
            ContentRepository.getInstance().setFavorite(channel.getName(), !channel.is_favorite(), new MultiActionCallback(position, 0, this));
        }
    }

    /**
     * Flips the lock flag the same way, by channel name, with a TaggedHolder that gets the list
     * position. A null channel or an adult selected category does nothing.
     */
    public final void toggleLock(EPGChannel channel, int position) {
        if (channel != null && !AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId())) {
            ContentRepository.getInstance().setLockState(channel.getName(), !channel.is_locked(), new TaggedHolder(position, 4, this));
        }
    }
}

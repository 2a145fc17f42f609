/*
 * Runs the mobile live TV screen, which shows a category list, the channels of the chosen category
 * and an EPG list, plays the chosen channel in an ExoPlayer and can hand the stream to a Cast
 * device. onCreate restores the saved category and channel positions, loads channels from
 * ContentRepository and plays the first allowed channel through selectChannel. selectChannel saves
 * the positions, builds currentUrl, records the channel as recent, rebuilds the player through
 * releasePlayer and playUrl, and sends the stream to Cast while casting. Most methods share
 * categoryIndex, channelIndex, currentChannel, currentUrl and player, and they assume categories
 * and channels are already loaded. The lifecycle callbacks release the player and rebuild it from
 * currentUrl, and timers for hiding controls and loading EPG are removed from handler before new
 * ones run.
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
import android.os.StrictMode;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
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
import app.mellario.tv.activities.CatchUpActivity;
import app.mellario.tv.activities.ChannelTask;
import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.PlaybackEventListener;
import app.mellario.tv.activities.PlayerEventLogger;
import app.mellario.tv.activities.SearchActivity;
import app.mellario.tv.activities.SearchTextWatcher;
import app.mellario.tv.activities.SelectionCallback;
import app.mellario.tv.activities.SeriesActivity;
import app.mellario.tv.activities.TaskRunnable;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.WordModels;

import callbacks.LiveCategoryActions;
import callbacks.LiveChannelSelectionHandler;
import callbacks.LiveMobileCallbacks;
import callbacks.LiveMobileTicker;
import callbacks.VolumeObserver;

import com.bumptech.glide.Glide;
import callbacks.BackKeyCallback;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.images.WebImage;

import adapters.LiveCategoryAdapter;
import adapters.MultiTypeAdapter;
import adapters.TextListAdapter;

import io.realm.RealmResults;
import login.AdultFilterConfig;

import fragments.LockDialogFragment;
import fragments.SearchFragment;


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
 * Receives clicks from every button, text tab and overlay registered in onCreate, plus drag events
 * from the volume and brightness seek bars, and branches on the view id.
 */
public class LiveMobileActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public CastHelper castHelper;
    /**
     * castManager and castSessionManager are set in onCreate, and the cast paths fetch them again
     * only when they are null.
     */
    public CastContext castManager;
    public SessionManager castSessionManager;
    public MediaRouteButton castButton;

    public PlayerView playerView;
    public ExoPlayer player;
    /**
     * Built once in onCreate with the stored user agent, then handed to the media source factory
     * of every player that playUrl creates.
     */
    public DataSource.Factory dataSourceFactory;

    public MultiTypeAdapter channelAdapter;
    public LiveCategoryAdapter categoryAdapter;
    public TextListAdapter epgAdapter;


    public RecyclerView categoryList, channelList, epgList;
    public Button favButton, catchUpButton, searchButton;
    public ImageButton fullCatchButton, backButton, fullFavButton, fullSearchButton, lockButton;
    public EditText searchInput;
    public ImageButton nextButton, playButton, previousButton,resolutionButton;
    public View clickOverlay;
    public AudioManager audioManager;
    /**
     * Set to 1 each time loadEpgDelayed starts a new epgLoadTask.
     */
    public int epgLoadDelay;

    public TextView homeText, liveText, moviesText, seriesText, titleText, resolutionText;

    public PreferencesHelper preferences;
    public WordModels strings;

    /**
     * categoryIndex indexes categories and channelIndex indexes channels. onCreate can leave
     * channelIndex at -1 when the loaded category has no channels.
     */
    public int categoryIndex = 0, channelIndex = 0, pendingIndex = 0, retryCount = 0;

    /**
     * Starts from the "is_full" intent extra. toggleFullScreenLayout reads it, and the Back key
     * and btn_back clear it before calling that method.
     */
    public boolean fullScreen = false;

    /**
     * In the shown code only selectChannel assigns this field. The favourite, lock, catch-up and
     * navigation handlers read it and do nothing while it is null.
     */
    public EPGChannel currentChannel;

    public SeekBar volumeSeekBar, brightnessSeekBar, progressBar;
    public ImageView  channelImage, defaultImage;
    public String currentChannelName;
    public TextView currentTimeText, currentProgramText, nextTimeText, nextProgramText, groupText, channelNameText;

    /**
     * Built in onCreate with text tracks disabled when subtitles are off in preferences, then
     * applied to each player that playUrl builds.
     */
    public TrackSelectionParameters trackParams;
    public TaskRunnable epgLoadTask;
    public VolumeObserver settingsObserver;

    /**
     * Channels of the category at categoryIndex, or of a user group. prev/next wrap around within
     * this list.
     */
    public RealmResults<EPGChannel> channels;
    public List<CategoryModel> categories;
    public List<CatchUpEpg> epgItems;

    public AspectRatioFrameLayout aspectRatioFrame;
    public int resolutionMode = 1; // 0: Fill, 1: Fit, 2: 16:9, 3: 4:3
    public static final int DEFAULT_RESOLUTION = AspectRatioFrameLayout.RESIZE_MODE_FIT;

    public ConstraintLayout rootLayout, surfaceLayout, controlLayout;

    /**
     * Each call to showControls replaces controlsHider with a new ticker and resets
     * controlsHideDelay to 10. Callers remove the old ticker from handler first.
     */
    public LiveMobileTicker controlsHider;
    public int controlsHideDelay;

    /**
     * currentStreamId starts empty and currentUrl starts null. selectChannel sets both, and
     * resumePlayback and castStoredUrl depend on currentUrl being set.
     */
    public String currentStreamId = "", currentUrl;


    /**
     * The resolution button resets this to 2 and replaces resolutionHider each time it cycles the
     * resize mode.
     */
    public int resolutionHideDelay;
    public LiveMobileTicker resolutionHider;

    /**
     * Bound to the main looper, so every removeCallbacks on the ticker and task fields runs on the
     * UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String groupName = "";

    /**
     * Registered as a field initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires. Catch-up and search
     * results come back to LiveMobileCallbacks.
     */
    public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LiveMobileCallbacks(this));

    /**
     * One instance, so onPause can remove from castSessionManager the same listener that onResume
     * added.
     */
    public final LiveMobileCallbacks castListener = new LiveMobileCallbacks(this);

    /**
     * This acts only while castHelper.isCasting() is true. Exceptions from the session are
     * printed, not rethrown.
     */
    public final void pauseCastSession() {
        // Nothing happens unless casting is active, so leaving the screen without a Cast session
        // has no cast side effects.
        if (castHelper != null && castHelper.isCasting()) {
            try {
                if (castSessionManager != null) {
                    castSessionManager.endCurrentSession(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: ".../live/u/p/123.ts" becomes ".../live/u/p/123.m3u8". A URL that already contains
     * ".m3u8" in any case is returned unchanged, and null gives null. Only an extension in the
     * last path segment, before any query, is replaced; a URL without one (".../u/p/123") just
     * gets ".m3u8" appended to its path, and a query string is kept after it.
     */
    public static String toHlsUrl(String url) {
        if (url == null) return null;
        if (url.toLowerCase().contains(".m3u8")) return url;
        // queryStart is the first '?' or the string length when there is no query.
        // url.substring(queryStart) is therefore either "" or the whole query with its '?'.
        int queryStart = url.indexOf('?') != -1 ? url.indexOf('?') : url.length();
        String path = url.substring(0, queryStart);
        int lastSlash = path.lastIndexOf("/");
        int idx = lastSlash > path.indexOf("://") + 2 ? path.lastIndexOf(".") : -1;
        String base = idx > lastSlash ? path.substring(0, idx) : path;
        return base + ".m3u8" + url.substring(queryStart);
    }

    public final void castUrl(String urlStr) {
        // Blank or null input stops here with a toast, before any Cast object is touched.
        if (urlStr == null || urlStr.trim().isEmpty()) {
            Toast.makeText(this, "Invalid URL", Toast.LENGTH_SHORT).show();
            return;
        }

        if (castManager == null) {
            castManager = CastContext.getSharedInstance(getApplicationContext());
        }
        if (castSessionManager == null) {
            castSessionManager = castManager.getSessionManager();
        }
        CastSession currentSession = castSessionManager.getCurrentCastSession();
        // A connected session must already exist, because this method only loads media and never
        // opens a session itself.
        if (currentSession == null || !currentSession.isConnected()) {
            Toast.makeText(this, "Please select a Cast device first using the Cast button.", Toast.LENGTH_SHORT).show();
            return;
        }


        // The first matching extension wins, and anything unmatched falls back to video/mp4. URLs
        // from toHlsUrl always contain ".m3u8", so castStoredUrl and selectChannel always send
        // application/x-mpegURL.
        String lowerUrl = urlStr.toLowerCase();
        String mimeType;
        if (lowerUrl.contains(".m3u8")) {
            mimeType = "application/x-mpegURL";
        } else if (lowerUrl.contains(".mpd")) {
            mimeType = "application/dash+xml";
        } else if (lowerUrl.contains(".mp4")) {
            mimeType = "video/mp4";
        } else if (lowerUrl.contains(".mkv")) {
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

        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
        // Without a selected channel name the receiver shows "Live Channel" as the title.
        String title = currentChannelName != null ? currentChannelName : "Live Channel";
        metadata.putString(MediaMetadata.KEY_TITLE, title);

        // Add thumbnail image from channel data
        if (currentChannel != null && currentChannel.getStream_icon() != null && !currentChannel.getStream_icon().isEmpty()) {
            try {
                // The stream icon becomes the receiver thumbnail. A failure here only drops the
                // image and does not stop the load.
                Uri imageUri = Uri.parse(currentChannel.getStream_icon());
                WebImage webImage = new WebImage(imageUri,0,0);
                metadata.addImage(webImage);
            } catch (Exception e) {
                // Ignore image parsing errors
            }
        }

        // A live stream, sent with no duration.
        MediaInfo mediaInfo = new MediaInfo.Builder(urlStr)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType(mimeType)
                .setMetadata(metadata)
                .setStreamDuration(MediaInfo.UNKNOWN_DURATION)
                .build();

        RemoteMediaClient remoteMediaClient = currentSession.getRemoteMediaClient();
        // The toast covers a session that is connected but has no remote client, and nothing is
        // loaded in that case.
        if (remoteMediaClient == null) {
            Toast.makeText(this, "Unable to access the Cast device.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request asks the receiver to start playing once loaded, at normal rate.
        MediaLoadRequestData loadRequest = new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(Boolean.TRUE)
                .setCurrentTime(-1L)
                .setPlaybackRate(1.0)
                .build();
        remoteMediaClient.load(loadRequest);
    }

    /**
     * This does nothing without a stored URL. The local player gets setPlayWhenReady(false) before
     * the HLS form of the URL goes to castUrl. Exceptions are printed, not rethrown.
     */
    public static void castStoredUrl(LiveMobileActivity activity) {
        try {
            // A null or empty currentUrl means no channel has been selected yet, so nothing is
            // cast.
            if (activity.currentUrl != null && !activity.currentUrl.isEmpty()) {
                // The local player is held paused before casting so that both devices do not play
                // at once.
                if (activity.player != null) activity.player.setPlayWhenReady(false);
                activity.castUrl(toHlsUrl(activity.currentUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is handled, and it is consumed in both branches. In fullscreen
        // it only leaves fullscreen. Otherwise it ends casting, releases the player and finishes
        // the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (fullScreen) {
                fullScreen = false;
                toggleFullScreenLayout();
                return true;
            } else {
                pauseCastSession();
                releasePlayer();
                finish();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // btn_back only leaves fullscreen, and playback continues.
        if (viewId == R.id.btn_back) {
            fullScreen = false;
            toggleFullScreenLayout();

        } else if (viewId == R.id.btn_catch_up || viewId == R.id.btn_full_catch) {
            // M3U playlist mode has no EPG, so catch-up shows a toast instead of opening.
            if (this.preferences.isPlaylistMode()) {
                Toast.makeText(this, this.strings.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            } else if (this.currentChannel != null) {
                // The player is released before CatchUpActivity starts. The channel name goes to
                // that screen through the static LTVApp.selectedChannelName, and the result
                // returns through activityLauncher.
                releasePlayer();
                LTVApp.selectedChannelName = this.currentChannel.getName();
                this.activityLauncher.launch(new Intent(this, CatchUpActivity.class));
            }
        } else if (viewId == R.id.btn_fav || viewId == R.id.btn_full_fav) {
            // toggleFavorite only starts a repository update, and the code here reads
            // is_favorite() as the value before the toggle. The button shows the inverse, and true
            // means the channel was just removed. In an adult category nothing is stored or reported.
            if (this.currentChannel != null && !AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId())) {
                toggleFavorite(this.currentChannel, this.channelIndex);
                updateFavoriteButton(!this.currentChannel.is_favorite());
                if (this.currentChannel.is_favorite()) {
                    Toast.makeText(this, strings.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, strings.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                }
            }

        } else if (viewId == R.id.btn_full_search) {


            // The controls are hidden before the search dialog appears. A second tap while the
            // dialog exists removes it again.
            controlLayout.setVisibility(View.GONE);

            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Find if the fragment is already added
            Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_search");

            if (existingFragment != null) {
                transaction.remove(existingFragment).addToBackStack(null).commit();
            } else {
                // If the fragment is not added, create a new instance and show it

                SearchFragment fragment = SearchFragment.newInstance(this, categories.get(categoryIndex), categoryIndex, preferences.isPlaylistMode());
                // A channel picked in the search dialog comes back through a LiveMobileCallbacks
                // bound to this activity.
                fragment.channelListener = new LiveMobileCallbacks(this);

                fragment.show(fragmentManager, "fragment_search");
            }
        } else if (viewId == R.id.btn_play) {
            if (castHelper != null && castHelper.isCasting()) {
                // The cast objects are fetched again here only if they are still null, so a pause
                // or play tap never works on a null manager.
                if (castManager == null) castManager = CastContext.getSharedInstance(getApplicationContext());
                if (castSessionManager == null) {
                    castSessionManager = castManager.getSessionManager();
                }
                CastSession currentSession = castSessionManager.getCurrentCastSession();
                RemoteMediaClient remoteMediaClient = null;
                if (currentSession != null && currentSession.isConnected()) {
                    remoteMediaClient = currentSession.getRemoteMediaClient();
                }
                // Playing and buffering switch the icon to play, and every other state switches it
                // to pause. With no remote client nothing changes.
                if (remoteMediaClient != null) {
                    int state = remoteMediaClient.getPlayerState();
                    if (state == MediaStatus.PLAYER_STATE_PLAYING || state == MediaStatus.PLAYER_STATE_BUFFERING) {
                        remoteMediaClient.pause();
                        playButton.setImageResource(R.drawable.ic_play);
                    } else {
                        remoteMediaClient.play();
                        playButton.setImageResource(R.drawable.ic_pause);
                    }
                }
            } else if (this.player != null) {
                // Locally, the icon follows the state set by setPlayWhenReady: pause after true,
                // play after false.
                if (!this.player.getPlayWhenReady()) {
                    this.player.setPlayWhenReady(true);
                    playButton.setImageResource(R.drawable.ic_pause);
                } else {
                    this.player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.ic_play);
                }
            }

        } else if (viewId == R.id.btn_search) {
            // Searching leaves this screen, so casting ends and the player is released before
            // SearchActivity opens in live mode ("is_live" true).
            pauseCastSession();
            releasePlayer();
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("is_live", true);
            activityLauncher.launch(intent);

        } else if (viewId == R.id.btn_lock) {
            // A channel in a hidden or adult category shows a toast only. A locked channel needs
            // the password (prompt mode 4). Otherwise the channel is locked, and as in the
            // favourite branch is_locked() is read as the value before the toggle.
            if (this.currentChannel != null) {
                if (isCategoryHidden(this.currentChannel.getCategory_id(), this.currentChannel.getCategory_name())) {
                    Toast.makeText(this, this.strings.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
                } else if (this.currentChannel.is_locked()) {
                    showChannelLockPrompt(this.currentChannel, this.channelIndex, 4);
                } else {
                    toggleChannelLock(this.currentChannel, this.channelIndex);
                    updateLockIcon(!this.currentChannel.is_locked());
                    if (this.currentChannel.is_locked()) {
                        Toast.makeText(this, this.strings.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, this.strings.getChannel_locked(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            } else if (viewId == R.id.btn_resolution) {
                if (this.player != null) {
                    // Cycle through the resize modes
                    resolutionMode = (resolutionMode + 1) % 4;
                    switch (resolutionMode) {
                        case 0:
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                            // An aspect ratio of 0 clears any forced ratio, so Fill and Fit follow
                            // the video's own shape. The 16:9 and 4:3 cases force the content
                            // frame to that ratio.
                            if (aspectRatioFrame != null) aspectRatioFrame.setAspectRatio(0f);
                            resolutionText.setText("Fill");
                            break;
                        case 1:
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            if (aspectRatioFrame != null) aspectRatioFrame.setAspectRatio(0f);
                            resolutionText.setText("Fit");
                            break;
                        case 2:
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            if (aspectRatioFrame != null) aspectRatioFrame.setAspectRatio(16f / 9f);
                            resolutionText.setText("16:9");
                            break;
                        case 3:
                            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            if (aspectRatioFrame != null) aspectRatioFrame.setAspectRatio(4f / 3f);
                            resolutionText.setText("4:3");
                            break;
                    }

                    resolutionText.setVisibility(View.VISIBLE);

                    // Removing the old resolutionHider before building a new one means repeated
                    // taps restart the countdown of 2 rather than stacking tickers.
                    handler.removeCallbacks(resolutionHider);
                    resolutionHideDelay = 2;

                    resolutionHider = new LiveMobileTicker(this, 0);

                    resolutionHider.run();
                }
            } else if (viewId == R.id.view_click) {

                // While castHelper.isCasting() is true, a tap only shows the controls. Otherwise it
                // only hides them when they are visible.
                if (castHelper != null && castHelper.isCasting()) {
                    controlLayout.setVisibility(View.VISIBLE);
                }
                else if (controlLayout.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(controlsHider);
                    controlLayout.setVisibility(View.GONE);
                }

            } else if (viewId == R.id.btn_previous) {

                // Moving back from index 0 wraps to the last channel. With 5 channels, index 0
                // becomes 4. With none, the index becomes -1 and the size check that follows skips
                // everything.
                if (channelIndex > 0)
                    channelIndex = channelIndex - 1;
                else
                    channelIndex = channels.size() - 1;

                if (channels.size() > 0 && channelIndex < channels.size()) {
                    // In the "all_id" category, a channel whose own category is hidden asks for
                    // the password (prompt mode 1) before it plays.
                    if (categories.get(categoryIndex).getId().equalsIgnoreCase("all_id") && isCategoryHidden(channels.get(channelIndex).getCategory_id(), channels.get(channelIndex).getCategory_name())) {
                        showChannelLockPrompt(channels.get(channelIndex), channelIndex, 1);
                    } else if (!AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId()) && !categories.get(categoryIndex).getId().equalsIgnoreCase("lock_id") && channels.get(channelIndex).is_locked()) {
                        showChannelLockPrompt(channels.get(channelIndex), channelIndex, 1);
                    } else {
                        selectChannel(channels.get(channelIndex));
                        // In M3U mode there is no EPG, so the list is cleared. Otherwise any
                        // pending epgLoadTask is removed before one starts for the new stream id.
                        if (this.preferences.isPlaylistMode()) {
                            updateEpgList(null);
                        } else {
                            handler.removeCallbacks(epgLoadTask);
                            loadEpgDelayed(currentStreamId);
                        }
                        // updateChannelInfo must follow selectChannel, because it reads the same
                        // channelIndex and groupName to fill the info panel.
                        updateChannelInfo(channelIndex);
                        titleText.setText(currentChannelName);

                        if (controlLayout.getVisibility() == View.GONE)
                            controlLayout.setVisibility(View.VISIBLE);

                        // The hide timer is removed and restarted, so the controls stay up for a
                        // full countdown after each channel change.
                        handler.removeCallbacks(controlsHider);

                        showControls();
                        channelList.scrollToPosition(channelIndex);
                    }
                }


            } else if (viewId == R.id.btn_next) {

                // Moving forward from the last channel wraps to 0. With 5 channels, index 4
                // becomes 0. With none, the index becomes 0 but the size check skips the rest.
                if (channelIndex < channels.size() - 1)
                    channelIndex = channelIndex + 1;
                else
                    channelIndex = 0;

                if (channels.size() > 0 && channelIndex < channels.size()) {
                    if (categories.get(categoryIndex).getId().equalsIgnoreCase("all_id") && isCategoryHidden(channels.get(channelIndex).getCategory_id(), channels.get(channelIndex).getCategory_name())) {
                        showChannelLockPrompt(channels.get(channelIndex), channelIndex, 1);
                    } else if (!AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId()) && !categories.get(categoryIndex).getId().equalsIgnoreCase("lock_id") && channels.get(channelIndex).is_locked()) {
                        showChannelLockPrompt(channels.get(channelIndex), channelIndex, 1);
                    } else {
                        selectChannel(channels.get(channelIndex));
                        if (this.preferences.isPlaylistMode()) {
                            updateEpgList(null);
                        } else {
                            handler.removeCallbacks(epgLoadTask);
                            loadEpgDelayed(currentStreamId);
                        }
                        updateChannelInfo(channelIndex);
                        if (controlLayout.getVisibility() == View.GONE)
                            controlLayout.setVisibility(View.VISIBLE);

                        handler.removeCallbacks(controlsHider);

                        showControls();

                        titleText.setText(currentChannelName);
                        // Scrolling the list keeps the highlighted row in view after the
                        // wrap-around.
                        channelList.scrollToPosition(channelIndex);

                    }
                }
            } else if (viewId == R.id.txt_home) {
                // When leaving from the "resume_id" list, restoreChannelSelection saves the
                // channel's position in its real category, so the next visit opens there instead
                // of in the resume list.
                releasePlayer();
                if (categories.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
                    restoreChannelSelection();
                }
                finish();
                fullScreen = false;
                toggleFullScreenLayout();
            } else if (viewId == R.id.txt_movie) {
                releasePlayer();
                startActivity(new Intent(this, MovieActivity.class));
                if (categories.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
                    restoreChannelSelection();
                }

                finish();
            } else if (viewId == R.id.txt_series) {
                pauseCastSession();
                releasePlayer();
                startActivity(new Intent(this, SeriesActivity.class));
                if (categories.get(categoryIndex).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
                    restoreChannelSelection();
                }

                finish();
            }
    }

    


    /**
     * Finds the category that holds currentChannel and the channel's position inside it, then
     * saves both to preferences. Either index stays 0 when nothing matches. currentChannel must be
     * non-null, and every caller checks it first.
     */
    public final void restoreChannelSelection() {
        int savedCategoryIndex = 0;
        int savedChannelIndex = 0;

        if (preferences.isPlaylistMode()) {
            // Playlist mode matches categories by name, case-insensitively, and the first match
            // wins.
            String targetCategoryName = currentChannel.getCategory_name();
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getName().equalsIgnoreCase(targetCategoryName)) {
                    savedCategoryIndex = i;
                    break;
                }
            }

        } else {
            String targetCategoryId = currentChannel.getCategory_id();
            savedCategoryIndex = 0;
            // With no break, the last category whose id matches wins. For example, if rows 3 and 7
            // both match, 7 is saved.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getId().equalsIgnoreCase(targetCategoryId)) {
                    savedCategoryIndex = i;
                }
            }
        }
        // The channel list is fetched with an empty search and the current sort order, so the
        // saved index matches what that category shows on reopening. The channel is found by
        // case-insensitive name, and the first match wins.
        RealmResults<EPGChannel> categoryChannels = ContentRepository.getInstance().getChannels(categories.get(savedCategoryIndex), "", preferences.isPlaylistMode(), preferences.getSortOrder());
        for (int i = 0; i < categoryChannels.size(); i++) {
            if (currentChannel.getName().equalsIgnoreCase(categoryChannels.get(i).getName())) {
                savedChannelIndex = i;
                break;
            }
        }

        preferences.setCategoryPosition(savedCategoryIndex);
        preferences.setChannelPosition(savedChannelIndex);
    }

    /**
     * Called before category row 0 opens AddGroupActivity: the player is released, as before the
     * other screens this one starts, and the "add_group" result plays the current channel again.
     */
    public final void prepareAddGroup() {
        releasePlayer();
    }

    /**
     * With fullScreen true, the side lists and action buttons are hidden and the controls are
     * shown with a fresh hide timer. With false they come back, the controls are hidden, and the
     * adapter selection and focus return to channelIndex.
     */
    public final void toggleFullScreenLayout() {
        if (fullScreen) {
            catchUpButton.setVisibility(View.GONE);
            favButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            channelList.setVisibility(View.GONE);
            categoryList.setVisibility(View.GONE);
            if (controlLayout.getVisibility() == View.GONE)
                controlLayout.setVisibility(View.VISIBLE);

            handler.removeCallbacks(controlsHider);

            showControls();

        } else {
            catchUpButton.setVisibility(View.VISIBLE);
            favButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            handler.removeCallbacks(controlsHider);
            controlLayout.setVisibility(View.GONE);
            channelList.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.VISIBLE);
            channelAdapter.setSelectedPosition(channelIndex);
            channelList.requestFocus();
        }

        // The constraint set is cloned from rootLayout so only the four guidelines change. In
        // fullscreen, vertical_line1 moves to -0.23, past the left edge, and the others move to
        // the edges so the player fills the screen. Otherwise the split is 0.23 and 0.5 across and
        // 0.1 and 0.6 down.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        if (fullScreen) {
            constraintSet.setGuidelinePercent(R.id.vertical_line1, -0.23f);
            constraintSet.setGuidelinePercent(R.id.vertical_line2, 0f);
            constraintSet.setGuidelinePercent(R.id.horizontal_line1, 0f);
            constraintSet.setGuidelinePercent(R.id.horizontal_line2, 1f);
        } else {
            constraintSet.setGuidelinePercent(R.id.vertical_line1, 0.23f);
            constraintSet.setGuidelinePercent(R.id.vertical_line2, 0.5f);
            constraintSet.setGuidelinePercent(R.id.horizontal_line1, 0.1f);
            constraintSet.setGuidelinePercent(R.id.horizontal_line2, 0.6f);
        }
        constraintSet.applyTo(rootLayout);
    }

    public final void selectChannel(EPGChannel channel) {
        // A null channel is ignored, and no player or preference state changes.
        if (channel == null) return;


        // The caller must set categoryIndex and channelIndex before calling, because they are
        // saved here as the positions restored on the next launch.
        preferences.setCategoryPosition(categoryIndex);
        preferences.setChannelPosition(channelIndex);

        currentChannel = channel;

        currentStreamId = channel.getStream_id();
        currentChannelName = currentChannel.getName();
        updateFavoriteButton(currentChannel.is_favorite());
        updateLockIcon(channel.is_locked());

        // An M3U playlist supplies a ready URL. Otherwise the URL is built from the stored server,
        // credentials, stream id and stream format.
        if (preferences.isPlaylistMode())
            currentUrl = currentChannel.getUrl();
        else
            currentUrl = AppHelper.buildLiveUrl(preferences.getServerUrl(), preferences.getUsername(), preferences.getPassword(), currentStreamId, this.preferences.getStreamFormat());

        // Channels in adult or hidden categories only get the locked icon and are not recorded as
        // recently viewed.
        if (AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId()) || isCategoryHidden(currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
            updateLockIcon(true);
        } else {
            ContentRepository.getInstance().setRecent(currentChannel.getName(), true, new LiveMobileCallbacks(this));
        }

        // Row 1 (recently viewed) is redrawn so its count follows the new recent channel.
        categoryAdapter.notifyItemChanged(1);

        // The old player is released before playUrl builds a new one for currentUrl, so only one
        // player exists at a time.
        releasePlayer();
        playUrl(currentUrl);

        // If casting is active, mirror playback to the Cast device
        if (castHelper != null && castHelper.isCasting()) {
            if (currentUrl != null && !currentUrl.trim().isEmpty()) {
                // When casting, the new local player is built and then held paused, and the HLS
                // form of the URL goes to the Cast device.
                if (player != null) player.setPlayWhenReady(false);
                castUrl(toHlsUrl(currentUrl));
            }
        }

    }

    /**
     * epgLoadDelay is set to 1 before epgLoadTask starts. Callers remove the previous
     * epgLoadTask from handler first.
     */
    public final void loadEpgDelayed(String streamId) {
        epgLoadDelay = 1;
        epgLoadTask = new TaskRunnable(this, 6, streamId);
        epgLoadTask.run();
    }

    public final void playUrl(String src) {


        if (player != null) {
            // Any previous player is released before player is reassigned below.
            player.release();
        }

        // The placeholder image stays hidden once a stream has been requested.
        if (defaultImage.getVisibility() == View.VISIBLE) {
            defaultImage.setVisibility(View.GONE);
        }

        // Media item for the stream, titled "title"
        Uri uri = Uri.parse(src);
        androidx.media3.common.MediaMetadata mediaMetadata = new androidx.media3.common.MediaMetadata.Builder().setTitle("title").build();
        MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(uri).setMediaMetadata(mediaMetadata).build();

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
        // DRM license requests go through an HTTP data source built with the stored user agent.
        // Media requests use the shared dataSourceFactory.
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(PlayerFactory.createHttpDataSourceFactory(this, preferences.getUserAgent()));
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
        playerBuilder.setMediaSourceFactory(mediaSourceFactory);
        playerBuilder.setRenderersFactory(PlayerFactory.createRenderersFactory(this, true));

        player = playerBuilder.build();
        // Applying trackParams keeps the subtitle on/off choice from onCreate for every new
        // player.
        player.setTrackSelectionParameters(trackParams);

        player.addAnalyticsListener(new PlayerEventLogger(3));

        // PlaybackEventListener receives this activity, so player events can reach the screen's
        // state.
        player.addListener(new PlaybackEventListener(this, 6));

        player.addAnalyticsListener(new EventLogger());

        // Passing true lets ExoPlayer request and react to audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);
        // The view is attached before prepare, so video frames render on it from the start.
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem);

        player.prepare();


        player.play();


    }

    @Override
    public final void onResume() {
        super.onResume();
        // castListener is attached only while the screen is resumed, and onPause removes it.
        if (castSessionManager != null) {
            castSessionManager.addSessionManagerListener(castListener, CastSession.class);
        }
        // The volume bar is synced again because the system volume may have changed while the
        // screen was away.
        if (audioManager != null && volumeSeekBar != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(currentVolume);
        }

        // Watching Settings.System with descendants lets settingsObserver follow system setting
        // changes while resumed. onPause unregisters it.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);

        // On API 23 and lower, playback follows onResume and onPause. From API 24, multi-window
        // can keep a paused activity visible, so onStart and onStop handle it instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            resumePlayback();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (castSessionManager != null) {
            castSessionManager.removeSessionManagerListener(castListener, CastSession.class);
        }

        // The null check covers the case where onCreate did not reach the observer's creation.
        if (settingsObserver != null)
            getContentResolver().unregisterContentObserver(settingsObserver);


        // API 23 and lower release the player here, which pairs with resumePlayback in onResume.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {

            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            resumePlayback();


        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // API 24 and higher release the player only once the screen is no longer visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public final void onUserLeaveHint() {
        // Leaving by Home or a similar user action frees the player at once. The next onStart or
        // onResume rebuilds it from currentUrl.
        super.onUserLeaveHint();
        releasePlayer();
    }

    // Resume local playback unless a Cast session is active
    public final void resumePlayback() {
        if (castHelper != null && castHelper.isCasting()) {
            // Casting is active, so local playback stays paused
            if (player != null) player.setPlayWhenReady(false);
        } else {
            if (playerView != null) playerView.onResume();
            // An existing player just resumes. Otherwise it is rebuilt from currentUrl, and
            // nothing happens before a channel has been selected.
            if (player != null) {
                player.play();
            } else if (currentUrl != null && !currentUrl.isEmpty()) {
                playUrl(currentUrl);
            }
        }
    }

    public final void releasePlayer() {
        // Returns at once when no player exists, so repeated calls do nothing.
        if (player == null) return;

        player.stop();

        player.release();
        player = null;
        // The view is detached after release, so it holds no reference to the released player.
        playerView.setPlayer(null);

    }

    public final void updateEpgList(List<CatchUpEpg> epgData) {
        // Null and empty input both reset the list and the info panel to an empty list, which
        // shows the "no information" texts.
        if (epgData != null && !epgData.isEmpty()) {
            epgAdapter.setItems(epgData);
            updateEpgInfo(epgData);
        } else {
            epgAdapter.setItems(new ArrayList<>());
            updateEpgInfo(new ArrayList<>());
        }
    }


    /**
     * Shows the lock password dialog, or removes it when one is already shown under the same tag.
     * The dialog checks against the stored lock password, and ChannelTask receives the result
     * together with selectionMode, position and channel. This file uses modes 1 (prev/next), 3
     * (startup) and 4 (lock button).
     */
    public final void showChannelLockPrompt(EPGChannel channel, int position, int selectionMode) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_channel_lock");

        if (existingFragment != null) {
            transaction.remove(existingFragment).addToBackStack(null).commit();
        } else {
            LockDialogFragment fragment = LockDialogFragment.newInstance(preferences.getLockPassword());

            fragment.listener = new ChannelTask(this,selectionMode,position,channel,3);
            fragment.show(fragmentManager, "fragment_channel_lock");
        }
    }

    public final void updateEpgInfo(List<CatchUpEpg> epgData) {
        // Entry 0 is the current programme and entry 1 the next one. Each start time is shifted by
        // LTVApp.epgTimeOffset before formatting. The progress value fills a bar whose max
        // onCreate sets to 100.
        if (epgData != null && epgData.size() > 0) {
            currentProgramText.setText(ActivityTheme.formatTitle(epgData.get(0).getTitle()));
            currentTimeText.setText(ActivityTheme.formatTime(ActivityTheme.parseDate(epgData.get(0).getStart()).getTime() + LTVApp.epgTimeOffset, AppHelper.getTimeFormat(this)));
            progressBar.setProgress(epgData.get(0).getProgress());
            if (epgData.size() > 1) {
                nextProgramText.setText(ActivityTheme.formatTitle(epgData.get(1).getTitle()));
                nextTimeText.setText(ActivityTheme.formatTime(ActivityTheme.parseDate(epgData.get(1).getStart()).getTime() + LTVApp.epgTimeOffset, AppHelper.getTimeFormat(this)));
            } else {
                nextTimeText.setText("");
                nextProgramText.setText(strings.getNo_information());
            }
        } else {
            currentTimeText.setText(strings.getNo_information());
            currentProgramText.setText("");
            progressBar.setProgress(0);
            nextTimeText.setText("");
            nextProgramText.setText(strings.getNo_information());
        }
    }

    public final void updateLockIcon(boolean isLocked) {
        if (isLocked) {
            lockButton.setImageResource(R.drawable.ic_locked);
        } else {
            lockButton.setImageResource(R.drawable.ic_lock);
        }
    }

    /**
     * Requests the short EPG for streamId from the stored server with the stored credentials. The
     * reply goes to LiveMobileCallbacks. An exception thrown while building or queueing the call
     * clears the EPG list instead.
     */
    public static void loadShortEpg(LiveMobileActivity activity, String streamId) {
        try {
            ApiClient.createService(activity.preferences.getServerUrl())
                    .get_short_epg(activity.preferences.getUsername(), activity.preferences.getPassword(), streamId)
                    .enqueue(new LiveMobileCallbacks(activity));
        } catch (Exception e) {
            activity.updateEpgList(null);
        }
    }


    /**
     * index must be valid in channels. The panel shows groupName, "number name" and the stream
     * icon, and it falls back to home_logo when the icon is missing or fails to load.
     */
    public final void updateChannelInfo(int index) {

        groupText.setText(groupName);
        channelNameText.setText(channels.get(index).getNum() + " " + channels.get(index).getName());
        String iconUrl = channels.get(index).getStream_icon();
        if (iconUrl != null && !iconUrl.isEmpty()) {
            Glide.with(this).load(iconUrl).error(R.drawable.home_logo).into(channelImage);
        } else {
            Glide.with(this).load(R.drawable.home_logo).error(R.drawable.home_logo).into(channelImage);
        }

    }

    /**
     * Does nothing in an adult category. Otherwise it asks the repository to store the opposite of
     * is_favorite(), and LiveCategoryActions receives the result with the row position.
     */
    public final void toggleFavorite(EPGChannel channel, int position) {
        if (channel == null || AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId()))
            return;
        ContentRepository.getInstance().setFavorite(channel.getName(), !channel.is_favorite(), new LiveCategoryActions(this, position, 1));
    }

    /**
     * Same pattern as toggleFavorite, but for the lock flag, with its own LiveCategoryActions
     * mode.
     */
    public final void toggleChannelLock(EPGChannel channel, int position) {
        if (channel == null || AdultFilterConfig.adultLiveCategoryIds.contains(categories.get(categoryIndex).getId()))
            return;
        ContentRepository.getInstance().setLockState(channel.getName(), !channel.is_locked(), new LiveCategoryActions(this, position, 2));
    }

    public final void updateFavoriteButton(boolean isFavorite) {
        // Both favourite buttons change together: the text button swaps its label, and the
        // fullscreen icon turns yellow when the channel is a favourite and white when it is not.
        if (isFavorite) {
            favButton.setText( strings.getRemove_favorites());
            fullFavButton.setColorFilter(getColor(R.color.yellow));
        } else {
            favButton.setText( strings.getAdd_to_favorite());
            fullFavButton.setColorFilter(getColor(R.color.white));
        }
    }

    /**
     * While castHelper.isCasting() is true, the controls stay visible with no hide timer.
     * Otherwise controlsHideDelay is reset to 10 and a new controlsHider runs.
     */
    public final void showControls() {
        if (castHelper != null && castHelper.isCasting()) {
            handler.removeCallbacks(controlsHider);
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            controlsHideDelay = 10;
            controlsHider = new LiveMobileTicker(this, 1);
            controlsHider.run();
        }
    }

    /**
     * Works the same way as showChannelLockPrompt, under the tag "fragment_lock". The password
     * result goes to LiveCategoryActions with the given position.
     */
    public static void showLockFragment(LiveMobileActivity activity, int position) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment existingFragment = fragmentManager.findFragmentByTag("fragment_lock");

        if (existingFragment != null) {
            transaction.remove(existingFragment).addToBackStack(null).commit();
        } else {
            LockDialogFragment fragment = LockDialogFragment.newInstance(activity.preferences.getLockPassword());
            fragment.listener = new LiveCategoryActions(activity,position,0);
            fragment.show(fragmentManager, "fragment_lock");
        }
    }

    /**
     * In M3U mode the name is tested for the keywords in any case, so "XXX Adult" matches. name
     * must be non-null there. Other modes test the id against
     * AdultFilterConfig.adultLiveCategoryIds.
     */
    public final boolean isCategoryHidden(String id, String name) {
        if (preferences.isPlaylistMode()) {
            return name.toLowerCase().contains("adult") || name.toLowerCase().contains("xxx") || name.toLowerCase().contains("porn");
        } else return AdultFilterConfig.adultLiveCategoryIds.contains(id);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act, so the setProgress calls in onCreate and onResume do not change
        // volume or brightness.
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.volume_seekbar) {

                // The system music volume is set without showing UI, and the player volume is set
                // to the same fraction. With max 15 and progress 6, the player volume is 0.4. The
                // maxVolume > 0 check prevents division by zero.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (player != null && maxVolume > 0) {
                    float volume = (float) progress / maxVolume;
                    player.setVolume(volume);
                }
            } else if (id == R.id.bright_seekbar) {
                if (fromUser) {
                    Window window = getWindow();
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Window brightness is progress out of 255, matching the bar max set in
                    // onCreate. For example, 128 gives about 0.5, and this changes only this
                    // window, not the system setting.
                    layoutParams.screenBrightness = (float) progress / 255.0f;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_mobile);


        // Initialize Cast context
        castHelper = new CastHelper(this);
        castManager = CastContext.getSharedInstance(getApplicationContext());
        // castSessionManager is read here so onResume can attach castListener.
        castSessionManager = castManager.getSessionManager();

        // The observer runs on the main looper. onResume registers it and onPause unregisters it.
        settingsObserver = new VolumeObserver(this, new Handler(Looper.getMainLooper()), 1);
        // System back gestures go to BackKeyCallback, while dispatchKeyEvent handles the hardware
        // Back key-down.
        getOnBackPressedDispatcher().addCallback(this, new BackKeyCallback(this, 4));
        ActivityTheme.apply(this);
        preferences = new PreferencesHelper(this);
        strings = AppHelper.getWordModels(this);

        rootLayout = findViewById(R.id.fullContainer);
        playerView = findViewById(R.id.player_view);
        // exo_content_frame is PlayerView's content frame. The resolution button forces its aspect
        // ratio.
        aspectRatioFrame = playerView.findViewById(R.id.exo_content_frame);

        // The player starts in zoom mode, outside the four modes that the resolution button cycles
        // through.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        // Subtitles ignore embedded styles and use the stored colours and point size instead.
        // Color.parseColor throws on a colour string it cannot parse.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                Color.parseColor(preferences.getSubtitleColor()),
                Color.parseColor(preferences.getSubtitleBackgroundColor()),
                Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null
        );
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, preferences.getSubtitleSize());
        playerView.getSubtitleView().setStyle(captionStyle);

        
        this.castButton = findViewById(R.id.btn_cast);
        resolutionText = findViewById(R.id.view_txt_resolution);

        homeText = findViewById(R.id.txt_home);
        liveText = findViewById(R.id.txt_live);
        moviesText = findViewById(R.id.txt_movie);
        seriesText = findViewById(R.id.txt_series);
        titleText = findViewById(R.id.txt_name);
        searchInput = findViewById(R.id.et_search);
        categoryList = findViewById(R.id.recycler_category);
        channelList = findViewById(R.id.recycler_channel);
        surfaceLayout = findViewById(R.id.ly_surface);
        epgList = findViewById(R.id.recycler_epg);
        favButton = findViewById(R.id.btn_fav);
        catchUpButton = findViewById(R.id.btn_catch_up);
        searchButton = findViewById(R.id.btn_search);
        lockButton = findViewById(R.id.btn_lock);

        homeText.setText(strings.getHome());
        liveText.setText( strings.getLive_tv());
        moviesText.setText(strings.getMovies());
        seriesText.setText(strings.getSeries());
        catchUpButton.setText(strings.getCatch_up());
        searchButton.setText(strings.getSearch());
        favButton.setText(strings.getAdd_to_favorite());

        controlLayout = findViewById(R.id.ly_control);
        progressBar = findViewById(R.id.seekBar);
        // Max 100 matches the 0 to 100 progress that updateEpgInfo writes.
        progressBar.setMax(100);
        currentTimeText = findViewById(R.id.txt_current_time);
        currentProgramText = findViewById(R.id.txt_current_program);
        nextTimeText = findViewById(R.id.txt_next_time);
        nextProgramText = findViewById(R.id.txt_next_program);
        groupText = findViewById(R.id.txt_group);
        channelNameText = findViewById(R.id.txt_channel_name);
        channelImage = findViewById(R.id.channel_image);
        defaultImage = findViewById(R.id.image_def);
        fullCatchButton = findViewById(R.id.btn_full_catch);
        backButton = findViewById(R.id.btn_back);
        fullFavButton = findViewById(R.id.btn_full_fav);
        fullSearchButton = findViewById(R.id.btn_full_search);
        resolutionButton = findViewById(R.id.btn_resolution);
        clickOverlay = findViewById(R.id.view_click);

        nextButton = findViewById(R.id.btn_next);
        playButton = findViewById(R.id.btn_play);
        previousButton = findViewById(R.id.btn_previous);

        brightnessSeekBar = findViewById(R.id.bright_seekbar);
        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);

        brightnessSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setMax(255);
        // The brightness bar starts from the system brightness setting, or 0 when that setting
        // cannot be read, on the same 0 to 255 scale as its max.
        brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));


        surfaceLayout.setOnClickListener(this);

        liveText.setOnClickListener(this);
        homeText.setOnClickListener(this);
        seriesText.setOnClickListener(this);
        moviesText.setOnClickListener(this);
        favButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        fullCatchButton.setOnClickListener(this);
        fullSearchButton.setOnClickListener(this);
        fullFavButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        clickOverlay.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher(9, this));

        // Taps on the video surface go to a separate ButtonClickListener rather than to onClick.
        playerView.getVideoSurfaceView().setOnClickListener(new ButtonClickListener(6, this));

        // Hook up the Cast button
        CastButtonFactory.setUpMediaRouteButton(this, this.castButton);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and higher the VM policy is replaced by an empty one, so no VM-level
            // StrictMode checks run.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        dataSourceFactory = PlayerFactory.createDataSourceFactory(this, preferences.getUserAgent());
        TrackSelectionParameters.Builder trackParamsBuilder = new TrackSelectionParameters.Builder();
        trackParamsBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !preferences.isSubtitleEnabled());
        // Text tracks are disabled when subtitles are off in preferences, and playUrl applies
        // these parameters to each new player.
        trackParams = trackParamsBuilder.build();

        fullScreen = getIntent().getBooleanExtra("is_full", false);

        // The adult filter is applied before categories are read, so the hidden-id checks below
        // use the current hidden list.
        AdultFilterConfig.applyLiveFilter(this, preferences.getHiddenLiveIds());
        categories = LTVApp.liveCategories;

        // A saved position past the end of categories falls back to row 1, and so does a hidden
        // category. In the hidden check both arguments are the category id, so in M3U mode the
        // keyword test runs on the id.
        categoryIndex = preferences.getCategoryPosition();
        if (categoryIndex > categories.size() - 1)
            categoryIndex = 1;

        if (isCategoryHidden(categories.get(categoryIndex).getId(), categories.get(categoryIndex).getId()))
            categoryIndex = 1;


        categoryAdapter = new LiveCategoryAdapter(this, categories, preferences.isPlaylistMode(), false, categoryIndex, new SelectionCallback(6, this));
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        categoryList.setAdapter(categoryAdapter);
        categoryList.scrollToPosition(categoryIndex);

        // Rows from 5 up to 5 + (group count) - 1 are user groups. With 2 groups, rows 5 and 6 are
        // groups, and row 6 loads the channels of group 1. Any other row loads the category's
        // channels in the stored sort order.
        int firstPlaylist = 5;
        if (categoryIndex > firstPlaylist - 1 && categoryIndex < preferences.getGroupNames().size() + firstPlaylist) {
            if (!preferences.getGroupNames().isEmpty())
                channels = ContentRepository.getInstance().getGroupChannels("",preferences.getGroupChannels(preferences.getGroupNames().get(categoryIndex - firstPlaylist)));
        } else
            channels = ContentRepository.getInstance().getChannels(categories.get(categoryIndex), "", preferences.isPlaylistMode(), preferences.getSortOrder());

        // A saved channel position is -1 when the list is empty, or 0 when it is past the end.
        // With 3 channels, a saved 7 becomes 0.
        channelIndex = preferences.getChannelPosition();

        if (channels.size() <= 0)
            channelIndex = -1;
        else if (channelIndex > channels.size() - 1)
            channelIndex = 0;

        channelAdapter = new MultiTypeAdapter(this, channels, channelIndex, new LiveChannelSelectionHandler(this));
        channelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        channelList.setAdapter(channelAdapter);

        channelList.requestFocus();
        channelList.scrollToPosition(channelIndex);

        epgAdapter = new TextListAdapter(this, new ArrayList<>());
        epgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        epgList.setAdapter(epgAdapter);
        epgList.setFocusable(false);

        // toggleFullScreenLayout runs before playback so the layout matches the "is_full" extra. A
        // channel from a hidden category falls back to index 0. A locked channel waits for the
        // password (prompt mode 3). Otherwise it plays and loads its EPG.
        if (!channels.isEmpty()) {
            toggleFullScreenLayout();
            if (isCategoryHidden(channels.get(channelIndex).getCategory_id(), channels.get(channelIndex).getCategory_name()))
                channelIndex = 0;

            if (channels.get(channelIndex).is_locked()) {
                showChannelLockPrompt(channels.get(channelIndex), channelIndex, 3);
            } else {
                selectChannel(channels.get(channelIndex));
                currentStreamId = channels.get(channelIndex).getStream_id();
                if (preferences.isPlaylistMode()) {
                    updateEpgList(null);
                } else {
                    handler.removeCallbacks(epgLoadTask);
                    loadEpgDelayed(currentStreamId);
                }
                currentChannelName = channels.get(channelIndex).getName();
                titleText.setText(currentChannelName);
                updateFavoriteButton(channels.get(channelIndex).is_favorite());
                updateChannelInfo(channelIndex);
            }
        } else {
            // When the saved category has no channels, startup switches to category 2 and its
            // first channel; with none there either, focus stays on the categories.
            categoryIndex = 2;
            channelIndex = 0;
            toggleFullScreenLayout();
            channels = ContentRepository.getInstance().getChannels(categories.get(categoryIndex), "", preferences.isPlaylistMode(), preferences.getSortOrder());
            // The adapter gets the new list so the rows shown match the channels of category 2.
            channelAdapter.setChannels(0, channels);
            if (channels.isEmpty() || isCategoryHidden(channels.get(channelIndex).getCategory_id(), channels.get(channelIndex).getCategory_name())) {
                categoryList.requestFocus();
            } else {
                selectChannel(channels.get(channelIndex));
                currentStreamId = channels.get(channelIndex).getStream_id();
                if (preferences.isPlaylistMode()) {
                    updateEpgList(null);
                } else {
                    handler.removeCallbacks(epgLoadTask);
                    loadEpgDelayed(currentStreamId);
                }
                titleText.setText(currentChannelName);
                updateChannelInfo(channelIndex);
                channelList.requestFocus();
                channelList.scrollToPosition(channelIndex);
            }
        }
    }

}

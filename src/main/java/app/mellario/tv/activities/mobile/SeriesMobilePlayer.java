/*
 * Plays one season's episodes full screen on a phone, either on a local ExoPlayer or on a cast
 * device through CastHelper, and keeps the overlay controls, seek bar, volume and brightness
 * sliders in step with whichever is active. onCreate wires the views and loads the episode list,
 * from Realm in playlist mode or from preferences otherwise, then calls playEpisode. playEpisode
 * builds the stream URL and either offers to resume from a saved position or starts at zero
 * through playVideo or loadCastMedia. Most actions first ask isCasting, so commands go to the
 * remote client or to the local player. saveResumePosition records progress in the preferences
 * resume list and releases the local player, and onResume rebuilds it from resumePosition and
 * streamUrl.
 */
package app.mellario.tv.activities.mobile;

import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.mediarouter.app.MediaRouteButton;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.ResumeModel;
import app.mellario.tv.models.WordModels;

import callbacks.BackKeyCallback;
import callbacks.PlaybackRunnable;
import callbacks.SeriesClickListener;
import callbacks.SeriesPlayerCallbacks;
import callbacks.VolumeObserver;

import com.google.android.gms.cast.MediaStatus;

import data.ContentRepository;


import fragments.ConfirmFragment;
import fragments.EpisodeFragment;


import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.cast.CastButtonFactory;
import standin.cast.CastSession;
import standin.cast.RemoteMediaClient;
import standin.cast.SessionManager;
import utils.CastHelper;
public class SeriesMobilePlayer extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Passed as the flags argument of setStreamVolume; zero sets no flags, so no system volume
     * panel is requested.
     */
    public static final int DEFAULT_FLAG = 0;
    public PlayerView playerView;
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public TrackSelectionParameters trackSelectionParams;
    public EpisodeFragment episodeGroupSheet;
    public ImageButton audioButton, subtitleButton, forwardButton, rewindButton, backButton, playButton, episodeListButton, resolutionButton;
    public SeekBar progressSeekBar, volumeSeekBar, brightnessSeekBar;
    public TextView startTimeText, endTimeText, titleText, resolutionText;
    public ConstraintLayout controlsLayout;
    public AspectRatioFrameLayout aspectRatioFrame;
    public PreferencesHelper preferences;
    public DataSource.Factory dataSourceFactory;
    public MediaRouteButton castButton;
    public CastHelper castHelper;
    public WordModels localizedStrings = new WordModels();
    /**
     * Milliseconds. playEpisode sets it from the saved resume list, saveResumePosition overwrites
     * it with the live position, and onResume uses it to rebuild a released player at the same
     * spot.
     */
    public long resumePosition = 0;
    /**
     * resolutionMode starts at 1, which matches the Fit case in onClick, so the first press of the
     * resolution button moves to 2 (16:9). The two timeouts are set to 10 and 2 right before their
     * runnables are started.
     */
    public int episodeIndex, seasonPosition, controlsTimeout, resolutionTimeout, resolutionMode = 1, retryCount = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PlaybackRunnable hideControlsRunnable, hideResolutionRunnable;
    public AudioManager audioManager;
    public VolumeObserver settingsObserver;
    /**
     * The current season's episodes, indexed by episodeIndex. playEpisode, loadCastMedia and the
     * episode sheet all read this same list.
     */
    public List<EpisodeModel> episodes;
    /**
     * resumeKey is the plain concatenation of series, season and episode title, e.g. "Show" + "S1"
     * + "Ep 2" gives "ShowS1Ep 2". A null part becomes the text "null" under Java string
     * concatenation.
     */
    public String streamUrl, resumeKey, episodeTitle, seriesName, seasonName;

    public ConfirmFragment resumeDialog, exitDialog;
    /**
     * saveResumePosition uses this in preference to the cast helper's position when it is above
     * zero.
     */
    public long castPosition = 0;


    /**
     * Registered with the cast SessionManager in onResume and removed in onPause, so it only
     * listens while the activity is in the foreground.
     */
    public final SeriesPlayerCallbacks castSessionCallback = new SeriesPlayerCallbacks(this, 1);

    /**
     * Posted 100 ms ahead by scheduleProgressUpdate. It is removed while the user drags the
     * progress bar and rescheduled on release.
     */
    public final PlaybackRunnable progressRunnable = new PlaybackRunnable(this, 0);

    // Hands the current stream over to the cast device, continuing from the local position.
    public static void startCasting(SeriesMobilePlayer activity) {
        // The position is read before pausing, and without a local player the cast starts at 0.
        // The local player is only paused, not released. Any exception from loading the cast media
        // is logged and reported to the user with a short toast instead of propagating.
        try {
            long position;
            if (activity.player != null) {
                position = activity.player.getCurrentPosition();
                activity.player.setPlayWhenReady(false);
            } else {
                position = 0L;
            }
            activity.loadCastMedia(position, activity.streamUrl);
        } catch (Exception e) {
            Log.e("CAST_ERROR",
                    "\u0641\u0634\u0644 \u0628\u062f\u0621 \u0627\u0644\u0643\u0627\u0633\u062a: " + e.getMessage());
            Toast.makeText(activity,
                    "\u062a\u0639\u0630\u0651\u0631 \u0627\u0644\u0625\u0631\u0633\u0627\u0644 \u0625\u0644\u0649 \u0627\u0644\u0643\u0627\u0633\u062a",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_mobile_player);

        castHelper = new CastHelper(this);
        settingsObserver = new VolumeObserver(this, new Handler(Looper.getMainLooper()), 3);

        theme.ActivityTheme.apply(this);
        preferences = new PreferencesHelper(this);
        localizedStrings = AppHelper.getWordModels(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }


        playerView = findViewById(R.id.player_view);
        aspectRatioFrame = playerView.findViewById(R.id.exo_content_frame);
        // Embedded caption styles are turned off so the colors and size from preferences decide
        // how subtitles look. Color.parseColor throws IllegalArgumentException for a string it
        // can't parse.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        int textColor = Color.parseColor(preferences.getSubtitleColor());
        int backgroundColor = Color.parseColor(preferences.getSubtitleBackgroundColor());
        CaptionStyleCompat style = new CaptionStyleCompat(textColor, backgroundColor, Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
        playerView.getSubtitleView().setStyle(style);
        // Subtitle size is in points (COMPLEX_UNIT_PT), taken directly from preferences.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, preferences.getSubtitleSize());
        castButton = findViewById(R.id.btn_cast);
        controlsLayout = findViewById(R.id.ly_control);
        backButton = findViewById(R.id.btn_back);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        subtitleButton = findViewById(R.id.btn_sub);
        audioButton = findViewById(R.id.btn_audio);
        resolutionButton = findViewById(R.id.btn_resolution);
        episodeListButton = findViewById(R.id.btn_down);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        titleText = findViewById(R.id.txt_name);
        resolutionText = findViewById(R.id.txt_resolution);
        progressSeekBar = findViewById(R.id.seekBar);
        // The bar works in percent of duration. onProgressChanged and onStopTrackingTouch turn
        // progress into milliseconds as duration * progress / 100.
        progressSeekBar.setMax(100);
        progressSeekBar.setOnSeekBarChangeListener(this);
        backButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        episodeListButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);

        findViewById(R.id.view_click).setOnClickListener(new SeriesClickListener(this, 0));
        if (playerView.getVideoSurfaceView() != null) {
            playerView.getVideoSurfaceView().setOnClickListener(new SeriesClickListener(this, 1));
        }


        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        // The volume bar's range is the device's own maximum for the music stream, so its progress
        // can be handed straight to setStreamVolume.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setMax(max);
            volumeSeekBar.setProgress(current);
        }

        brightnessSeekBar = findViewById(R.id.bright_seekbar);
        // 0–255 matches the range of Settings.System.SCREEN_BRIGHTNESS. If the setting can't be
        // read, the bar starts at 0.
        brightnessSeekBar.setMax(255);
        int currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        brightnessSeekBar.setProgress(currentBrightness);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        CastButtonFactory.setUpMediaRouteButton(this, castButton);

        // Missing extras fall back to index 0 and season position 0. Missing names stay null and
        // flow into the Realm query and resumeKey.
        episodeIndex = getIntent().getIntExtra("position", 0);
        seasonPosition = getIntent().getIntExtra("season_pos", 0);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");


        // Playlist mode takes the episodes from Realm, matched on both series and season name. The
        // query results are then copied into an ArrayList.
        if (preferences.isPlaylistMode()) {
            ContentRepository repository = ContentRepository.getInstance();
            RealmQuery<EpisodeModel> query = repository.realm.where(EpisodeModel.class);
            query.equalTo("series_name", seriesName);
            query.equalTo("season_name", seasonName);
            RealmResults<EpisodeModel> results = query.findAll();
            episodes = new ArrayList<>(results);
        } else {
            episodes = preferences.getEpisodes();
        }

        // Used in playVideo as the data source for every media source, so all stream requests
        // carry the user agent from preferences.
        dataSourceFactory = utils.PlayerFactory.createDataSourceFactory(this, preferences.getUserAgent());

        TrackSelectionParameters.Builder builder = new TrackSelectionParameters.Builder();
        // With subtitles turned off in preferences, the text track type is disabled. Every player
        // that playVideo builds is given these same parameters.
        builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !preferences.isSubtitleEnabled());
        trackSelectionParams = builder.build();
        // This must follow the dataSourceFactory and trackSelectionParams assignments, because
        // playVideo reads both.
        playEpisode(episodeIndex);
        getOnBackPressedDispatcher().addCallback(this, new BackKeyCallback(this, 6));


    }


    /**
     * A hardware Back key-down is consumed here and opens the exit dialog, so the default back
     * handling never receives that key press.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        // While casting, the remote player state decides whether to pause or play. Otherwise
        // playWhenReady decides. The icon is then set to show the action the next tap will
        // perform.
        if (id == R.id.btn_play) {
            if (castHelper != null && castHelper.isCasting()) {
                RemoteMediaClient remoteMediaClient = castHelper.getRemoteMediaClient();
                if (remoteMediaClient != null && remoteMediaClient.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                    RemoteMediaClient pausingClient = castHelper.getRemoteMediaClient();
                    if (pausingClient != null) {
                        pausingClient.pause();
                    }
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    RemoteMediaClient playingClient = castHelper.getRemoteMediaClient();
                    if (playingClient != null) {
                        playingClient.play();
                    }
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            } else if (player != null) {
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    player.setPlayWhenReady(true);
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        } else if (id == R.id.btn_forward) {
            // The pending hide is cancelled and showControls restarts it, so the overlay stays up
            // while seeking in 10-second steps.
            mainHandler.removeCallbacks(hideControlsRunnable);
            showControls();
            seekBy(10000L);
        } else if (id == R.id.btn_rewind) {
            mainHandler.removeCallbacks(hideControlsRunnable);
            showControls();
            seekBy(-10000L);
        } else if (id == R.id.btn_back) {
            showExitDialog();
        } else if (id == R.id.btn_down) {

            // This acts as a toggle. If a sheet tagged "episode_group" already exists, it is
            // removed and nothing new is shown.
            FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            Fragment previous = manager.findFragmentByTag("episode_group");
            if (previous != null) {
                transaction.remove(previous).addToBackStack(null).commit();
                return;
            }
            // The sheet shares this activity's episode list and gets the current index as its
            // selection.
            EpisodeFragment sheet = new EpisodeFragment();
            sheet.episodes = episodes;
            sheet.seasonPosition = seasonPosition;
            sheet.selectedPosition = episodeIndex;
            episodeGroupSheet = sheet;
            sheet.callback = new SeriesPlayerCallbacks(this, 4);
            sheet.show(manager, "episode_group");

        } else if (id == R.id.btn_audio) {
            // A null mapped track info means the track selector has nothing mapped yet, so a toast
            // is shown instead of the dialog.
            if (trackSelector != null && player != null) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo == null) {
                    Toast.makeText(getApplicationContext(), localizedStrings.getNo_audio(), Toast.LENGTH_LONG).show();
                } else {
                    String title = localizedStrings.getAudio_track();
                    TrackSelectionDialogBuilder dialogBuilder = new TrackSelectionDialogBuilder(this, title, player, C.TRACK_TYPE_AUDIO);
                    dialogBuilder.setAllowAdaptiveSelections(mappedTrackInfo.getRendererType(1) == C.TRACK_TYPE_AUDIO || (mappedTrackInfo.getRendererType(1) == C.TRACK_TYPE_VIDEO && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS));
                    dialogBuilder.build().show();

                }
            }
        } else if (id == R.id.btn_sub) {
            // While casting, the subtitle button does nothing at all.
            if (isCasting()) {
                return;
            }
            if (trackSelector != null && player != null) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo == null) {
                    Toast.makeText(getApplicationContext(), localizedStrings.getNo_subtitle(), Toast.LENGTH_LONG).show();
                } else {
                    String title = localizedStrings.getSubtitle();
                    TrackSelectionDialogBuilder dialogBuilder = new TrackSelectionDialogBuilder(this, title, player, C.TRACK_TYPE_TEXT);
                    dialogBuilder.setAllowAdaptiveSelections(mappedTrackInfo.getRendererType(3) == C.TRACK_TYPE_TEXT || (mappedTrackInfo.getRendererType(3) == C.TRACK_TYPE_VIDEO && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS));
                    dialogBuilder.build().show();

                }
            }

        } else if (id == R.id.btn_resolution) {
            // Cycles Fill -> Fit -> 16:9 -> 4:3
            resolutionMode = (resolutionMode + 1) % 4;
            // Starting from 1, presses go 2 (16:9), 3 (4:3), 0 (Fill), then 1 (Fit). Cases 2 and 3
            // stay in FIT mode but force the frame ratio to 16/9 ≈ 1.78 or 4/3 ≈ 1.33.
            switch (resolutionMode) {
                case 0:
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    if (aspectRatioFrame != null) aspectRatioFrame.setAspectRatio(0.0f);
                    resolutionText.setText("Fill");
                    break;
                case 1:
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    if (aspectRatioFrame != null) aspectRatioFrame.setAspectRatio(0.0f);
                    resolutionText.setText("Fit");
                    break;
                case 2:
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    if (aspectRatioFrame != null)
                        aspectRatioFrame.setAspectRatio(16f / 9f);
                    resolutionText.setText("16:9");
                    break;
                case 3:
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    if (aspectRatioFrame != null)
                        aspectRatioFrame.setAspectRatio(4f / 3f);
                    resolutionText.setText("4:3");
                    break;
            }
            resolutionText.setVisibility(View.VISIBLE);


            // Removing the earlier runnable stops a previously posted instance from running after
            // the new one has started.
            mainHandler.removeCallbacks(hideResolutionRunnable);
            resolutionTimeout = 2;
            hideResolutionRunnable = new PlaybackRunnable(this, 2);
            hideResolutionRunnable.run();
        }


    }


    /**
     * Works as a toggle. An exit dialog already tagged "fragment_exit" is removed instead of
     * stacking a second one.
     */
    public final void showExitDialog() {

        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        Fragment previous = manager.findFragmentByTag("fragment_exit");
        if (previous != null) {
            transaction.remove(previous).addToBackStack(null).commit();
            return;
        }
        exitDialog = ConfirmFragment.newInstance(localizedStrings.getStop_playback(), localizedStrings.getPlayback_description(), localizedStrings.getStr_yes(), localizedStrings.getNo());
        exitDialog.callback = new SeriesPlayerCallbacks(this, 2);
        exitDialog.show(manager, "fragment_exit");

    }


    @Override
    public final void onUserLeaveHint() {
        // Leaving via Home saves progress and releases the local player. onResume later rebuilds
        // it from resumePosition.
        super.onUserLeaveHint();
        if (!isCasting()) {
            saveResumePosition();
        }
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {

        int id = seekBar.getId();
        // Only user drags act here. Progress set from code, such as the reset in playEpisode,
        // changes nothing.
        if (isFromUser) {
            if (id == R.id.bright_seekbar) {
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // The window brightness is a 0.0–1.0 fraction, e.g. progress 128 gives 128 / 255 ≈
                // 0.50.
                layoutParams.screenBrightness = progress / 255.0f;
                window.setAttributes(layoutParams);
            } else if (id == R.id.volume_seekbar) {
                if (audioManager != null) {
                    // The player's own gain is also scaled, on top of the stream level, e.g.
                    // progress 6 of max 15 gives 0.4. The max > 0 check avoids dividing by zero.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, DEFAULT_FLAG);
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    if (player != null && max > 0) {
                        float percentage = (float) progress / max;
                        player.setVolume(percentage);
                    }
                }
            } else if (id == R.id.seekBar) {

                // While dragging, only the time label moves and the seek waits for release. For
                // example, a 1,200,000 ms episode at progress 25 shows 300,000 ms.
                long duration = getDuration();
                if (duration > 0) {
                    long newPosition = (duration * progress) / 100;
                    startTimeText.setText(theme.ActivityTheme.formatDuration(newPosition));
                }
            }
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seekBar) {
            // Progress updates stop during the drag and are restarted by scheduleProgressUpdate in
            // onStopTrackingTouch.
            mainHandler.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seekBar) {
            // ExoPlayer reports an unknown duration as C.TIME_UNSET, which is negative. This check
            // then skips the seek, but updates are still rescheduled.
            long duration = getDuration();
            if (duration > 0) {
                long position = (duration * seekBar.getProgress()) / 100;
                if (isCasting()) {
                    castHelper.seekTo(position);
                } else {
                    if (player != null) {
                        player.seekTo(position);
                    }
                }
                startTimeText.setText(theme.ActivityTheme.formatDuration(position));
            }
            scheduleProgressUpdate();
        }

    }

    /**
     * An empty list or an out-of-range index returns before anything changes, including the
     * progress bar and episodeIndex.
     */
    public final void playEpisode(int index) {
        if (episodes == null || episodes.isEmpty()) {
            return;
        }
        if (index < 0 || index >= episodes.size()) {
            return;
        }
        progressSeekBar.setProgress(0);
        EpisodeModel episode = episodes.get(index);
        episodeIndex = index;

        episodeTitle = episode.getTitle();
        resumeKey = seriesName + seasonName + episodeTitle;

        titleText.setText(episodeTitle);
        // Outside playlist mode, the URL is assembled from the saved server URL, credentials,
        // episode id and container extension.
        if (preferences.isPlaylistMode()) {
            streamUrl = episode.getUrl();
        } else {
            String baseUrl = preferences.getServerUrl();
            String username = preferences.getUsername();
            String password = preferences.getPassword();
            String episodeId = episode.getId();
            String extension = episode.getContainer_extension();
            streamUrl = AppHelper.buildSeriesUrl(baseUrl, username, password, episodeId, extension);
        }

        // When a saved position exists, the controls are hidden and a resume dialog is shown
        // instead of starting playback. The dialog's SeriesPlayerCallbacks decides what happens
        // next. If a dialog is already present, it is only removed and nothing plays.
        resumePosition = getResumePosition(resumeKey);
        if (resumePosition != 0) {
            controlsLayout.setVisibility(View.GONE);
            FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
            Fragment previous = manager.findFragmentByTag("fragment_resume");
            if (previous != null) {
                transaction.remove(previous).addToBackStack(null).commit();
                return;
            }
            resumeDialog = ConfirmFragment.newInstance(localizedStrings.getResume(), localizedStrings.getResume_plyaback_from_ast_position(), localizedStrings.getStr_yes(), localizedStrings.getNo());
            resumeDialog.callback = new SeriesPlayerCallbacks(this, 0);
            resumeDialog.show(manager, "fragment_resume");
            return;
        }

        // With no saved position, playback starts at 0 on whichever target is active.
        controlsLayout.setVisibility(View.VISIBLE);
        playButton.requestFocus();
        if (isCasting()) {
            loadCastMedia(0, streamUrl);
        } else {
            playVideo(0, streamUrl);
        }
        mainHandler.removeCallbacks(hideControlsRunnable);
        showControls();
        scheduleProgressUpdate();
    }


    /**
     * Each call releases any current player and builds a new one with a fresh
     * DefaultTrackSelector, so the audio and subtitle dialogs always see the newest trackSelector.
     */
    public final void playVideo(long position, String url) {
        try {
            if (player != null) {
                player.release();
            }
            // The content type is inferred from the URI, e.g. a .m3u8 path gives HLS and its
            // adaptive MIME type. For progressive files the helper returns null and the media
            // source factory chooses itself.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)));
            Uri uri = Uri.parse(url);
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.setTitle(episodeTitle);
            MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(uri).setMimeType(mimeType).setMediaMetadata(metadataBuilder.build()).build();

            trackSelector = new DefaultTrackSelector(this);
            trackSelector.setParameters(trackSelectionParams);
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this);
            DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
            // DRM license requests use an HTTP data source with the same user agent as the media
            // requests.
            drmSessionManagerProvider.setDrmHttpDataSourceFactory(utils.PlayerFactory.createHttpDataSourceFactory(this, preferences.getUserAgent()));

            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
            mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);

            playerBuilder.setMediaSourceFactory(mediaSourceFactory);
            playerBuilder.setTrackSelector(trackSelector);
            playerBuilder.setRenderersFactory(utils.PlayerFactory.createRenderersFactory(this, true));
            player = playerBuilder.build();
            player.setTrackSelectionParameters(trackSelectionParams);
            player.addListener(new app.mellario.tv.activities.PlaybackEventListener(this, 8));
            player.addAnalyticsListener(new EventLogger());
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);

            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();

            // The seek happens after prepare, which is how a resume position is applied to the new
            // player.
            if (position > 0) {
                player.seekTo(position);
            }
            mainHandler.removeCallbacks(progressRunnable);
            scheduleProgressUpdate();
        } catch (Exception e) {
            Log.e("SeriesMobilePlayer", "playVideo error: " + e.getMessage());
        }
    }


    public final boolean isCasting() {
        return castHelper != null && castHelper.isCasting();
    }


    /**
     * While casting, the overlay is pinned visible and no hide timer runs. Otherwise
     * controlsTimeout is reset to 10 and a new runnable is started immediately.
     */
    public final void showControls() {
        if (castHelper != null && castHelper.isCasting()) {
            mainHandler.removeCallbacks(hideControlsRunnable);
            controlsLayout.setVisibility(View.VISIBLE);
            return;
        }
        controlsTimeout = 10;
        hideControlsRunnable = new PlaybackRunnable(this, 1);
        hideControlsRunnable.run();
    }

    /**
     * Removing before posting leaves at most one pending instance, however often this is called.
     */
    public final void scheduleProgressUpdate() {
        mainHandler.removeCallbacks(progressRunnable);
        mainHandler.postDelayed(progressRunnable, 100L);
    }

    /**
     * Metadata comes from episodes[episodeIndex], not from the URL. For example, series "Show"
     * with episode "Ep 2" gives "Show - Ep 2", a null series name gives "Series", and an invalid
     * index leaves out the episode part and the cover.
     */
    public final void loadCastMedia(long position, String url) {
        if (castHelper == null) {
            return;
        }
        EpisodeModel episode = null;
        if (episodes != null && episodeIndex >= 0 && episodeIndex < episodes.size()) {
            episode = episodes.get(episodeIndex);
        }
        String title = (seriesName == null ? "Series" : seriesName) + (episode != null ? " - " + episode.getTitle() : "");
        String coverUrl = episode != null ? episode.getStream_icon() : null;
        castHelper.loadMedia(url, title, coverUrl, position);
    }

    /**
     * The target is clamped to the media. At 4,000 ms, -10,000 gives 0. With a 600,000 ms duration
     * at 595,000, +10,000 gives 605,000, which exceeds the duration and becomes 599,000. An
     * unknown duration returns without seeking.
     */
    public final void seekBy(long offsetMs) {
        long currentPos = isCasting() ? castHelper.getPosition() : (player != null ? player.getCurrentPosition() : 0L);
        long duration = getDuration();
        if (duration <= 0) return;
        long target = currentPos + offsetMs;
        if (target < 0) target = 0L;
        if (target > duration) target = Math.max(0L, duration - 1000L);
        if (isCasting()) {
            castHelper.seekTo(target);
        } else if (player != null) {
            player.seekTo(target);
        }
        scheduleProgressUpdate();
    }

    /**
     * Returns 0 when there is neither a cast session nor a player. The player's value can be
     * negative when the duration is unknown.
     */
    public final long getDuration() {
        if (isCasting()) {
            return castHelper.getDuration();
        } else if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * With a known duration, any saved entry for resumeKey is removed first. A new entry is added
     * at the front only when more than 10 s have played and more than 10 s remain. For example,
     * 300,000 of 1,200,000 ms stores 25 percent, while 1,195,000 stores nothing, which drops the
     * entry. A local player is then stopped, released and nulled, and exceptions from that are
     * ignored.
     */
    public final void saveResumePosition() {
        long pos;
        long dur;
        if (isCasting()) {
            pos = castPosition > 0 ? castPosition : castHelper.getPosition();
            dur = castHelper.getDuration();
        } else if (player != null) {
            pos = player.getCurrentPosition();
            dur = player.getDuration();
        } else {
            // Already saved and released (onUserLeaveHint, then onStop): the kept position stays.
            pos = resumePosition;
            dur = 0;
        }

        resumePosition = pos;
        if (resumeKey != null && dur > 0) {
            List<ResumeModel> list = preferences.getResumeList();
            // The iterator's remove lets entries be dropped while looping without a
            // ConcurrentModificationException.
            Iterator<ResumeModel> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getName().equals(resumeKey)) {
                    iterator.remove();
                }
            }
            preferences.setResumeList(list);
            if (pos > 10000 && pos + 10000 < dur) {
                ResumeModel item = new ResumeModel();
                item.setName(resumeKey);
                item.setLast_position(pos);
                item.setPro((int) (pos * 100L / dur));
                List<ResumeModel> all = preferences.getResumeList();
                all.add(0, item);
                preferences.setResumeList(all);
            }
        }
        if (!isCasting() && player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
            try {
                player.release();
            } catch (Exception e) {
            }
            player = null;
        }
    }

    /**
     * The first entry whose name matches ignoring case wins. A result of 0 means no saved
     * position, which playEpisode treats as starting from the beginning.
     */
    public final long getResumePosition(String key) {
        List<ResumeModel> list = preferences.getResumeList();
        for (ResumeModel item : list) {
            if (item.getName().equalsIgnoreCase(key)) {
                return item.getLast_position();
            }
        }
        return 0;
    }

    /**
     * Up to API 23, local progress is saved and the player released here; later versions do this
     * in onStop instead. The cast listener and settings observer are unregistered to pair with
     * onResume.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (castHelper != null) {
            SessionManager sessionManager = castHelper.sessionManager;
            if (sessionManager != null) {
                if (castSessionCallback != null) {
                    sessionManager.removeSessionManagerListener(castSessionCallback, CastSession.class);
                }

            }
        }

        if (!isCasting() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (playerView != null) playerView.onPause();
            saveResumePosition();

        }
        if (settingsObserver != null) {
            getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }


    /**
     * Re-reads the volume because it may have changed while the activity was away, and observes
     * Settings.System for later changes. When casting, only progress updates are restarted.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (castHelper != null) {
            if (castHelper.sessionManager == null) {
                castHelper.init();
            }
            SessionManager sessionManager = castHelper.sessionManager;
            if (sessionManager != null) {
                if (castSessionCallback != null) {
                    sessionManager.addSessionManagerListener(castSessionCallback, CastSession.class);
                }

            }
        }
        if (audioManager != null && volumeSeekBar != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setMax(max);
            volumeSeekBar.setProgress(current);
        }
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        if (isCasting()) {
            mainHandler.removeCallbacks(progressRunnable);
            scheduleProgressUpdate();
            return;
        }
        // A released player is rebuilt at resumePosition, except while the resume dialog is still
        // showing, so it can't start before the user answers.
        if (player == null && streamUrl != null && (resumeDialog == null || !resumeDialog.isAdded())) {
            playVideo(resumePosition, streamUrl);
        } else if (player != null) {
            playerView.onResume();
            player.setPlayWhenReady(true);
        }
    }


    /**
     * While casting, the local player is paused but kept. Otherwise, on API 24 and later, progress
     * is saved and the player released, which onResume undoes.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (isCasting()) {
            if (playerView != null) playerView.onPause();
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) playerView.onPause();
            saveResumePosition();
        }
    }

}

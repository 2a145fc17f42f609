/*
 * Runs full-screen playback of one movie on a phone, with an ExoPlayer for local playback and a
 * cast session that can take over, driven from a single activity. onCreate finds the movie in
 * ContentRepository, builds the stream URL and either starts playback at once or first asks
 * through a resume dialog. The lifecycle callbacks pause, release and rebuild the player, and
 * releasePlayer stores the last position in resumePosition so that onResume can restart from it.
 * The click and seek-bar handlers, seekBy and showControls check castHelper.isCasting() first and
 * then act on either the remote client or the local player. The shared handler runs
 * progressRunnable and the hide tickers.
 */
package app.mellario.tv.activities.mobile;

import app.support.ActionDispatcher;

import android.content.ContentResolver;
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
import android.util.Log;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionParameters;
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

import com.google.android.gms.cast.MediaStatus;

import app.mellario.tv.R;
import app.mellario.tv.activities.PlayerEventListener;
import app.mellario.tv.activities.PlaybackEventListener;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.WordModels;


import data.ContentRepository;

import fragments.ConfirmFragment;
import fragments.MovieInfoDialogFragment;



import callbacks.MovieFavoriteAction;
import callbacks.MoviePlayerCallbacks;
import callbacks.MoviePlayerTicker;
import callbacks.MovieSeekListener;
import callbacks.VolumeObserver;

import standin.cast.CastButtonFactory;
import standin.cast.CastSession;
import standin.cast.RemoteMediaClient;
import callbacks.BackKeyCallback;
import theme.ActivityTheme;
import utils.CastHelper;
import utils.PlayerFactory;

public class MovieMobilePlayer extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public int retryCount = 0;

    /**
     * Passed as the flags argument of AudioManager.setStreamVolume, so changing the volume asks
     * for no system UI or sound.
     */
    public static final int FLAG_NONE = 0;
    public DataSource.Factory dataSourceFactory;
    public ExoPlayer player;

    public DefaultTrackSelector trackSelector;
    public TrackSelectionParameters trackSelectorParameters;
    public PlayerView playerView;
    /**
     * Empty until onCreate fills it, and onResume only starts playback once it is non-empty.
     */
    public String streamUrl = "";
    public String movieName = "";
    public String categoryName = "";
    public String tmdbId = "";
    public String streamId = "";
    /**
     * Milliseconds. It starts from the movie's saved time and is overwritten by releasePlayer, so
     * a player rebuilt in onResume continues from where the previous one stopped.
     */
    public long resumePosition = 0;
    /**
     * All tickers and progress updates are posted to this main-thread handler, so removeCallbacks
     * on it cancels any pending run.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MoviePlayerTicker progressRunnable = new MoviePlayerTicker(this, 0);
    public PreferencesHelper settings;
    public SeekBar seekBar;
    public TextView startTimeText, endTimeText;
    public TextView nameText, resolutionText;
    /**
     * Only passed to the info dialog as its resolution text. Nothing in this class updates it.
     */
    public String screenSize = "1920x1080";
    public ImageButton backButton, rewindButton, playButton, forwardButton, infoButton, subButton, audioButton, favButton, resolutionButton;
    public ConstraintLayout controlLayout;
    public SeekBar volumeSeekBar, brightnessSeekBar;
    public AudioManager audioManager;
    public boolean isFavorite = false;
    public MediaRouteButton castButton;
    public CastHelper castHelper;
    public VolumeObserver volumeObserver;
    public WordModels words = new WordModels();
    /**
     * Position in the four-step resize cycle of the resolution button. It starts at 1, matching
     * the Fit mode, so the first press moves to 16:9.
     */
    public int resizeModeIndex = 1;
    public View clickView;
    public MovieModel movie;
    public AspectRatioFrameLayout aspectRatioLayout;
    public MovieInfoDialogFragment infoFragment;
    public MoviePlayerTicker hideControlsRunnable;
    /**
     * Countdown value read by the hide-controls ticker. showControls resets it to 10 each time the
     * controls are shown.
     */
    public int controlsTimeout;
    public MoviePlayerTicker hideResolutionRunnable;
    /**
     * Countdown for the resize-mode label. The resolution button sets it to 2 before it starts a
     * new ticker.
     */
    public int resolutionOverlayTimeout;
    public ConfirmFragment exitDialog;
    public ConfirmFragment resumeDialog;
    /**
     * Registered with the cast session manager in onResume and removed in onPause, so cast session
     * events only reach this activity while it is in the foreground.
     */
    public final MoviePlayerCallbacks castListener = new MoviePlayerCallbacks(this, 0);
    public String description;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_mobile_player);

        // Back presses go through this callback, and dispatchKeyEvent also catches the back key
        // directly.
        getOnBackPressedDispatcher().addCallback(this, new BackKeyCallback(this, 5));

        castHelper = new CastHelper(this);
        volumeObserver = new VolumeObserver(this, new Handler(Looper.getMainLooper()), 2);

        ActivityTheme.apply(this);
        settings = new PreferencesHelper(this);
        words = AppHelper.getWordModels(this);

        playerView = findViewById(R.id.player_view);
        aspectRatioLayout = playerView.findViewById(R.id.exo_content_frame);
        // Subtitle styling comes only from the user's settings. Embedded styles are turned off so
        // the configured colours and size are not overridden by the stream.
        if (playerView.getSubtitleView() != null) {
            playerView.getSubtitleView().setApplyEmbeddedStyles(false);
            CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                    Color.parseColor(settings.getSubtitleColor()),
                    Color.parseColor(settings.getSubtitleBackgroundColor()),
                    Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_NONE,
                    Color.TRANSPARENT,
                    null
            );

            playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getSubtitleSize());
            playerView.getSubtitleView().setStyle(captionStyle);
        }

        clickView = findViewById(R.id.view_click);
        controlLayout = findViewById(R.id.ly_control);
        backButton = findViewById(R.id.btn_back);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        infoButton = findViewById(R.id.btn_info);
        subButton = findViewById(R.id.btn_sub);
        audioButton = findViewById(R.id.btn_audio);
        resolutionButton = findViewById(R.id.btn_resolution);
        castButton = findViewById(R.id.btn_cast);
        favButton = findViewById(R.id.btn_fav);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        nameText = findViewById(R.id.txt_name);
        resolutionText = findViewById(R.id.txt_resolution);

        seekBar = findViewById(R.id.seekBar);
        if (seekBar != null) {
            // The progress bar runs from 0 to 1000 rather than in milliseconds, so
            // MovieSeekListener has to scale between this range and the media duration.
            seekBar.setMax(1000);
            seekBar.setOnSeekBarChangeListener(new MovieSeekListener(this));
        }

        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        clickView.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        // Tapping the video toggles the controls. While casting, the tap is ignored so the local
        // surface cannot hide the controls used to drive the remote player.
        if (playerView.getVideoSurfaceView() != null) {
            playerView.getVideoSurfaceView().setOnClickListener(view -> {
                if (castHelper != null && castHelper.isCasting()) return;
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideControlsRunnable);
                    controlLayout.setVisibility(View.GONE);
                } else {
                    showControls();
                }
            });
        }

        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // The volume bar uses the music stream's own scale. For example, a stream with maximum
            // 15 and current 7 shows the bar at 7 of 15.
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(currentVolume);
        }

        brightnessSeekBar = findViewById(R.id.bright_seekbar);
        // The brightness bar uses the 0 to 255 scale of the system brightness setting.
        brightnessSeekBar.setMax(255);
        try {
            // If the setting is missing, the default 0 is used. An exception falls back to the
            // midpoint 128.
            int currentBrightness = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    0
            );
            brightnessSeekBar.setProgress(currentBrightness);
        } catch (Exception e) {
            brightnessSeekBar.setProgress(128);
        }

        brightnessSeekBar.setOnSeekBarChangeListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later this installs a VM policy built with no detections, replacing
            // any VM policy set earlier.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        CastButtonFactory.setUpMediaRouteButton(this, castButton);

        Intent intent = getIntent();
        description = intent.getStringExtra("description");
        movieName = intent.getStringExtra("name");
        categoryName = intent.getStringExtra("category_name");
        streamId = intent.getStringExtra("stream_id");
        tmdbId = intent.getStringExtra("tmdb_id");
        // In playlist mode, or when no stream id was passed, the movie is looked up by its name.
        // Otherwise it is looked up by stream id.
        if (settings.isPlaylistMode() || streamId == null || streamId.isEmpty()) {
            movie = ContentRepository.getInstance().findByName(movieName);
        } else {
            movie = ContentRepository.getInstance().findByStreamId(streamId);
        }
        // Without a movie there is no URL to play, so the activity closes before any player or
        // dialog is created.
        if (movie == null) {
            Toast.makeText(this, "Movie not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        isFavorite = movie.isIs_favorite();
        nameText.setText(movieName);
        favButton.setColorFilter(isFavorite ? getColor(R.color.yellow) : getColor(R.color.gray));
        dataSourceFactory = PlayerFactory.createDataSourceFactory(this, settings.getUserAgent());
        TrackSelectionParameters.Builder parametersBuilder = new TrackSelectionParameters.Builder();
        // Text tracks are disabled at the track-selection level when subtitles are off in the
        // settings. Every player built in startPlayback reuses these parameters.
        parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !settings.isSubtitleEnabled());
        trackSelectorParameters = parametersBuilder.build();

        // Playlist entries carry a full URL. Otherwise the URL is assembled from the server, the
        // credentials, the stream id and the file extension.
        if (settings.isPlaylistMode()) {
            streamUrl = movie.getUrl();
        } else {
            streamUrl = AppHelper.buildMovieUrl(
                    settings.getServerUrl(),
                    settings.getUsername(),
                    settings.getPassword(),
                    movie.getStream_id(),
                    movie.getExtension()
            );
        }

        resumePosition = movie.getTime();
        if (resumePosition != 0) {
            // A saved position exists: ask whether to resume before starting playback
            // While casting, neither the dialog nor local playback is set up here.
            if (castHelper != null && castHelper.isCasting()) {
                return;
            }

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("fragment_resume");
            // If a resume dialog is already attached, it is removed and nothing new is shown.
            // Playback then waits for onResume, which starts it only when no resume dialog is
            // added.
            if (prev != null) {
                transaction.remove(prev).addToBackStack(null).commit();
                return;
            }
            ConfirmFragment dialog = ConfirmFragment.newInstance(
                    words.getResume(),
                    words.getResume_plyaback_from_ast_position(),
                    words.getStr_yes(),
                    words.getNo()
            );
            resumeDialog = dialog;
            // The dialog's answer is handled by ActionDispatcher, which receives this activity and
            // the stream URL.
            dialog.callback = new ActionDispatcher(this, streamUrl);
            dialog.show(fm, "fragment_resume");
            return;
        }

        controlLayout.setVisibility(View.VISIBLE);
        // With no saved position, playback starts from zero at once and the controls are shown
        // with their hide countdown.
        startPlayback(0, streamUrl);
        showControls();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (castHelper != null) {
            // The cast helper is initialised lazily here, and the listener is only added once a
            // session manager exists.
            if (castHelper.sessionManager == null) {
                castHelper.init();
            }
            if (castHelper.sessionManager != null) {
                castHelper.sessionManager.addSessionManagerListener(castListener, CastSession.class);
            }
        }

        // The volume bar is refreshed on every resume, because the stream volume may have changed
        // while the activity was in the background.
        if (audioManager != null && volumeSeekBar != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            volumeSeekBar.setMax(maxVolume);
            volumeSeekBar.setProgress(currentVolume);
        }

        ContentResolver contentResolver = getContentResolver();
        // volumeObserver watches all system settings, including descendant URIs, until onPause
        // unregisters it.
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);

        if (castHelper != null && castHelper.isCasting()) {
            handler.removeCallbacks(progressRunnable);
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        } else {
            // A player is rebuilt only when none exists, a URL is known and the resume dialog is
            // not on screen. This covers the return after onStop released the player, and the
            // restart then uses the stored resumePosition.
            if (player == null && streamUrl != null && !streamUrl.isEmpty() && (resumeDialog == null || !resumeDialog.isAdded())) {
                startPlayback(resumePosition, streamUrl);
                return;
            }

            if (player != null) {
                if (playerView != null) {
                    playerView.onResume();
                }
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (castHelper != null && castHelper.isCasting()) return;
        releasePlayer();
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (castHelper != null && castHelper.sessionManager != null && castListener != null)
            castHelper.sessionManager.removeSessionManagerListener(castListener, CastSession.class);

        if (volumeObserver != null)
            getContentResolver().unregisterContentObserver(volumeObserver);

        // While casting the local player is never released here, only given setPlayWhenReady(false).
        if (castHelper != null && castHelper.isCasting()) {
            if (playerView != null) {
                playerView.onPause();
            }
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            return;
        }

        // After Android M, pause only stops playback and the player survives until onStop. On M
        // and earlier it is released here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } else {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (castHelper != null && castHelper.isCasting()) {
            if (playerView != null) {
                playerView.onPause();
            }
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            return;
        }

        // On the newer SDKs the player is released here, which also saves progress through
        // releasePlayer. On M and earlier onPause has already done this.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Builds a new player for the given URL and starts it. startPosition is in milliseconds, and 0
     * or less plays from the start.
     */
    public final void startPlayback(long startPosition, String url) {
        if (url.trim().isEmpty()) {
            Toast.makeText(this, "Invalid URL", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only one player may exist at a time, so any previous instance is released before a new
        // one is built.
        if (player != null) {
            player.release();
            player = null;
        }

        // The MIME type is inferred from the URL's extension or pattern. For example, a URL ending
        // in .m3u8 is marked as HLS, while an unrecognised URL gets the adaptive type that Util
        // returns for other content.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(url)));
        Uri uri = Uri.parse(url);

        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(movieName != null ? movieName : "title");
        MediaMetadata metadata = metadataBuilder.build();

        MediaItem mediaItem = new MediaItem.Builder()
                .setMediaId("")
                .setUri(uri)
                .setMimeType(mimeType)
                .setMediaMetadata(metadata)
                .build();

        trackSelector = new DefaultTrackSelector(this);
        trackSelector.setParameters(trackSelectorParameters);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);

        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        // DRM license requests use an HTTP data source factory with the same user agent as the
        // media requests.
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(PlayerFactory.createHttpDataSourceFactory(this, settings.getUserAgent()));
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
        builder.setMediaSourceFactory(mediaSourceFactory);
        builder.setTrackSelector(trackSelector);
        builder.setRenderersFactory(PlayerFactory.createRenderersFactory(this, true));
        player = builder.build();
        player.setTrackSelectionParameters(trackSelectorParameters);
        player.addListener(new PlaybackEventListener(this, 7));

        player.addAnalyticsListener(new EventLogger());
        player.addAnalyticsListener(new PlayerEventListener(this, 1));
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);

        playerView.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();

        // The seek is issued after prepare, so playback begins at the stored position rather than
        // at zero.
        if (startPosition > 0) {
            player.seekTo(startPosition);
        }

        // Removing pending runs before posting keeps a single progress ticker active even when
        // startPlayback is called repeatedly.
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /**
     * Does nothing when no player exists. Otherwise it records and saves the position before
     * releasing, and detaches the view so it no longer refers to the released player.
     */
    public final void releasePlayer() {
        if (player == null) return;

        long currentPos = player.getCurrentPosition();
        long duration = player.getDuration();
        resumePosition = currentPos;
        saveProgress(currentPos, duration);
        player.stop();
        player.release();
        player = null;
        playerView.setPlayer(null);
    }

    /**
     * Positions are in milliseconds. For example, with currentPos 1,800,000 and duration
     * 6,000,000, both bounds pass and percent is 180,000,000 / 6,000,000 = 30. If the duration is
     * unknown (negative), the bound check fails and the entry is stored as not in progress with 0
     * and 0.
     */
    public final void saveProgress(long currentPos, long duration) {
        if (movieName == null) return;

        // Keep the position only after two minutes and more than a minute before the end
        if (currentPos > 120000 && currentPos + (60 * 1000) < duration) {
            int percent = duration > 0 ? (int) ((currentPos * 100) / duration) : 0;
            ContentRepository.getInstance().saveProgress(movieName, tmdbId, true, currentPos, percent, new MovieFavoriteAction(this, 1));
        } else {
            ContentRepository.getInstance().saveProgress(movieName, tmdbId, false, 0, 0, new MovieFavoriteAction(this, 0));
        }
    }

    /**
     * Returns milliseconds from the cast helper while casting, otherwise from the local player,
     * and 0 when neither applies.
     */
    public final long getDuration() {
        if (castHelper != null && castHelper.isCasting()) {
            return castHelper.getDuration();
        } else {
            if (player != null) {
                return player.getDuration();
            } else return 0;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_audio) {
            if (trackSelector == null) return;
            Context context = getApplicationContext();
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            // When trackSelector.getCurrentMappedTrackInfo() has no value, only the no-audio toast is shown.
            if (mappedTrackInfo != null) {
                String title = words.getAudio_track();
                // Reads the type of renderer index 1. Adaptive selection is allowed when that
                // renderer is a video renderer, or an audio renderer while no video tracks are
                // mapped. The dialog itself always lists audio tracks.
                int rendererType = mappedTrackInfo.getRendererType(1);

                boolean allowAdaptiveSelections = false;
                if (rendererType == C.TRACK_TYPE_VIDEO) {
                    allowAdaptiveSelections = true;
                } else if (rendererType == C.TRACK_TYPE_AUDIO) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS) {
                        allowAdaptiveSelections = true;
                    }
                }
                TrackSelectionDialogBuilder dialogBuilder = new TrackSelectionDialogBuilder(this, title, player, C.TRACK_TYPE_AUDIO);
                dialogBuilder.setAllowAdaptiveSelections(allowAdaptiveSelections);
                dialogBuilder.build().show();

            } else
                Toast.makeText(context, words.getNo_audio(), Toast.LENGTH_LONG).show();
        } else if (id == R.id.btn_back) {
            showExitDialog();
        } else if (id == R.id.btn_fav) {
            // Category names containing xxx, porn or adult, compared in lower case, cannot be
            // favourited. Only a toast is shown and nothing is stored.
            String lowercaseCategoryName = categoryName.toLowerCase();
            if (lowercaseCategoryName.contains("xxx") || lowercaseCategoryName.contains("porn") || lowercaseCategoryName.contains("adult")) {
                Toast.makeText(this, words.getCant_add_this_movie(), Toast.LENGTH_SHORT).show();
            } else {
                // The flag and the star colour flip immediately, before the repository call
                // completes.
                if (!isFavorite) {
                    isFavorite = true;
                    favButton.setColorFilter(getColor(R.color.yellow));
                    ContentRepository.getInstance().setMovieFavorite(movie.getName(), true, new MovieFavoriteAction(this, 2));
                } else {
                    isFavorite = false;
                    favButton.setColorFilter(getColor(R.color.gray));
                    ContentRepository.getInstance().setMovieFavorite(movie.getName(), false, new MovieFavoriteAction(this, 3));
                }
            }
        } else if (id == R.id.btn_forward) {
            // The pending hide is cancelled and the countdown restarted, so the controls stay up
            // while the user keeps seeking.
            handler.removeCallbacks(hideControlsRunnable);
            showControls();
            seekBy(10000);
        } else if (id == R.id.btn_info) {
            // The info button toggles the dialog: a second press dismisses it.
            if (infoFragment != null && infoFragment.isAdded()) {
                infoFragment.dismiss();
                return;
            }
            String imageUrl = movie.getStream_icon();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("fragment_info");
            if (prev != null) {
                transaction.remove(prev).addToBackStack(null).commit();
                return;
            }
            MovieInfoDialogFragment dialog = new MovieInfoDialogFragment();
            dialog.movieName = movieName;
            dialog.description = description;
            dialog.imageUrl = imageUrl;
            dialog.resolution = screenSize;
            infoFragment = dialog;
            dialog.show(fm, "fragment_info");
        } else if (id == R.id.btn_play) {
            // While casting, the button follows the remote player's state. It pauses only when the
            // remote player reports playing, and in every other state it sends play.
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
                // Locally, playWhenReady is the toggle, so a buffering player counts as playing
                // and is paused by a press.
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    player.setPlayWhenReady(true);
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        } else if (id == R.id.btn_resolution) {
            // Cycles 0 → 1 → 2 → 3 → 0. For example, from the initial 1 a press gives (1 + 1) % 4
            // = 2, which is FIT with a forced 16:9 frame.
            resizeModeIndex = (resizeModeIndex + 1) % 4;
            switch (resizeModeIndex) {
                case 0:
                    // An aspect ratio of 0 leaves the frame's ratio unforced, so FILL and FIT
                    // follow the view's own sizing.
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    if (aspectRatioLayout != null)
                        aspectRatioLayout.setAspectRatio(0f);
                    resolutionText.setText("Fill");
                    break;
                case 1:
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    if (aspectRatioLayout != null)
                        aspectRatioLayout.setAspectRatio(0f);
                    resolutionText.setText("Fit");
                    break;
                case 2:
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    if (aspectRatioLayout != null)
                        aspectRatioLayout.setAspectRatio(16f / 9f);
                    resolutionText.setText("16:9");
                    break;
                case 3:
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    if (aspectRatioLayout != null)
                        aspectRatioLayout.setAspectRatio(4f / 3f);
                    resolutionText.setText("4:3");
                    break;
            }
            resolutionText.setVisibility(View.VISIBLE);
            // Any earlier label timer is cancelled, so repeated presses restart the label's
            // two-step countdown instead of stacking timers.
            handler.removeCallbacks(hideResolutionRunnable);
            resolutionOverlayTimeout = 2;
            hideResolutionRunnable = new MoviePlayerTicker(this, 2);
            hideResolutionRunnable.run();
        } else if (id == R.id.btn_rewind) {
            handler.removeCallbacks(hideControlsRunnable);
            showControls();
            seekBy(-10000);
        } else if (id == R.id.btn_sub) {
            Context context = getApplicationContext();
            // Subtitle selection is not offered while casting, and no toast is shown.
            if (castHelper != null && castHelper.isCasting()) {
                return;
            }

            if (trackSelector == null) return;

            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                String title = words.getSubtitle();
                // Reads the type of renderer index 3. The dialog always lists text tracks, and
                // adaptive selection is allowed for a video renderer, or for a text renderer when
                // video has playable tracks.
                int rendererType = mappedTrackInfo.getRendererType(3);

                boolean allowAdaptiveSelections = false;
                if (rendererType == C.TRACK_TYPE_VIDEO) {
                    allowAdaptiveSelections = true;
                } else if (rendererType == C.TRACK_TYPE_TEXT) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS) {
                        allowAdaptiveSelections = true;
                    }
                }

                TrackSelectionDialogBuilder dialogBuilder = new TrackSelectionDialogBuilder(this, title, player, C.TRACK_TYPE_TEXT);
                dialogBuilder.setAllowAdaptiveSelections(allowAdaptiveSelections);
                dialogBuilder.build().show();
            } else
                Toast.makeText(context, words.getNo_subtitle(), Toast.LENGTH_LONG).show();
        } else if (id == R.id.view_click) {
            // While casting, a tap on this view only ever shows the controls. Otherwise it only
            // hides them, and showing them is left to the video surface tap.
            if (castHelper != null && castHelper.isCasting()) {
                controlLayout.setVisibility(View.VISIBLE);
                return;
            }

            if (controlLayout.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(hideControlsRunnable);
                controlLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        // Only user drags change the volume or brightness. Programmatic setProgress calls, such as
        // the refresh in onResume, are ignored.
        if (!fromUser) return;

        if (id == R.id.volume_seekbar) {
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, FLAG_NONE);

                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (player != null && max > 0) {
                    // The player's own volume follows the same fraction. For example, progress 7
                    // of a maximum 15 gives 0.467. The max > 0 check avoids dividing by zero.
                    player.setVolume((float) progress / max);
                }
            }
        } else if (id == R.id.bright_seekbar) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Converts 0 to 255 into the window's 0.0 to 1.0 brightness. For example, 128 gives
            // about 0.50. Only this window is affected, not the system setting.
            float brightness = (progress / 255.0F);
            layoutParams.screenBrightness = brightness;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void seekBy(long ms) {
        long pos;
        if (castHelper != null && castHelper.isCasting()) {
            pos = castHelper.getPosition();
        } else {
            pos = player != null ? player.getCurrentPosition() : 0;
        }
        long duration = getDuration();
        // Without a known positive duration, no seek is made and the progress ticker is left as it
        // is.
        if (duration <= 0) return;

        long target = pos + ms;
        if (target < 0) target = 0;
        // Clamps to one second before the end. For example, pos 95,000 plus 10,000 exceeds a
        // duration of 100,000, so the target becomes 99,000.
        if (target > duration) target = duration - 1000;
        if (castHelper != null && castHelper.isCasting()) {
            castHelper.seekTo(target);
        } else {
            if (player != null) {
                player.seekTo(target);
            }
        }

        // Reposting the progress ticker right away updates the time labels and bar without waiting
        // for its next tick.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /**
     * Static and takes the activity explicitly, so it can be called from the cast callbacks. It
     * hands the current stream, title, poster and position to the cast helper.
     */
    public static void startCasting(MovieMobilePlayer activity) {
        try {
            if (activity.castHelper == null) return;
            long currentPosition = 0;
            if (activity.player != null) {
                // The position is read before setPlayWhenReady(false) so the cast begins where local playback
                // was.
                currentPosition = activity.player.getCurrentPosition();
                activity.player.setPlayWhenReady(false);
            }
            activity.castHelper.loadMedia(
                    activity.streamUrl,
                    activity.movieName != null ? activity.movieName : "Unknown Title",
                    activity.movie != null ? activity.movie.getStream_icon() : null,
                    currentPosition
            );
        } catch (Exception e) {
            // Any exception from pausing or loading is logged and reported with a toast, so a
            // failed cast never ends the activity.
            Log.e("MovieMobilePlayer", "Error starting cast: " + e.getMessage());
            Toast.makeText(activity, "تعذّر الإرسال إلى الكاست", Toast.LENGTH_SHORT).show();
        }
    }

    public final void showControls() {
        // While casting, the controls stay visible with no hide timer. Otherwise a fresh ticker
        // with a count of 10 replaces the previous one.
        if (castHelper != null && castHelper.isCasting()) {
            handler.removeCallbacks(hideControlsRunnable);
            controlLayout.setVisibility(View.VISIBLE);
        } else {
            // Controls hide themselves after the countdown runs out
            controlsTimeout = 10;
            hideControlsRunnable = new MoviePlayerTicker(this, 1);
            hideControlsRunnable.run();
        }
    }

    /**
     * Uses the same toggle as the other dialogs: if an exit dialog is already attached, it is
     * removed instead of a second one being shown. The answer goes to MoviePlayerCallbacks with
     * code 1.
     */
    public final void showExitDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("fragment_exit");
        if (prev != null) {
            transaction.remove(prev).addToBackStack(null).commit();
            return;
        }
        ConfirmFragment dialog = ConfirmFragment.newInstance(
                words.getStop_playback(),
                words.getPlayback_description(),
                words.getStr_yes(),
                words.getNo()
        );
        exitDialog = dialog;
        dialog.callback = new MoviePlayerCallbacks(this, 1);
        dialog.show(fm, "fragment_exit");
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            // The back key is consumed on key down and opens the exit dialog, so it never reaches
            // the default back handling and the activity is not closed without confirmation.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                showExitDialog();
                return true;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }
}

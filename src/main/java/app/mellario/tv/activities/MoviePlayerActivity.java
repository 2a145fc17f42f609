/*
 * Plays one movie on a TV, with its own controls drawn over a Media3 PlayerView. onCreate finds
 * the movie and its stream URL, then either asks about resuming when a saved time exists or starts
 * at once; startPlayback always builds a fresh ExoPlayer through PlayerFactory. Two main-thread
 * handlers split the timing: handler hides the controls, the info overlay and the mode label, and
 * progressHandler drives progressRunnable. onStop saves the position and releases the player, and
 * onStart rebuilds it at that position. dispatchKeyEvent maps remote keys to seek, play/pause,
 * info and exit, but only while no resume question is open.
 */
package app.mellario.tv.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.WordModels;

import data.ContentRepository;
import fragments.ConfirmFragment;
import theme.ActivityTheme;

import utils.PlayerFactory;

/**
 * The TV movie player. Started by ItemClickListener (resume category) and MovieInfoActivity with
 * name, stream_id, description, category_name (and tmdb_id from the info screen). A movie left in
 * the middle is offered to resume; leaving saves where it was (ContentRepository.saveProgress, then
 * MoviePlayerDataCallback stores the resume list). Errors are retried by PlaybackEventListener 3.
 */
public class MoviePlayerActivity extends AppCompatActivity implements View.OnClickListener {

    /** Seconds the controls, the info overlay and the picture-mode label stay up. */
    public static final int CONTROLS_SECONDS = 5;
    public static final int INFO_SECONDS = 5;
    public static final int MODE_SECONDS = 2;
    /**
     * Ten seconds in milliseconds, used by the rewind and forward buttons, the media keys and
     * Left/Right while the controls are hidden.
     */
    public static final long SEEK_STEP = 10000L;

    public PlayerView playerView;
    public ExoPlayer player;
    public View controlsLayout;
    public View loadingView;
    public View loadingMessage;
    /**
     * The view showControls focuses when no control already holds focus; it starts as the
     * play/pause button.
     */
    public View focusView;
    public TextView nameText;
    public TextView positionText;
    public TextView durationText;
    public ProgressBar progressBar;
    public ImageButton rewindButton, playButton, forwardButton, infoButton, resizeButton;
    /** The picture-mode label (MoviePlayerHideRunnable 0) and the info overlay (1). */
    public TextView modeLabel;
    public TextView infoOverlay;
    /**
     * Seconds left before the label or overlay hides; each new showing resets them to MODE_SECONDS
     * or INFO_SECONDS.
     */
    public int modeCountdown;
    public int infoCountdown;
    public MoviePlayerHideRunnable modeCountdownTask;
    public MoviePlayerHideRunnable infoCountdownTask;

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * progressHandler carries only progressRunnable, so the progress loop can be cancelled without
     * touching the hide timers.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public Runnable progressRunnable;
    /**
     * Posted by scheduleHideControls and removed when Back hides the controls and in onStop.
     */
    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlsLayout.setVisibility(View.GONE);
        }
    };

    public ConfirmFragment exitDialog;
    public ConfirmFragment resumeDialog;
    public PreferencesHelper preferences;
    public WordModels localizedStrings = new WordModels();
    public MovieModel movie;
    public String movieName = "";
    public String streamId = "";
    public String tmdbId = "";
    public String categoryName = "";
    public String description = "";
    /**
     * Kept so that onStart can rebuild the player on the same URL.
     */
    public String streamUrl = "";
    /**
     * Added to the info overlay only when non-empty.
     */
    public String resolution = "";
    /**
     * Starts as the movie's saved time and is replaced by the position releasePlayer reads, which
     * onStart resumes from.
     */
    public long resumePosition = 0;
    public int retryCount = 0;
    /**
     * An index from 0 to 3 into Fit, Fill, 16:9 and 4:3.
     */
    public int resizeMode = 0;
    /** True while the resume question is open; nothing plays until it is answered. */
    public boolean waitingForResume = false;
    /** Set once playback was started, so a return from the background starts it again. */
    public boolean playbackStarted = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_player);
        ActivityTheme.apply(this);
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = new PreferencesHelper(this);
        localizedStrings = AppHelper.getWordModels(this);

        playerView = findViewById(R.id.tvvod_mplayer_view);
        // The built-in PlayerView controller is off, because this activity draws and drives its
        // own controls.
        playerView.setUseController(false);
        controlsLayout = findViewById(R.id.tvvod_mplayer_controls);
        loadingView = findViewById(R.id.tvvod_mplayer_loading);
        loadingMessage = findViewById(R.id.tvvod_mplayer_loading_text);
        nameText = findViewById(R.id.tvvod_mplayer_name);
        positionText = findViewById(R.id.tvvod_mplayer_position);
        durationText = findViewById(R.id.tvvod_mplayer_duration);
        progressBar = findViewById(R.id.tvvod_mplayer_progress);
        // The bar runs from 0 to 100, a percentage of the movie.
        progressBar.setMax(100);
        rewindButton = findViewById(R.id.tvvod_mplayer_rewind);
        playButton = findViewById(R.id.tvvod_mplayer_play);
        forwardButton = findViewById(R.id.tvvod_mplayer_forward);
        infoButton = findViewById(R.id.tvvod_mplayer_info_button);
        resizeButton = findViewById(R.id.tvvod_mplayer_resize);
        modeLabel = findViewById(R.id.tvvod_mplayer_mode);
        infoOverlay = findViewById(R.id.tvvod_mplayer_info);
        focusView = playButton;
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        resizeButton.setOnClickListener(this);
        // Posted by startPlayback and seekBy, removed by releasePlayer.
        progressRunnable = new ScreenTaskRunnable(8, this);

        movieName = getIntent().getStringExtra("name");
        streamId = getIntent().getStringExtra("stream_id");
        categoryName = getIntent().getStringExtra("category_name");
        description = getIntent().getStringExtra("description");
        // The tmdb_id extra from the info screen is preferred, and the movie's own id is the
        // fallback.
        String tmdb = getIntent().getStringExtra("tmdb_id");
        // M3U movies, or a call without a stream id, are found by name.
        if (preferences.isPlaylistMode() || streamId == null || streamId.isEmpty()) {
            movie = ContentRepository.getInstance().findByName(movieName);
        } else {
            movie = ContentRepository.getInstance().findByStreamId(streamId);
        }
        if (movie == null) {
            Toast.makeText(this, localizedStrings.getNo_information(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The repository's name replaces the extra, so saved progress uses the same key as the
        // catalog.
        movieName = movie.getName();
        tmdbId = tmdb != null && !tmdb.isEmpty() ? tmdb : (movie.getTmdb_id() == null ? "" : movie.getTmdb_id());
        nameText.setText(movieName);
        // Built by the same rule as on the info screen: the entry's URL in playlist mode, or a URL
        // built from the server login otherwise.
        streamUrl = preferences.isPlaylistMode() ? movie.getUrl() : AppHelper.buildMovieUrl(preferences.getServerUrl(), preferences.getUsername(), preferences.getPassword(), movie.getStream_id(), movie.getExtension());

        resumePosition = movie.getTime();
        // No player exists on this path until the resume question is answered; the controls and
        // info are not shown here.
        if (resumePosition > 0) {
            showResumeDialog();
            return;
        }
        startPlayback(0L, streamUrl);
        showControls();
        showInfo();
    }

    /** Asks whether to go on where the movie was left (MoviePlayerCallback 2 answers). */
    public final void showResumeDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A dialog already shown under this tag is kept rather than stacked.
        if (fragmentManager.findFragmentByTag("fragment_resume") != null) {
            return;
        }
        // Blocks the key handling in dispatchKeyEvent and the restart in onStart until an answer
        // calls startPlayback.
        waitingForResume = true;
        // Overlays and the loading view are hidden behind the question.
        controlsLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingMessage.setVisibility(View.GONE);
        resumeDialog = ConfirmFragment.newInstance(localizedStrings.getResume(), localizedStrings.getResume_plyaback_from_ast_position(), localizedStrings.getStr_yes(), localizedStrings.getNo());
        resumeDialog.callback = new MoviePlayerCallback(this, 2);
        resumeDialog.show(fragmentManager, "fragment_resume");
    }

    /** Asks before leaving; MoviePlayerCallback 0 releases and finishes, or keeps watching. */
    public final void showExitDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("fragment_exit") != null) {
            return;
        }
        exitDialog = ConfirmFragment.newInstance(localizedStrings.getStop_playback(), localizedStrings.getPlayback_description(), localizedStrings.getStr_yes(), localizedStrings.getNo());
        exitDialog.callback = new MoviePlayerCallback(this, 0);
        exitDialog.show(fragmentManager, "fragment_exit");
    }

    /**
     * Builds a new player for url and starts it at position (ms, 0 = from the start). The loading
     * view stays until PlaybackEventListener 3 sees the player ready.
     */
    public final void startPlayback(long position, String url) {
        // Both flags are set before the URL check, so even an empty URL ends the wait and marks
        // playback as started.
        waitingForResume = false;
        playbackStarted = true;
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(this, localizedStrings.getPlay_back_error(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The old player is stopped and released before the new one is built, so two never play at
        // once.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        streamUrl = url;
        loadingView.setVisibility(View.VISIBLE);
        loadingMessage.setVisibility(View.VISIBLE);
        // A null name is replaced by "title"; PlaybackEventListener 3 and PlayerEventListener 0
        // receive this player's events.
        player = PlayerFactory.play(this, playerView, url, movieName == null ? "title" : movieName, new PlaybackEventListener(this, 3));
        player.addAnalyticsListener(new PlayerEventListener(this, 0));
        // Only a positive position seeks; 0 plays from the start.
        if (position > 0) {
            player.seekTo(position);
        }
        // The icon shows pause, because the new player is expected to start playing.
        playButton.setImageResource(R.drawable.ic_pause);
        // Removing before posting keeps a single progress loop running.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    /**
     * Saves where the movie is (resumable from two minutes in until the last minute; otherwise the
     * resume point is cleared) and releases the player. Does nothing without a player.
     */
    public final void releasePlayer() {
        // The progress loop is cancelled even when there is no player.
        progressHandler.removeCallbacks(progressRunnable);
        if (player == null) {
            return;
        }
        // Position and duration must be read before release; resumePosition is updated so onStart
        // resumes from here.
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        resumePosition = position;
        saveProgress(position, duration);
        player.stop();
        player.release();
        player = null;
        // Detaches the view from the released player.
        playerView.setPlayer(null);
    }

    public final void saveProgress(long position, long duration) {
        if (movieName == null || movieName.isEmpty()) {
            return;
        }
        // Resumable only after two minutes and more than one minute before the end. At 30 s, or
        // with 40 s left, the else branch clears the point, and so does an unknown duration of
        // zero or less.
        if (duration > 0 && position > 120000 && position + 60000 < duration) {
            // 1,800,000 of 5,400,000 ms watched gives 33 percent.
            int percent = (int) (position * 100 / duration);
            // The percentage is saved with the flag true; MoviePlayerDataCallback 0 handles the
            // result.
            ContentRepository.getInstance().saveProgress(movieName, tmdbId, true, position, percent, new MoviePlayerDataCallback(this, 0));
        } else {
            // The flag is false and time and percentage are zero; MoviePlayerDataCallback 1
            // handles this case.
            ContentRepository.getInstance().saveProgress(movieName, tmdbId, false, 0, 0, new MoviePlayerDataCallback(this, 1));
        }
    }

    /** Shows the controls with the focus on play/pause, and hides them after a pause. */
    public final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        // If a control already has focus it keeps it, so repeated presses do not pull the focus
        // back to focusView.
        if (!controlsLayout.hasFocus()) {
            focusView.requestFocus();
        }
        // Every showing restarts the full five-second hide timer.
        scheduleHideControls();
    }

    public final void scheduleHideControls() {
        // Removing before posting means only the latest timer fires.
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, CONTROLS_SECONDS * 1000L);
    }

    /** The info overlay: name, category and picture size, for a few seconds. */
    public final void showInfo() {
        // Name, category, picture size and description each go on their own line, and null or
        // empty parts are skipped.
        StringBuilder text = new StringBuilder(movieName == null ? "" : movieName);
        if (categoryName != null && !categoryName.isEmpty()) {
            text.append("\n").append(categoryName);
        }
        if (resolution != null && !resolution.isEmpty()) {
            text.append("\n").append(resolution);
        }
        if (description != null && !description.isEmpty()) {
            text.append("\n").append(description);
        }
        infoOverlay.setText(text.toString());
        infoOverlay.setVisibility(View.VISIBLE);
        // The previous countdown is cancelled before a new one starts, so two countdowns never
        // hide the overlay at different times.
        handler.removeCallbacks(infoCountdownTask);
        infoCountdown = INFO_SECONDS;
        infoCountdownTask = new MoviePlayerHideRunnable(this, 1);
        // The first tick runs right away on this thread rather than being posted.
        infoCountdownTask.run();
    }

    /** Fit, fill, 16:9, 4:3 in turn; the label shows the new mode for a moment. */
    public final void nextResizeMode() {
        // The mode cycles 0, 1, 2, 3, then back to 0.
        resizeMode = (resizeMode + 1) % 4;
        // exo_content_frame is the AspectRatioFrameLayout inside Media3's PlayerView; when it is
        // missing, only the resize mode changes.
        AspectRatioFrameLayout frame = playerView.findViewById(R.id.exo_content_frame);
        String label;
        switch (resizeMode) {
            case 1:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                label = "Fill";
                break;
            case 2:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                label = "16:9";
                break;
            case 3:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                label = "4:3";
                break;
            default:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                label = "Fit";
                break;
        }
        if (frame != null) {
            // 16:9 and 4:3 force the frame's ratio, while Fit and Fill pass 0.
            frame.setAspectRatio(resizeMode == 2 ? 16f / 9f : resizeMode == 3 ? 4f / 3f : 0f);
        }
        modeLabel.setText(label);
        modeLabel.setVisibility(View.VISIBLE);
        handler.removeCallbacks(modeCountdownTask);
        modeCountdown = MODE_SECONDS;
        modeCountdownTask = new MoviePlayerHideRunnable(this, 0);
        modeCountdownTask.run();
    }

    /** Moves by delta ms, kept inside the movie. */
    public final void seekBy(long delta) {
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        // The target is clamped at 0, so rewinding 10 s from 5 s gives 0. Past the end it becomes
        // one second before the end: duration 100000, position 95000 and +10000 give 105000, which
        // becomes 99000.
        long target = Math.max(0L, player.getCurrentPosition() + delta);
        if (duration > 0 && target > duration) {
            target = Math.max(0L, duration - 1000L);
        }
        player.seekTo(target);
        // The progress loop is restarted so the bar and times show the new position at once.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    public final void togglePlay() {
        if (player == null) {
            return;
        }
        // getPlayWhenReady reports the wish to play, not whether frames are moving, so a buffering
        // movie counts as playing.
        boolean playing = player.getPlayWhenReady();
        player.setPlayWhenReady(!playing);
        // The icon shows the action the button will now perform.
        playButton.setImageResource(playing ? R.drawable.ic_play : R.drawable.ic_pause);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvvod_mplayer_play) {
            togglePlay();
        } else if (id == R.id.tvvod_mplayer_rewind) {
            seekBy(-SEEK_STEP);
        } else if (id == R.id.tvvod_mplayer_forward) {
            seekBy(SEEK_STEP);
        } else if (id == R.id.tvvod_mplayer_info_button) {
            showInfo();
        } else if (id == R.id.tvvod_mplayer_resize) {
            nextResizeMode();
        }
        // Any button press also shows the controls and restarts their hide timer.
        showControls();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // While the resume question is open, every key goes straight to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !waitingForResume) {
            // Read once before any action, so the effect of a key depends on whether the controls
            // were shown before it was pressed.
            boolean controlsShown = controlsLayout.getVisibility() == View.VISIBLE;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // With the controls up, Back hides them; otherwise it asks before leaving.
                    if (controlsShown) {
                        handler.removeCallbacks(hideControlsRunnable);
                        controlsLayout.setVisibility(View.GONE);
                    } else {
                        showExitDialog();
                    }
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    togglePlay();
                    showControls();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    seekBy(-SEEK_STEP);
                    showControls();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    seekBy(SEEK_STEP);
                    showControls();
                    return true;
                case KeyEvent.KEYCODE_INFO:
                case KeyEvent.KEYCODE_MENU:
                    showInfo();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Hidden controls: left and right seek. Shown: they move between the buttons.
                    if (!controlsShown) {
                        seekBy(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP : SEEK_STEP);
                        showControls();
                        return true;
                    }
                    // With the controls shown, the hide timer restarts and super moves focus
                    // between the buttons.
                    scheduleHideControls();
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With the controls hidden, the first Center, Enter, Up or Down only shows
                    // them; no button is pressed.
                    if (!controlsShown) {
                        showControls();
                        return true;
                    }
                    scheduleHideControls();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Back from the background: the movie goes on where it was left (releasePlayer kept it).
        if (player == null && !waitingForResume && playbackStarted) {
            // Also runs after an empty-URL attempt in startPlayback, which retries that same URL.
            startPlayback(resumePosition, streamUrl);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The hide timer is removed, then releasePlayer saves the position and frees the player;
        // onStart relies on player being null afterwards.
        handler.removeCallbacks(hideControlsRunnable);
        releasePlayer();
    }
}

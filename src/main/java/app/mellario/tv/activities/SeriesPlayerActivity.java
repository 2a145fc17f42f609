/*
 * Plays one season's episodes on a TV with its own controls. onCreate loads the list and the
 * episode adapter. playEpisode then picks the stream URL and resume key and either opens the
 * resume question or calls startPlayback, which builds a fresh player through PlayerFactory. One
 * main-thread handler runs the progress ticker, the hide countdown and the picture-mode countdown.
 * Each of these is removed before it is posted again. releasePlayer saves the point reached
 * whenever the player goes away (onStop, episode switch), and onStart resumes from it.
 */
package app.mellario.tv.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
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
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.ResumeModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import data.ContentRepository;
import adapters.EpisodeAdapter;
import fragments.ConfirmFragment;
import io.realm.Realm;
import theme.ActivityTheme;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.PlayerFactory;

/**
 * The TV series player. SelectionCallback kind 4 starts it with season_pos, position (the
 * episode), series_name, season_name and tmdb_id; the season's episodes are in the store (M3U) or
 * under the preference key episode_models. It goes on to the next episode at the end, offers to
 * resume an episode left in the middle and keeps that point in the resume list.
 */
public class SeriesPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Loaded into hideCountdown each time scheduleHideControls restarts the countdown.
     */
    public static final int CONTROLS_SECONDS = 5;
    /**
     * Loaded into countdown each time nextResizeMode shows a mode label.
     */
    public static final int MODE_SECONDS = 2;
    /**
     * One rewind or forward step in milliseconds, that is 10 s.
     */
    public static final long SEEK_STEP = 10000L;

    public PlayerView playerView;
    public ExoPlayer player;
    public View controlsLayout;
    public View loadingView;
    public View loadingMessage;
    public TextView seriesText;
    public TextView titleText;
    public TextView currentTimeText;
    public TextView totalTimeText;
    /** The progress of the episode; on TV it is also the seek control (left and right). */
    public SeekBar progressBar;
    public ImageButton previousButton, rewindButton, playButton, forwardButton, nextButton, episodesButton, resizeButton;
    public LiveVerticalGridView episodeList;
    public EpisodeAdapter episodeAdapter;
    /** The picture-mode label and its countdown (SeriesPlayerTicker 1). */
    public TextView countdownView;
    public int countdown;
    public SeriesPlayerTicker countdownRunnable;

    /**
     * Bound to the main looper, so every runnable posted here touches the views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SeriesPlayerTicker progressRunnable = new SeriesPlayerTicker(this, 0);
    public final ControlsHideRunnable hideControlsTask = new ControlsHideRunnable(this, 1);
    public int hideCountdown;

    public ConfirmFragment exitDialog;
    public ConfirmFragment resumeDialog;
    public PreferencesHelper preferences;
    public WordModels localizedStrings = new WordModels();
    /**
     * A raw list of EpisodeModel items, from the store or from the preferences; playEpisode casts
     * each item.
     */
    public List episodes = new ArrayList();
    /**
     * The index in episodes of the episode that plays; playEpisode changes it only after checking
     * the bounds.
     */
    public int episodeIndex;
    public int seasonPosition;
    public int focusedPosition;
    public String seriesName = "";
    public String seasonName = "";
    public String tmdbId = "";
    public String episodeTitle = "";
    /**
     * The last URL handed to startPlayback; onStart reuses it when the app returns.
     */
    public String streamUrl;
    /**
     * seriesName + seasonName + the current title; it stays null until the first playEpisode,
     * which keeps onStart from starting anything before then.
     */
    public String resumeKey;
    /**
     * The point to resume at, in ms: playEpisode sets it from the resume list and releasePlayer
     * from the player, and onStart reads it.
     */
    public long resumePosition = 0;
    public int retryCount = 0;
    /**
     * 0 fit, 1 fill, 2 16:9, 3 4:3, advanced by nextResizeMode.
     */
    public int resizeMode = 0;
    /** True while the resume question is open; nothing plays until it is answered. */
    public boolean waitingForResume = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        ActivityTheme.apply(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        preferences = new PreferencesHelper(this);
        localizedStrings = AppHelper.getWordModels(this);

        playerView = findViewById(R.id.tvvod_splayer_view);
        // The built-in controller is off; controlsLayout and the key handling below take its
        // place.
        playerView.setUseController(false);
        controlsLayout = findViewById(R.id.tvvod_splayer_controls);
        loadingView = findViewById(R.id.tvvod_splayer_loading);
        loadingMessage = findViewById(R.id.tvvod_splayer_loading_text);
        seriesText = findViewById(R.id.tvvod_splayer_series);
        titleText = findViewById(R.id.tvvod_splayer_name);
        currentTimeText = findViewById(R.id.tvvod_splayer_position);
        totalTimeText = findViewById(R.id.tvvod_splayer_duration);
        progressBar = findViewById(R.id.tvvod_splayer_seek);
        // Progress is a percentage with one step per key press, so on a 2,700,000 ms episode each
        // press moves 27,000 ms.
        progressBar.setMax(100);
        progressBar.setKeyProgressIncrement(1);
        progressBar.setOnSeekBarChangeListener(this);
        previousButton = findViewById(R.id.tvvod_splayer_previous);
        rewindButton = findViewById(R.id.tvvod_splayer_rewind);
        playButton = findViewById(R.id.tvvod_splayer_play);
        forwardButton = findViewById(R.id.tvvod_splayer_forward);
        nextButton = findViewById(R.id.tvvod_splayer_next);
        episodesButton = findViewById(R.id.tvvod_splayer_episodes_button);
        resizeButton = findViewById(R.id.tvvod_splayer_resize);
        episodeList = findViewById(R.id.tvvod_splayer_episodes);
        countdownView = findViewById(R.id.tvvod_splayer_mode);
        previousButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        episodesButton.setOnClickListener(this);
        resizeButton.setOnClickListener(this);

        episodeIndex = getIntent().getIntExtra("position", 0);
        seasonPosition = getIntent().getIntExtra("season_pos", 0);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");
        tmdbId = getIntent().getStringExtra("tmdb_id");
        seriesText.setText((seriesName == null ? "" : seriesName) + (seasonName == null ? "" : " \u2022 " + seasonName));

        // M3U episodes are in the store; the others were saved as JSON by the season screen.
        if (preferences.isPlaylistMode()) {
            Realm realm = ContentRepository.getInstance().realm;
            episodes = new ArrayList(realm.where(EpisodeModel.class).equalTo("series_name", seriesName).equalTo("season_name", seasonName).findAll());
        } else {
            episodes = preferences.getEpisodes();
        }
        // With no episodes the player never starts; the return keeps the adapter and playEpisode
        // from running on an empty list.
        if (episodes == null || episodes.isEmpty()) {
            Toast.makeText(this, localizedStrings.getNo_information(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The season's episodes, for switching without leaving the player (SelectionCallback 5).
        episodeAdapter = new EpisodeAdapter(0);
        episodeAdapter.context = this;
        episodeAdapter.episodes = episodes;
        episodeAdapter.season = seasonPosition;
        episodeAdapter.selectedIndex = episodeIndex;
        episodeAdapter.listener = new SelectionCallback(5, this);
        episodeList.setNumColumns(1);
        episodeList.setLoop(false);
        episodeList.setPreserveFocusAfterLayout(true);
        episodeList.setAdapter(episodeAdapter);

        // This either opens the resume dialog or builds the player, so by onStart either player is
        // set or waitingForResume is true.
        playEpisode(episodeIndex);
    }

    /**
     * Plays the episode at index of the list: its stream URL, its title, and the resume question
     * when it was left in the middle. An index outside the list does nothing.
     */
    public final void playEpisode(int index) {
        if (episodes == null || index < 0 || index >= episodes.size()) {
            return;
        }
        EpisodeModel episode = (EpisodeModel) episodes.get(index);
        episodeIndex = index;
        // retryCount starts over for each episode.
        retryCount = 0;
        episodeTitle = episode.getTitle();
        // The same key as the phone player, so both find the point where the episode was left.
        resumeKey = seriesName + seasonName + episodeTitle;
        titleText.setText(episodeTitle);
        if (preferences.isPlaylistMode()) {
            streamUrl = episode.getUrl();
        } else {
            // For Xtream, the URL is built from the stored server and credentials plus the episode
            // id and container extension.
            streamUrl = AppHelper.buildSeriesUrl(preferences.getServerUrl(), preferences.getUsername(), preferences.getPassword(), episode.getId(), episode.getContainer_extension());
        }
        // The list marks the new episode even while it is hidden.
        episodeAdapter.selectedIndex = index;
        episodeAdapter.notifyDataSetChanged();
        // Clears the previous episode's progress before the new one reports any.
        progressBar.setProgress(0);
        resumePosition = getResumePosition(resumeKey);
        // Any stored point above 0 asks first; starting playback is left to the dialog's answer.
        if (resumePosition > 0) {
            showResumeDialog();
            return;
        }
        controlsLayout.setVisibility(View.VISIBLE);
        startPlayback(0L, streamUrl);
        showControls();
    }

    /** Asks whether to go on where the episode was left (SeriesPlayerListener 2 answers). */
    public final void showResumeDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A dialog already shown under this tag is kept, so repeated calls never stack a second
        // one.
        if (fragmentManager.findFragmentByTag("fragment_resume") != null) {
            return;
        }
        // Set before the dialog shows, so dispatchKeyEvent and onStart leave playback alone until
        // the answer.
        waitingForResume = true;
        // Controls and the loading views are hidden so only the question is on screen.
        controlsLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingMessage.setVisibility(View.GONE);
        resumeDialog = ConfirmFragment.newInstance(localizedStrings.getResume(), localizedStrings.getResume_plyaback_from_ast_position(), localizedStrings.getStr_yes(), localizedStrings.getNo());
        resumeDialog.callback = new SeriesPlayerListener(this, 2);
        resumeDialog.show(fragmentManager, "fragment_resume");
    }

    /** Asks before leaving (SeriesPlayerListener 0). */
    public final void showExitDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag("fragment_exit") != null) {
            return;
        }
        exitDialog = ConfirmFragment.newInstance(localizedStrings.getStop_playback(), localizedStrings.getPlayback_description(), localizedStrings.getStr_yes(), localizedStrings.getNo());
        exitDialog.callback = new SeriesPlayerListener(this, 0);
        exitDialog.show(fragmentManager, "fragment_exit");
    }

    /** Builds a new player for url and starts it at position (ms, 0 = from the start). */
    public final void startPlayback(long position, String url) {
        // Cleared first, so key handling comes back even when url turns out empty and nothing
        // plays.
        waitingForResume = false;
        if (url == null || url.trim().isEmpty()) {
            Toast.makeText(this, localizedStrings.getPlay_back_error(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The old player is released before a new one is built, so only one exists at a time.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        streamUrl = url;
        loadingView.setVisibility(View.VISIBLE);
        loadingMessage.setVisibility(View.VISIBLE);
        player = PlayerFactory.play(this, playerView, url, episodeTitle == null ? "title" : episodeTitle, new PlaybackEventListener(this, 4));
        // A position of 0 plays from the beginning; a larger value is a resume point in ms.
        if (position > 0) {
            player.seekTo(position);
        }
        playButton.setImageResource(R.drawable.ic_pause);
        // Removing before posting means a restart never leaves two tickers updating the bar.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /**
     * Keeps where the episode is in the resume list (from 10 s in until 10 s before the end; an
     * episode seen to the end leaves the list) and releases the player. Safe to call twice.
     */
    public final void releasePlayer() {
        // Removed before the null check, so the ticker stops even when there is no player.
        handler.removeCallbacks(progressRunnable);
        if (player == null) {
            return;
        }
        // Read before stop and release, since the released player is dropped right after.
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // Kept for onStart, which starts again from here when the app returns.
        resumePosition = position;
        saveResumePosition(position, duration);
        player.stop();
        player.release();
        player = null;
        playerView.setPlayer(null);
    }

    /** Stops the episode that plays (its point is kept) before another one starts. */
    public final void stopPlayback() {
        // The hide countdown is stopped as well, so it cannot fire while the next episode is being
        // set up.
        handler.removeCallbacks(hideControlsTask);
        releasePlayer();
        loadingView.setVisibility(View.GONE);
        loadingMessage.setVisibility(View.GONE);
    }

    public final void saveResumePosition(long position, long duration) {
        // ExoPlayer reports an unknown duration as C.TIME_UNSET, a negative value; the list is
        // then left as it was.
        if (resumeKey == null || duration <= 0) {
            return;
        }
        List<ResumeModel> list = preferences.getResumeList();
        // Every entry with this key is removed, case ignored, so at most one remains after this
        // call.
        Iterator<ResumeModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getName().equalsIgnoreCase(resumeKey)) {
                iterator.remove();
            }
        }
        // On a 2,700,000 ms episode, positions 5,000 and 2,695,000 fall outside this range, so the
        // entry is only removed and the episode leaves the list.
        if (position > 10000 && position + 10000 < duration) {
            ResumeModel item = new ResumeModel();
            item.setName(resumeKey);
            item.setLast_position(position);
            // 1,800,000 of 2,700,000 ms gives 66.
            item.setPro((int) (position * 100L / duration));
            item.setTmdb_id(tmdbId);
            // The newest entry comes first.
            list.add(0, item);
        }
        preferences.setResumeList(list);
    }

    /** Where the episode under key was left, or 0. */
    public final long getResumePosition(String key) {
        // The first match wins; saveResumePosition keeps one entry per key, the newest first.
        for (ResumeModel item : preferences.getResumeList()) {
            if (item.getName() != null && item.getName().equalsIgnoreCase(key)) {
                return item.getLast_position();
            }
        }
        return 0;
    }

    /** Shows the controls (the episode list stays as it is) and starts the hide countdown. */
    public final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        // Focus moves to Play only when it is not already inside the controls, so the user's place
        // among the buttons is kept.
        if (!controlsLayout.hasFocus()) {
            playButton.requestFocus();
        }
        scheduleHideControls();
    }

    /** Shows or hides the season's episode list; shown, it takes the focus on the current one. */
    public final void showControls(boolean withEpisodes) {
        if (withEpisodes) {
            controlsLayout.setVisibility(View.VISIBLE);
            episodeList.setVisibility(View.VISIBLE);
            // focusedPosition starts at the episode that plays.
            focusedPosition = episodeIndex;
            episodeList.setSelectedPosition(episodeIndex);
            episodeList.requestFocus();
            scheduleHideControls();
        } else {
            // Hiding the list leaves the controls and their countdown as they are.
            episodeList.setVisibility(View.GONE);
        }
    }

    /** (Re)starts the countdown after which ControlsHideRunnable hides the controls. */
    public final void scheduleHideControls() {
        // Removing first means each call restarts the countdown instead of adding a second one.
        handler.removeCallbacks(hideControlsTask);
        hideCountdown = CONTROLS_SECONDS;
        // The first tick comes one second from now, with hideCountdown at CONTROLS_SECONDS.
        handler.postAtTime(hideControlsTask, SystemClock.uptimeMillis() + 1000);
    }

    /** Fit, fill, 16:9, 4:3 in turn; the label shows the new mode for a moment. */
    public final void nextResizeMode() {
        // 3 wraps to 0, so four presses return to fit.
        resizeMode = (resizeMode + 1) % 4;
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
            // Only 16:9 and 4:3 force a ratio on the content frame; fit and fill pass 0.
            frame.setAspectRatio(resizeMode == 2 ? 16f / 9f : resizeMode == 3 ? 4f / 3f : 0f);
        }
        countdownView.setText(label);
        countdownView.setVisibility(View.VISIBLE);
        // A previous label countdown is removed so two never drive the label.
        handler.removeCallbacks(countdownRunnable);
        countdown = MODE_SECONDS;
        countdownRunnable = new SeriesPlayerTicker(this, 1);
        // run is called directly, so the first tick happens at once rather than after a delay.
        countdownRunnable.run();
    }

    /** Moves by delta ms, kept inside the episode. */
    public final void seekBy(long delta) {
        if (player == null) {
            return;
        }
        long duration = player.getDuration();
        // Rewinding by 10,000 from 4,000 ms stops at 0.
        long target = Math.max(0L, player.getCurrentPosition() + delta);
        // Going forward past the end stops one second short: at 2,695,000 of 2,700,000, +10,000
        // goes to 2,699,000; with an unknown duration there is no upper limit.
        if (duration > 0 && target > duration) {
            target = Math.max(0L, duration - 1000L);
        }
        player.seekTo(target);
        // The ticker restarts so the bar and times show the new point at once.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    public final void togglePlay() {
        if (player == null) {
            return;
        }
        // getPlayWhenReady is the requested state, so a buffering stream toggles the same way as a
        // playing one.
        boolean playing = player.getPlayWhenReady();
        player.setPlayWhenReady(!playing);
        // The icon shows what the button now offers: Play after pausing, Pause after resuming.
        playButton.setImageResource(playing ? R.drawable.ic_play : R.drawable.ic_pause);
    }

    /** Another episode of the season: the one that plays is stopped (its point kept) first. */
    public final void switchEpisode(int index) {
        // Previous on the first and Next on the last episode do nothing, and the current index is
        // not restarted.
        if (index < 0 || index >= episodes.size() || index == episodeIndex) {
            return;
        }
        // stopPlayback saves the old episode's point before playEpisode replaces resumeKey; the
        // reverse order would file it under the new episode.
        stopPlayback();
        playEpisode(index);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvvod_splayer_play) {
            togglePlay();
        } else if (id == R.id.tvvod_splayer_rewind) {
            seekBy(-SEEK_STEP);
        } else if (id == R.id.tvvod_splayer_forward) {
            seekBy(SEEK_STEP);
        } else if (id == R.id.tvvod_splayer_previous) {
            // The return skips showControls: playEpisode has already shown the controls, or hidden
            // them for the resume question, which this call would undo.
            switchEpisode(episodeIndex - 1);
            return;
        } else if (id == R.id.tvvod_splayer_next) {
            switchEpisode(episodeIndex + 1);
            return;
        } else if (id == R.id.tvvod_splayer_episodes_button) {
            // The list path schedules its own hide, so showControls below is skipped.
            showControls(episodeList.getVisibility() != View.VISIBLE);
            return;
        } else if (id == R.id.tvvod_splayer_resize) {
            nextResizeMode();
        }
        // Play, seek and resize keep the controls up and restart the countdown.
        showControls();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the user's moves seek; the ticker's updates come with fromUser false.
        if (!fromUser || player == null) {
            return;
        }
        long duration = player.getDuration();
        if (duration > 0) {
            // On a 2,700,000 ms episode, progress 50 seeks to 1,350,000, and the time label shows
            // that point before the ticker catches up.
            player.seekTo(duration * progress / 100);
            currentTimeText.setText(ActivityTheme.formatDuration(duration * progress / 100));
        }
        scheduleHideControls();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticker so it does not pull the thumb back while the user drags it.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // While the resume question is open every key goes to super, leaving it to the dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !waitingForResume) {
            boolean controlsShown = controlsLayout.getVisibility() == View.VISIBLE;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back closes the episode list, then the controls, then asks before leaving.
                    if (episodeList.getVisibility() == View.VISIBLE) {
                        showControls(false);
                        playButton.requestFocus();
                        scheduleHideControls();
                    } else if (controlsShown) {
                        handler.removeCallbacks(hideControlsTask);
                        controlsLayout.setVisibility(View.GONE);
                    } else {
                        showExitDialog();
                    }
                    // Back is consumed in every case, so leaving always goes through the exit
                    // dialog.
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
                // No showControls here, for the same reason as Previous and Next in onClick.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    switchEpisode(episodeIndex + 1);
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    switchEpisode(episodeIndex - 1);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Hidden controls: left and right seek. Shown: they move the focus or the seek bar.
                    if (!controlsShown) {
                        seekBy(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP : SEEK_STEP);
                        showControls();
                        return true;
                    }
                    scheduleHideControls();
                    // The break hands the key to super, which moves the focus or the focused seek
                    // bar.
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With hidden controls a press only shows them and is consumed, so it does not
                    // also click the focused button.
                    if (!controlsShown) {
                        showControls();
                        return true;
                    }
                    // The seek bar is focusable again once the user moves around the controls.
                    progressBar.setFocusable(true);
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
        // Back from the background: the episode goes on where releasePlayer left it.
        if (player == null && !waitingForResume && streamUrl != null && resumeKey != null && !isFinishing()) {
            startPlayback(resumePosition, streamUrl);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        handler.removeCallbacks(hideControlsTask);
        // Releasing here saves the point and frees the player; onStart starts again from
        // resumePosition.
        releasePlayer();
    }
}

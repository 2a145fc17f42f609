/*
 * Plays catch-up programmes of one channel from the server's timeshift archive. onCreate decodes
 * the day's programme list from JSON and starts the chosen programme. playProgram builds the
 * archive URL from stored credentials and creates a fresh ExoPlayer, and the remote's keys pause,
 * seek by 30 seconds, or step to the previous or next programme. The player is released in onStop
 * and rebuilt from the last URL in onStart. A countdown runnable hides the controls, while a
 * progress runnable on a second handler runs alongside the player.
 */
package app.mellario.tv.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.WordModels;

import com.google.gson.Gson;

import fragments.ExitFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import utils.PlayerFactory;

/**
 * Plays one programme of a channel's catch-up archive, then the next ones of the same day. Started
 * by CatchUpActivity's programme list with the extras stream_id, channel_name, programs (the day's
 * programmes as JSON) and position.
 */
public class CatchUpPlayerActivity extends AppCompatActivity {
    public PlayerView playerView;
    public ExoPlayer player;
    public View controlsLayout;
    public View loadingView;
    public View loadingMessage;
    public TextView titleText;
    public TextView channelText;
    public TextView positionText;
    public TextView durationText;
    public ProgressBar progressBar;
    public ExitFragment exitDialog;

    /**
     * Two main-thread handlers, so the controls timer and the progress updates can be cancelled
     * independently.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * showControls replaces this with a new runnable each time and cancels only the previous one
     * on the handler.
     */
    public ControlsHideRunnable hideControlsRunnable;
    public Runnable progressRunnable;
    /**
     * showControls sets this to 5 each time the controls are shown.
     */
    public int hideCountdown;

    public List<CatchUpEpg> programs = new ArrayList<>();
    /**
     * Index into programs of the programme now playing; onCreate checks that it is in range, and
     * after that only playProgram changes it.
     */
    public int programIndex;
    public String streamId;
    public String channelName;
    /**
     * The last URL built, kept so onStart can start the same programme again after onStop released
     * the player.
     */
    public String streamUrl;
    /**
     * Set back to 0 whenever a new programme starts.
     */
    public int retryCount;

    public PreferencesHelper preferences;
    public WordModels localizedStrings = new WordModels();

    /**
     * The Xtream archive address of a programme: server/timeshift/user/pass/minutes/start/id.ts,
     * where start is the programme's start as "yyyy-MM-dd:HH-mm" in the server's time.
     */
    public static String buildCatchUpUrl(String serverUrl, String username, String password, String streamId, CatchUpEpg program) {
        // Removes one trailing slash, so a server URL ending in "/" does not produce
        // "//timeshift".
        String base = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        // The duration in whole minutes: a programme from timestamp 3600 to 7200 gives (7200 -
        // 3600) / 60 = 60. A stop time at or before the start falls back to 60 minutes.
        long minutes = (program.getStop_timestamp() - program.getStart_timestamp()) / 60;
        if (minutes <= 0) {
            minutes = 60;
        }
        String start;
        try {
            // Parses and formats with the same default zone, so the wall-clock start time carries
            // over unchanged and only the seconds are dropped.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(program.getStart());
            start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            // Without a readable start text the timestamp is used, in the device's zone.
            start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(new Date(program.getStart_timestamp() * 1000L));
        }
        // The username and password go into the path exactly as stored, with no URL encoding.
        return base + "/timeshift/" + username + "/" + password + "/" + minutes + "/" + start + "/" + streamId + ".ts";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up_player);
        preferences = new PreferencesHelper(this);
        localizedStrings = AppHelper.getWordModels(this);

        playerView = findViewById(R.id.tvlive_catchup_player);
        controlsLayout = findViewById(R.id.tvlive_catchup_controls);
        loadingView = findViewById(R.id.tvlive_catchup_loading);
        loadingMessage = findViewById(R.id.tvlive_catchup_loading_text);
        titleText = findViewById(R.id.tvlive_catchup_title);
        channelText = findViewById(R.id.tvlive_catchup_channel);
        positionText = findViewById(R.id.tvlive_catchup_position);
        durationText = findViewById(R.id.tvlive_catchup_duration);
        progressBar = findViewById(R.id.tvlive_catchup_progress);
        progressBar.setMax(100);
        playerView.setUseController(false);

        // Either extra can be missing; the channel label is then empty and the player is given
        // "title" as its title.
        streamId = getIntent().getStringExtra("stream_id");
        channelName = getIntent().getStringExtra("channel_name");
        String json = getIntent().getStringExtra("programs");
        if (json != null) {
            // The type from CatchUpEpgListType tells Gson the list's element type, so the items
            // come back as CatchUpEpg objects.
            List<CatchUpEpg> list = new Gson().fromJson(json, new CatchUpEpgListType().getType());
            if (list != null) {
                programs = list;
            }
        }
        // Falls back to the first programme when no position extra is given.
        programIndex = getIntent().getIntExtra("position", 0);
        channelText.setText(channelName == null ? "" : channelName);
        // Created once and reused, so removeCallbacks in startPlayback and releasePlayer can find
        // it and cancel it.
        progressRunnable = new ScreenTaskRunnable(7, this);

        // An empty list or an out-of-range position closes the screen at once, so the rest of the
        // class can index programs without checking bounds.
        if (programs.isEmpty() || programIndex < 0 || programIndex >= programs.size()) {
            finish();
            return;
        }
        playProgram(programIndex);
    }

    /** Plays the programme at index of the day's list from its start. */
    public final void playProgram(int index) {
        programIndex = index;
        CatchUpEpg program = programs.get(index);
        titleText.setText(theme.ActivityTheme.formatTitle(program.getTitle()));
        retryCount = 0;
        streamUrl = buildCatchUpUrl(preferences.getServerUrl(), preferences.getUsername(), preferences.getPassword(), streamId, program);
        // The old player is released before the new one is built, so two players never run at once
        // and the progress loop stops first.
        releasePlayer();
        startPlayback(streamUrl);
        showControls();
    }

    /** Builds a new player for url; PlaybackEventListener 0 retries errors and hides the loading view. */
    public final void startPlayback(String url) {
        loadingView.setVisibility(View.VISIBLE);
        loadingMessage.setVisibility(View.VISIBLE);
        player = PlayerFactory.play(this, playerView, url, channelName == null ? "title" : channelName, new PlaybackEventListener(this, 0));
        // Removing before posting leaves only one progress loop running, even when playback
        // restarts.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    /** Does nothing without a player, so it may be called more than once. */
    public final void releasePlayer() {
        progressHandler.removeCallbacks(progressRunnable);
        if (player == null) {
            return;
        }
        // Stops and releases the player, then drops the reference, so a later onStart sees null
        // and builds a new one.
        player.stop();
        player.release();
        player = null;
        // Detaches the released player from the view.
        playerView.setPlayer(null);
    }

    /** Shows the controls and hides them again after five seconds without a key. */
    public final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        // Cancels the pending hide, so every key press starts the five-second countdown again.
        handler.removeCallbacks(hideControlsRunnable);
        hideCountdown = 5;
        hideControlsRunnable = new ControlsHideRunnable(this, 0);
        // The first step runs at once on this thread instead of being posted.
        hideControlsRunnable.run();
    }

    /** Asks before leaving; the dialog's callback releases the player and finishes. */
    public final void showExitDialog() {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // While the dialog is showing, another Back press is swallowed instead of opening a second
        // dialog.
        if (fragmentManager.findFragmentByTag("fragment_exit") != null) {
            return;
        }
        exitDialog = ExitFragment.newInstance(localizedStrings.getExit(), localizedStrings.getExit_description(), false);
        exitDialog.callback = new PlayerCloseCallback(this, 0);
        exitDialog.show(fragmentManager, "fragment_exit");
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    showExitDialog();
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (player != null) {
                        // Pauses or resumes without releasing the player; the key is consumed even
                        // when there is no player.
                        player.setPlayWhenReady(!player.getPlayWhenReady());
                    }
                    showControls();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    // The seek step is 30 seconds, given in milliseconds.
                    seekBy(-30000L);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    seekBy(30000L);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    // At the first or last programme the key is consumed and nothing happens.
                    if (programIndex > 0) {
                        playProgram(programIndex - 1);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (programIndex < programs.size() - 1) {
                        playProgram(programIndex + 1);
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /** Moves the position by delta milliseconds, kept inside the programme. */
    public final void seekBy(long delta) {
        if (player == null) {
            return;
        }
        // At 20 s, rewinding 30 s gives max(0, -10000) = 0. Forward seeks are capped only once the
        // duration is known; ExoPlayer reports an unknown duration as a negative value, which
        // fails the > 0 test.
        long target = Math.max(0L, player.getCurrentPosition() + delta);
        long duration = player.getDuration();
        if (duration > 0 && target > duration) {
            target = duration;
        }
        player.seekTo(target);
        showControls();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onCreate has already built the player before the first onStart, so this only runs after
        // onStop has released it.
        if (player == null && streamUrl != null) {
            startPlayback(streamUrl);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops the hide timer here; releasePlayer cancels the progress timer.
        handler.removeCallbacks(hideControlsRunnable);
        releasePlayer();
    }
}

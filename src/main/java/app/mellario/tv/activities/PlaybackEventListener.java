/*
 * Routes Media3 player events to one of several player screens: the int kind picks the screen
 * class, and each handler casts host to that class and works on its fields. onPlaybackStateChanged
 * reacts to the end of a stream by restarting it or moving to the next episode, to STATE_READY by
 * resetting the screen's retryCount, and to buffering by keeping visible controls up.
 * onPlayerError restarts playback and raises the same retryCount until a limit is passed, then
 * releases the player and shows an error dialog or error view. The two handlers share retryCount,
 * so errors count only between one STATE_READY and the next. onIsPlayingChanged acts only for
 * kinds outside 0 to 7, and every other callback does nothing for any kind.
 */
package app.mellario.tv.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;

import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.activities.mobile.SeriesMobilePlayer;

import callbacks.MoviePlayerCallbacks;
import callbacks.SeriesPlayerCallbacks;

import fragments.ExitFragment;

import java.util.List;

/**
 * Has no state of its own beyond the two final fields. Retry counters, handlers, views and stream
 * URLs all live on host and are read or written directly in each callback.
 */
public final class PlaybackEventListener implements Player.Listener {
    /**
     * Selects the host class. 0 is CatchUpPlayerActivity, 1 LiveActivity, 2 LiveChannelActivity, 3
     * MoviePlayerActivity, 4 SeriesPlayerActivity, 5 LiveChannelMobileActivity, 6
     * LiveMobileActivity and 7 MovieMobilePlayer. Any other value means SeriesMobilePlayer.
     */
    public final int kind;
    /**
     * Must be an instance of the class that kind selects, because every acting branch casts it
     * without a check and a mismatch throws ClassCastException.
     */
    public final AppCompatActivity host;

    /**
     * Stores both values unchecked. A kind that does not match host only fails at the first
     * callback that casts it.
     */
    public PlaybackEventListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Only three state values are handled. STATE_ENDED restarts the stream or advances to the next
     * episode. STATE_READY clears the retry counter so later errors get a fresh budget.
     * STATE_BUFFERING keeps the controls up if they are already visible. Every other value is
     * ignored.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        // Each case handles one screen class. Only the default branch covers every kind above 7 or
        // below 0.
        switch (kind) {
            case 0: {
                CatchUpPlayerActivity activity = (CatchUpPlayerActivity) host;
                if (state != Player.STATE_ENDED) {
                    if (state != Player.STATE_READY) {
                        // The pending hide is cancelled before the controls are shown again, so
                        // they stay up while buffering lasts. If the controls are not visible,
                        // nothing happens.
                        if (state == Player.STATE_BUFFERING && activity.controlsLayout.getVisibility() == View.VISIBLE) {
                            activity.handler.removeCallbacks(activity.hideControlsRunnable);
                            activity.showControls();
                            return;
                        }
                        return;
                    }
                    // Because the counter resets here, onPlayerError only counts errors that
                    // arrive without STATE_READY in between.
                    activity.retryCount = 0;
                    // The loading overlay is hidden (GONE) once STATE_READY is reported.
                    activity.loadingView.setVisibility(View.GONE);
                    activity.loadingMessage.setVisibility(View.GONE);
                    return;
                }

                // When the stream ends, the catch-up screen releases the player and starts the
                // same streamUrl again, so playback loops. retryCount is left as it is.
                activity.releasePlayer();
                activity.startPlayback(activity.streamUrl);
                return;
            }

            case 1: {
                LiveActivity activity = (LiveActivity) host;
                if (state != Player.STATE_ENDED) {
                    // Live screens have no controls or loading overlay handled here, so
                    // STATE_BUFFERING falls through and is ignored.
                    if (state == Player.STATE_READY) {
                        activity.retryCount = 0;
                        return;
                    }
                    return;
                }
                // An ended live stream counts as a dropped connection: the player is released and
                // the same streamUrl is prepared again, with no limit on how often this repeats.
                activity.releasePlayer();
                activity.preparePlayer(activity.streamUrl);
                return;
            }

            case 2: {
                LiveChannelActivity activity = (LiveChannelActivity) host;
                if (state != Player.STATE_ENDED) {
                    if (state == Player.STATE_READY) {
                        activity.retryCount = 0;
                        return;
                    }
                    return;
                }
                // Same restart as the live screen: release, then preparePlayer with the stored
                // streamUrl.
                activity.releasePlayer();
                activity.preparePlayer(activity.streamUrl);
                return;
            }

            case 3: {
                MoviePlayerActivity activity = (MoviePlayerActivity) host;
                if (state != Player.STATE_ENDED) {
                    // Buffering handling matches the catch-up screen: a pending hide is cancelled
                    // only while the controls are already visible.
                    if (state != Player.STATE_READY) {
                        if (state == Player.STATE_BUFFERING && activity.controlsLayout.getVisibility() == View.VISIBLE) {
                            activity.handler.removeCallbacks(activity.hideControlsRunnable);
                            activity.showControls();
                            return;
                        }
                        return;
                    }
                    activity.retryCount = 0;
                    activity.loadingView.setVisibility(View.GONE);
                    activity.loadingMessage.setVisibility(View.GONE);
                    return;
                } else {
                    // The movie restarts from position 0L, so an ended film plays again from the
                    // beginning.
                    activity.releasePlayer();
                    activity.startPlayback(0L, activity.streamUrl);
                    return;
                }
            }

            case 4: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) host;
                if (state != Player.STATE_ENDED) {
                    if (state != Player.STATE_READY) {
                        if (state == Player.STATE_BUFFERING && activity.controlsLayout.getVisibility() == View.VISIBLE) {
                            // This screen keeps its pending hide in hideControlsTask, so the
                            // cancel step names that field and not hideControlsRunnable.
                            activity.handler.removeCallbacks(activity.hideControlsTask);
                            activity.showControls();
                            return;
                        }
                        return;
                    }
                    activity.retryCount = 0;
                    activity.loadingMessage.setVisibility(View.GONE);
                    activity.loadingView.setVisibility(View.GONE);
                    return;
                }

                // On STATE_ENDED the series screen moves to the next episode instead of replaying.
                // episodes must be non-null here. Example with 5 episodes: at index 3 it advances
                // to 4 and plays it; at index 4, the last, the player stays released and nothing
                // starts.
                activity.releasePlayer();
                int index = activity.episodeIndex;
                if (index < activity.episodes.size() - 1) {
                    activity.episodeIndex = index + 1;
                    activity.releasePlayer();
                    activity.playEpisode(activity.episodeIndex);
                    return;
                }
                return;
            }

            case 5: {
                LiveChannelMobileActivity activity = (LiveChannelMobileActivity) host;
                // An ended stream is restarted through initPlayer with the same streamUrl.
                if (state == Player.STATE_ENDED) {
                    activity.releasePlayer();
                    activity.initPlayer(activity.streamUrl);
                    return;
                } else if (state == Player.STATE_READY) {
                    // retryCount starts again at 0 here. onPlayerError increments it and
                    // compares it against 3.
                    activity.retryCount = 0;
                    return;
                } else {
                    return;
                }
            }

            case 6: {
                LiveMobileActivity activity = (LiveMobileActivity) host;
                if (state != Player.STATE_ENDED) {
                    if (state == Player.STATE_READY) {
                        // retryCount starts again at 0 here. onPlayerError increments it and
                        // compares it against 3.
                        activity.retryCount = 0;
                        return;
                    }
                    return;
                }
                // This screen keeps its address in currentUrl and restarts through playUrl, not
                // preparePlayer.
                activity.releasePlayer();
                activity.playUrl(activity.currentUrl);
                return;
            }

            case 7: {
                MovieMobilePlayer player = (MovieMobilePlayer) host;
                // Like the TV movie screen, an ended film restarts at 0L from streamUrl.
                if (state == Player.STATE_ENDED) {
                    player.releasePlayer();
                    player.startPlayback(0L, player.streamUrl);
                    return;
                } else if (state == Player.STATE_READY) {
                    // retryCount starts again at 0 here. onPlayerError increments it and
                    // compares it against 3.
                    player.retryCount = 0;
                    return;
                } else if (state == Player.STATE_BUFFERING && player.controlLayout.getVisibility() == View.VISIBLE) {
                    player.handler.removeCallbacks(player.hideControlsRunnable);
                    player.showControls();
                    return;
                } else {
                    return;
                }
            }

            default: {
                // Reached for every kind not matched above, so any unexpected kind value is
                // treated as SeriesMobilePlayer.
                SeriesMobilePlayer player = (SeriesMobilePlayer) host;
                if (state != Player.STATE_ENDED) {
                    if (state == Player.STATE_READY) {
                        player.retryCount = 0;
                        return;
                    } else if (state == Player.STATE_BUFFERING && player.controlsLayout.getVisibility() == View.VISIBLE) {
                        player.mainHandler.removeCallbacks(player.hideControlsRunnable);
                        player.showControls();
                        return;
                    } else {
                        return;
                    }
                }

                // This branch calls saveResumePosition where the other branches call
                // releasePlayer, and it never releases the player before moving on.
                player.saveResumePosition();
                List episodes = player.episodes;

                int index = player.episodeIndex;
                // Unlike kind 4, a null episodes list is checked and means no advance. Example:
                // with 3 episodes at index 2, 2 < 2 fails and nothing starts, while at index 1 it
                // moves to 2.
                if (episodes != null && index < episodes.size() - 1) {
                    player.episodeIndex = index + 1;
                    // This second save runs after episodeIndex has already been raised and before
                    // playEpisode starts the new item.
                    player.saveResumePosition();
                    player.playEpisode(player.episodeIndex);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        // Kinds 0 to 7 return and any other kind runs off the end of the switch, so suppression
        // changes never change anything.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return;
            default:
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Kinds 0 to 7 leave at once. Only the default SeriesMobilePlayer kind gets to the icon
        // update below.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return;
            default:
        }

        SeriesMobilePlayer player = (SeriesMobilePlayer) host;
        // The icon is changed only when the screen is not casting and has a playButton. Example:
        // isPlaying true sets ic_pause, false sets ic_play.
        if (!player.isCasting() && player.playButton != null) {
            int iconId = isPlaying ? R.drawable.ic_pause : R.drawable.ic_play;
            player.playButton.setImageResource(iconId);
        }
    }

    /**
     * Every branch follows one pattern. A special error code (ERROR_CODE_BEHIND_LIVE_WINDOW, or
     * ERROR_CODE_TIMEOUT for the default kind) restarts playback at once without
     * touching the retry counter. Other codes are retried until the counter passes its limit, and
     * then a final error is shown. STATE_READY in onPlaybackStateChanged resets the counter.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        // The retry limit differs by screen. Kind 0 gives up when the stored count is above 2; all
        // other kinds give up when it is above 3.
        switch (kind) {
            case 0: {
                CatchUpPlayerActivity activity = (CatchUpPlayerActivity) host;
                if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    int retries = activity.retryCount;
                    // Example: errors arriving with counts 0, 1 and 2 each restart. The fourth
                    // error finds 3, which is above 2, and shows the dialog.
                    if (retries > 2) {
                        activity.releasePlayer();

                        // The dialog is looked up by the tag "fragment_error". If one is already
                        // attached, this call only removes it (with a back-stack entry) and shows
                        // nothing new. Only when none exists is a fresh ExitFragment shown under
                        // that tag.
                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                        if (prev != null) {
                            transaction.remove(prev).addToBackStack(null).commit();
                        } else {
                            // Texts come from the screen's localizedStrings. The third argument is
                            // false here and for kinds 4 and default, but true for kinds 3 and 7.
                            ExitFragment errorDialog = ExitFragment.newInstance(activity.localizedStrings.getPlay_back_error(), activity.localizedStrings.getPlay_back_error_description(), false);
                            // The callback wired here receives the activity, and the dialog hands
                            // its outcome back to it.
                            errorDialog.callback = new PlayerCloseCallback(activity, 1);
                            errorDialog.show(fragmentManager, "fragment_error");
                        }
                        return;
                    }

                    // The counter is raised before the restart, so the next error compares against
                    // the new value.
                    activity.retryCount = retries + 1;
                    activity.releasePlayer();
                    activity.startPlayback(activity.streamUrl);
                    return;
                }

                // The behind-live-window path hides the loading overlay, then restarts the same
                // URL without counting a retry.
                activity.loadingView.setVisibility(View.GONE);
                activity.loadingMessage.setVisibility(View.GONE);
                activity.releasePlayer();
                activity.startPlayback(activity.streamUrl);
                return;
            }

            case 1: {
                LiveActivity activity = (LiveActivity) host;
                if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    int retries = activity.retryCount;
                    // Example: counts 0 through 3 each lead to a restart, which is four retries.
                    // The fifth error finds 4 and shows errorView instead.
                    if (retries > 3) {
                        activity.releasePlayer();
                        // Live screens show an inline error view (VISIBLE) instead of a dialog.
                        activity.errorView.setVisibility(View.VISIBLE);
                        return;
                    }

                    activity.retryCount = retries + 1;
                    activity.releasePlayer();
                    activity.preparePlayer(activity.streamUrl);
                    return;
                }

                // A behind-live-window error restarts the same URL without touching retryCount, so
                // these restarts have no limit.
                activity.releasePlayer();
                activity.preparePlayer(activity.streamUrl);
                return;
            }

            case 2: {
                LiveChannelActivity activity = (LiveChannelActivity) host;
                if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    int retries = activity.retryCount;
                    // Same limit as kind 1: more than 3 stored retries shows errorView and keeps
                    // the player released.
                    if (retries > 3) {
                        activity.releasePlayer();
                        activity.errorView.setVisibility(View.VISIBLE);
                        return;
                    }

                    activity.retryCount = retries + 1;
                    activity.releasePlayer();
                    activity.preparePlayer(activity.streamUrl);
                    return;
                }

                activity.releasePlayer();
                activity.preparePlayer(activity.streamUrl);
                return;
            }

            case 3: {
                MoviePlayerActivity activity = (MoviePlayerActivity) host;
                if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    int retries = activity.retryCount;
                    // Movie screens allow four counted restarts before the dialog, one more than
                    // kind 0.
                    if (retries > 3) {
                        activity.releasePlayer();
                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                        if (prev != null) {
                            transaction.remove(prev).addToBackStack(null).commit();
                        } else {
                            ExitFragment errorDialog = ExitFragment.newInstance(activity.localizedStrings.getPlay_back_error(), activity.localizedStrings.getPlay_back_error_description(), true);
                            // The dialog here calls back into MoviePlayerCallback, built with the
                            // activity.
                            errorDialog.callback = new MoviePlayerCallback(activity, 1);
                            errorDialog.show(fragmentManager, "fragment_error");
                        }
                        return;
                    }

                    activity.retryCount = retries + 1;
                    activity.releasePlayer();
                    // A counted retry restarts from 0L, not from where the failure happened.
                    activity.startPlayback(0L, activity.streamUrl);
                    return;
                }

                // As for kind 0, the loading overlay is hidden before the uncounted restart.
                activity.loadingView.setVisibility(View.GONE);
                activity.loadingMessage.setVisibility(View.GONE);
                activity.releasePlayer();
                activity.startPlayback(0L, activity.streamUrl);
                return;
            }

            case 4: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) host;
                if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    int retries = activity.retryCount;
                    if (retries > 3) {
                        activity.releasePlayer();
                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                        if (prev != null) {
                            transaction.remove(prev).addToBackStack(null).commit();
                        } else {
                            ExitFragment errorDialog = ExitFragment.newInstance(activity.localizedStrings.getPlay_back_error(), activity.localizedStrings.getPlay_back_error_description(), false);
                            // On this screen the error dialog's callback is SeriesPlayerListener.
                            errorDialog.callback = new SeriesPlayerListener(activity, 1);
                            errorDialog.show(fragmentManager, "fragment_error");
                        }
                        return;
                    }

                    activity.retryCount = retries + 1;
                    activity.releasePlayer();
                    // Counted retries on the series screen restart from 0L.
                    activity.startPlayback(0L, activity.streamUrl);
                    return;
                }

                activity.loadingView.setVisibility(View.GONE);
                activity.loadingMessage.setVisibility(View.GONE);
                activity.releasePlayer();
                // The uncounted behind-live-window restart instead reads the stored position for
                // resumeKey. It saves that value into resumePosition and starts from it.
                activity.startPlayback(activity.resumePosition = activity.getResumePosition(activity.resumeKey), activity.streamUrl);
                return;
            }

            case 5: {
                LiveChannelMobileActivity activity = (LiveChannelMobileActivity) host;
                if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    int retries = activity.retryCount;
                    if (retries > 3) {
                        activity.releasePlayer();
                        // After more than 3 retries the mobile channel screen shows
                        // placeholderImage instead of a dialog.
                        activity.placeholderImage.setVisibility(View.VISIBLE);
                        return;
                    }

                    activity.retryCount = retries + 1;
                    activity.releasePlayer();
                    activity.initPlayer(activity.streamUrl);
                    return;
                }

                activity.releasePlayer();
                activity.initPlayer(activity.streamUrl);
                return;
            }

            case 6: {
                LiveMobileActivity activity = (LiveMobileActivity) host;
                if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    int retries = activity.retryCount;
                    if (retries > 3) {
                        activity.releasePlayer();
                        // The final-error state on this screen is defaultImage made visible.
                        activity.defaultImage.setVisibility(View.VISIBLE);
                        return;
                    }

                    activity.retryCount = retries + 1;
                    activity.releasePlayer();
                    // Retries and uncounted restarts both go through playUrl with currentUrl.
                    activity.playUrl(activity.currentUrl);
                    return;
                }

                activity.releasePlayer();
                activity.playUrl(activity.currentUrl);
                return;
            }

            case 7: {
                MovieMobilePlayer player = (MovieMobilePlayer) host;
                if (error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    int retries = player.retryCount;
                    if (retries > 3) {
                        player.releasePlayer();
                        androidx.fragment.app.FragmentManager fragmentManager = player.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                        if (prev != null) {
                            transaction.remove(prev).addToBackStack(null).commit();
                        } else {
                            // Texts here come from the player's words field, not localizedStrings.
                            ExitFragment errorDialog = ExitFragment.newInstance(player.words.getPlay_back_error(), player.words.getPlay_back_error_description(), true);
                            // The dialog's callback is MoviePlayerCallbacks, built with the player
                            // and 2.
                            errorDialog.callback = new MoviePlayerCallbacks(player, 2);
                            errorDialog.show(fragmentManager, "fragment_error");
                        }
                        return;
                    }

                    player.retryCount = retries + 1;
                    player.releasePlayer();
                    player.startPlayback(0L, player.streamUrl);
                    return;
                } else {
                    // The uncounted restart does not touch a loading overlay here and starts again
                    // from 0L.
                    player.releasePlayer();
                    player.startPlayback(0L, player.streamUrl);
                    return;
                }
            }

            default: {
                SeriesMobilePlayer player = (SeriesMobilePlayer) host;
                // This screen special-cases ERROR_CODE_TIMEOUT, not ERROR_CODE_BEHIND_LIVE_WINDOW.
                // A behind-live-window error here goes through the retry counter like any other
                // code. The timeout restart resumes from the stored position and is not counted.
                if (error.errorCode == PlaybackException.ERROR_CODE_TIMEOUT) {
                    // The position is saved first and then read back through resumeKey. The value
                    // read is kept in resumePosition and passed to playVideo.
                    player.saveResumePosition();
                    long storedPosition = player.getResumePosition(player.resumeKey);
                    player.resumePosition = storedPosition;
                    player.playVideo(storedPosition, player.streamUrl);
                    return;
                }

                int retries = player.retryCount;
                // The final path saves the position and shows the dialog but never calls
                // releasePlayer, unlike the other kinds.
                if (retries > 3) {
                    player.saveResumePosition();
                    androidx.fragment.app.FragmentManager fragmentManager = player.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                    androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                    if (prev != null) {
                        transaction.remove(prev).addToBackStack(null).commit();
                    } else {
                        ExitFragment errorDialog = ExitFragment.newInstance(player.localizedStrings.getPlay_back_error(), player.localizedStrings.getPlay_back_error_description(), false);
                        // The dialog's callback is SeriesPlayerCallbacks, built with the player
                        // and 3.
                        errorDialog.callback = new SeriesPlayerCallbacks(player, 3);
                        errorDialog.show(fragmentManager, "fragment_error");
                    }
                    return;
                }

                player.retryCount = retries + 1;
                player.saveResumePosition();
                // Counted retries restart from 0L, while a timeout resumes from the stored
                // position.
                player.playVideo(0L, player.streamUrl);
                return;
            }
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
        // Every label, default included, runs off the end of an empty switch, so loading changes
        // have no effect for any kind.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        // Playlist metadata is ignored for all kinds.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Track changes are not read here. Any track selection is left to the player's own
        // handling.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    /**
     * Nothing happens on the first frame. The loading overlay is hidden only from
     * onPlaybackStateChanged or onPlayerError.
     */
    @Override
    public final void onRenderedFirstFrame() {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    /**
     * Subtitle cues are not drawn by this listener for any kind.
     */
    @Override
    public final void onCues(List<Cue> cues) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    /**
     * Timeline changes do not move episodeIndex. Episode advance happens only on STATE_ENDED.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    /**
     * The grouped events callback is empty. Each event is handled, if at all, in its own callback.
     */
    @Override
    public final void onEvents(Player player, Player.Events events) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onVolumeChanged(float volume) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    /**
     * Media item transitions do not change episodeIndex or retryCount.
     */
    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    /**
     * Errors are counted and retried only in onPlayerError, so this notification does nothing for
     * any kind.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }

    /**
     * The combined playWhenReady and state callback is empty for every kind. State reactions live
     * only in onPlaybackStateChanged.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            default:
        }
    }
}

package app.mellario.tv.activities;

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

import c5.MoviePlayerCallbacks;
import c5.SeriesPlayerCallbacks;

import fragments.ExitFragment;

import java.util.List;

/**
 * Routes player events to one of eight host screens. kind selects the host type, and each branch
 * casts host to that type, so a kind that does not match host's class throws ClassCastException.
 * Any kind outside 0 to 7 is treated as a SeriesMobilePlayer.
 */
public final class PlaybackEventListener implements Player.Listener {
    public final int kind;
    public final AppCompatActivity host;

    /**
     * kind is fixed for the life of the listener and must match the concrete class of host.
     */
    public PlaybackEventListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Only three state values are handled. State 4 restarts the stream or advances to the next
     * episode. State 3 clears the retry counter so later errors get a fresh budget. State 2 keeps
     * the controls up if they are already visible. Every other value is ignored.
     */
    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (kind) {
            case 0: {
                CatchUpPlayerActivity activity = (CatchUpPlayerActivity) host;
                if (state != 4) {
                    if (state != 3) {
                        // The pending hide is cancelled before the controls are shown again, so
                        // they stay up while state 2 lasts. If the controls are not visible (0 is
                        // View.VISIBLE), nothing happens.
                        if (state == 2 && activity.controlsLayout.getVisibility() == 0) {
                            activity.handler.removeCallbacks(activity.hideControlsRunnable);
                            activity.showControls();
                            return;
                        }
                        return;
                    }
                    // Because the counter resets here, onPlayerError only counts errors that
                    // arrive without state 3 in between.
                    activity.retryCount = 0;
                    // 8 is View.GONE, so the loading overlay is hidden once state 3 is reported.
                    activity.loadingView.setVisibility(8);
                    activity.loadingMessage.setVisibility(8);
                    return;
                }

                // The player is released before startPlayback, so the old player is torn down
                // before the same URL starts again.
                activity.releasePlayer();
                activity.startPlayback(activity.streamUrl);
                return;
            }

            case 1: {
                LiveActivity activity = (LiveActivity) host;
                if (state != 4) {
                    // Live screens have no controls or loading overlay handled here, so state 2
                    // falls through and is ignored.
                    if (state == 3) {
                        activity.retryCount = 0;
                        return;
                    }
                    return;
                }
                activity.releasePlayer();
                activity.preparePlayer(activity.streamUrl);
                return;
            }

            case 2: {
                LiveChannelActivity activity = (LiveChannelActivity) host;
                if (state != 4) {
                    if (state == 3) {
                        activity.retryCount = 0;
                        return;
                    }
                    return;
                }
                activity.releasePlayer();
                activity.preparePlayer(activity.streamUrl);
                return;
            }

            case 3: {
                MoviePlayerActivity activity = (MoviePlayerActivity) host;
                if (state != 4) {
                    if (state != 3) {
                        if (state == 2 && activity.controlsLayout.getVisibility() == 0) {
                            activity.handler.removeCallbacks(activity.hideControlsRunnable);
                            activity.showControls();
                            return;
                        }
                        return;
                    }
                    activity.retryCount = 0;
                    activity.loadingView.setVisibility(8);
                    activity.loadingMessage.setVisibility(8);
                    return;
                } else {
                    activity.releasePlayer();
                    // The restart begins at position 0.
                    activity.startPlayback(0L, activity.streamUrl);
                    return;
                }
            }

            case 4: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) host;
                if (state != 4) {
                    if (state != 3) {
                        if (state == 2 && activity.controlsLayout.getVisibility() == 0) {
                            activity.handler.removeCallbacks(activity.hideControlsTask);
                            activity.showControls();
                            return;
                        }
                        return;
                    }
                    activity.retryCount = 0;
                    activity.loadingMessage.setVisibility(8);
                    activity.loadingView.setVisibility(8);
                    return;
                }

                // On state 4 the series screen moves to the next episode instead of replaying.
                // episodes must be non-null here. Example with 5 episodes: at index 3 it advances
                // to 4 and plays it; at index 4, the last, the player stays released and nothing
                // starts.
                activity.releasePlayer();
                int i = activity.episodeIndex;
                if (i < activity.episodes.size() - 1) {
                    activity.episodeIndex = i + 1;
                    activity.releasePlayer();
                    activity.playEpisode(activity.episodeIndex);
                    return;
                }
                return;
            }

            case 5: {
                LiveChannelMobileActivity activity = (LiveChannelMobileActivity) host;
                if (state == 4) {
                    activity.releasePlayer();
                    activity.initPlayer(activity.streamUrl);
                    return;
                } else if (state == 3) {
                    // pendingPosition is this screen's retry counter. onPlayerError increments it
                    // and compares it against 3.
                    activity.pendingPosition = 0;
                    return;
                } else {
                    return;
                }
            }

            case 6: {
                LiveMobileActivity activity = (LiveMobileActivity) host;
                if (state != 4) {
                    if (state == 3) {
                        // tempIndex2 is this screen's retry counter. onPlayerError increments it
                        // and compares it against 3.
                        activity.tempIndex2 = 0;
                        return;
                    }
                    return;
                }
                activity.releasePlayer();
                activity.playUrl(activity.currentUrl);
                return;
            }

            case 7: {
                MovieMobilePlayer player = (MovieMobilePlayer) host;
                if (state == 4) {
                    player.releasePlayer();
                    player.startPlayback(0L, player.streamUrl);
                    return;
                } else if (state == 3) {
                    // pendingCount is this screen's retry counter. onPlayerError increments it and
                    // compares it against 3.
                    player.pendingCount = 0;
                    return;
                } else if (state == 2 && player.controlLayout.getVisibility() == 0) {
                    player.handler.removeCallbacks(player.hideControlsRunnable);
                    player.showControls();
                    return;
                } else {
                    return;
                }
            }

            default: {
                SeriesMobilePlayer player = (SeriesMobilePlayer) host;
                if (state != 4) {
                    if (state == 3) {
                        player.retryCount = 0;
                        return;
                    } else if (state == 2 && player.controlsLayout.getVisibility() == 0) {
                        player.mainHandler.removeCallbacks(player.hideControlsRunnable);
                        player.showControls();
                        return;
                    } else {
                        return;
                    }
                }

                // If episodes is null, or the last episode is playing, only the position is saved
                // and nothing new starts. Example with 3 episodes: index 0 moves to 1, and index 2
                // stays put.
                player.saveResumePosition();
                List episodes = player.episodes;

                int index = player.episodeIndex;
                if (episodes != null && index < episodes.size() - 1) {
                    player.episodeIndex = index + 1;
                    player.saveResumePosition();
                    player.playEpisode(player.episodeIndex);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Every kind ignores this event.
     */
    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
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

    /**
     * Only the default kind reaches the icon update; kinds 0 to 7 return immediately.
     */
    @Override
    public final void onIsPlayingChanged(boolean z) {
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
        // Skipped while casting or when the screen has no play button. Otherwise the button shows
        // pause while playing and play while not.
        if (!player.isCasting() && player.playButton != null) {
            int iconId = z ? R.drawable.ic_pause : R.drawable.ic_play;
            player.playButton.setImageResource(iconId);
        }
    }

    /**
     * Every branch follows one pattern. A special error code restarts playback at once without
     * touching the retry counter. Other codes are retried until the counter passes its limit, and
     * then a final error is shown. State 3 in onPlaybackStateChanged resets the counter.
     */
    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (kind) {
            case 0: {
                CatchUpPlayerActivity activity = (CatchUpPlayerActivity) host;
                if (error.errorCode != 1002) {
                    int i = activity.retryCount;
                    // The catch-up limit is stricter than the others. Over three retries the
                    // counter goes 0, 1, 2, 3, and the fourth consecutive error (3 > 2) gives up.
                    // Branches that test > 3 allow four retries and give up on the fifth.
                    if (i > 2) {
                        activity.releasePlayer();

                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                        // Checking the "fragment_error" tag first stops a second error dialog from
                        // stacking up while errors keep arriving. A new ExitFragment is created
                        // only when none is found.
                        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                        if (prev != null) {
                            backStackRecord.remove(prev).addToBackStack(null).commit();
                        } else {
                            ExitFragment exit_fragment = ExitFragment.newInstance(activity.localizedStrings.getPlay_back_error(), activity.localizedStrings.getPlay_back_error_description(), false);
                            exit_fragment.callback = new PlayerCloseCallback(activity, 1);
                            exit_fragment.show(fragmentManager, "fragment_error");
                        }
                        return;
                    }

                    activity.retryCount = i + 1;
                    activity.releasePlayer();
                    activity.startPlayback(activity.streamUrl);
                    return;
                }

                // The 1002 path hides the loading overlay, then restarts the same URL without
                // counting a retry.
                activity.loadingView.setVisibility(8);
                activity.loadingMessage.setVisibility(8);
                activity.releasePlayer();
                activity.startPlayback(activity.streamUrl);
                return;
            }

            case 1: {
                LiveActivity activity = (LiveActivity) host;
                if (error.errorCode != 1002) {
                    int i = activity.retryCount;
                    if (i > 3) {
                        activity.releasePlayer();
                        // Live screens show an inline error view (0 is View.VISIBLE) instead of a
                        // dialog.
                        activity.errorView.setVisibility(0);
                        return;
                    }

                    activity.retryCount = i + 1;
                    activity.releasePlayer();
                    activity.preparePlayer(activity.streamUrl);
                    return;
                }

                activity.releasePlayer();
                activity.preparePlayer(activity.streamUrl);
                return;
            }

            case 2: {
                LiveChannelActivity activity = (LiveChannelActivity) host;
                if (error.errorCode != 1002) {
                    int i = activity.retryCount;
                    if (i > 3) {
                        activity.releasePlayer();
                        activity.errorView.setVisibility(0);
                        return;
                    }

                    activity.retryCount = i + 1;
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
                if (error.errorCode != 1002) {
                    int i = activity.retryCount;
                    if (i > 3) {
                        activity.releasePlayer();
                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                        if (prev != null) {
                            backStackRecord.remove(prev).addToBackStack(null).commit();
                        } else {
                            ExitFragment exit_fragment = ExitFragment.newInstance(activity.localizedStrings.getPlay_back_error(), activity.localizedStrings.getPlay_back_error_description(), true);
                            exit_fragment.callback = new MoviePlayerCallback(activity, 1);
                            exit_fragment.show(fragmentManager, "fragment_error");
                        }
                        return;
                    }

                    activity.retryCount = i + 1;
                    activity.releasePlayer();
                    activity.startPlayback(0L, activity.streamUrl);
                    return;
                }

                activity.loadingView.setVisibility(8);
                activity.loadingMessage.setVisibility(8);
                activity.releasePlayer();
                activity.startPlayback(0L, activity.streamUrl);
                return;
            }

            case 4: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) host;
                if (error.errorCode != 1002) {
                    int i = activity.retryCount;
                    if (i > 3) {
                        activity.releasePlayer();
                        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                        if (prev != null) {
                            backStackRecord.remove(prev).addToBackStack(null).commit();
                        } else {
                            ExitFragment exit_fragment = ExitFragment.newInstance(activity.localizedStrings.getPlay_back_error(), activity.localizedStrings.getPlay_back_error_description(), false);
                            exit_fragment.callback = new SeriesPlayerListener(activity, 1);
                            exit_fragment.show(fragmentManager, "fragment_error");
                        }
                        return;
                    }

                    activity.retryCount = i + 1;
                    activity.releasePlayer();
                    activity.startPlayback(0L, activity.streamUrl);
                    return;
                }

                activity.loadingView.setVisibility(8);
                activity.loadingMessage.setVisibility(8);
                activity.releasePlayer();
                // The counted retry above starts at 0. This path instead resumes from the position
                // stored under resumeKey and keeps that value in resumePosition.
                activity.startPlayback(activity.resumePosition = activity.getResumePosition(activity.resumeKey), activity.streamUrl);
                return;
            }

            case 5: {
                LiveChannelMobileActivity activity = (LiveChannelMobileActivity) host;
                if (error.errorCode != 1002) {
                    int retries = activity.pendingPosition;
                    if (retries > 3) {
                        activity.releasePlayer();
                        activity.placeholderImage.setVisibility(0);
                        return;
                    }

                    activity.pendingPosition = retries + 1;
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
                if (error.errorCode != 1002) {
                    int retries = activity.tempIndex2;
                    if (retries > 3) {
                        activity.releasePlayer();
                        activity.defaultImage.setVisibility(0);
                        return;
                    }

                    activity.tempIndex2 = retries + 1;
                    activity.releasePlayer();
                    activity.playUrl(activity.currentUrl);
                    return;
                }

                activity.releasePlayer();
                activity.playUrl(activity.currentUrl);
                return;
            }

            case 7: {
                MovieMobilePlayer player = (MovieMobilePlayer) host;
                if (error.errorCode != 1002) {
                    int retries = player.pendingCount;
                    if (retries > 3) {
                        player.releasePlayer();
                        androidx.fragment.app.FragmentManager fragmentManager = player.getSupportFragmentManager();
                        androidx.fragment.app.FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                        androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                        if (prev != null) {
                            backStackRecord.remove(prev).addToBackStack(null).commit();
                        } else {
                            ExitFragment exit_fragment = ExitFragment.newInstance(player.words.getPlay_back_error(), player.words.getPlay_back_error_description(), true);
                            exit_fragment.callback = new MoviePlayerCallbacks(player, 2);
                            exit_fragment.show(fragmentManager, "fragment_error");
                        }
                        return;
                    }

                    player.pendingCount = retries + 1;
                    player.releasePlayer();
                    player.startPlayback(0L, player.streamUrl);
                    return;
                } else {
                    player.releasePlayer();
                    player.startPlayback(0L, player.streamUrl);
                    return;
                }
            }

            default: {
                SeriesMobilePlayer player = (SeriesMobilePlayer) host;
                // This screen special-cases code 1003, not 1002. A 1002 error here goes through
                // the retry counter like any other code. The 1003 restart resumes from the stored
                // position and is not counted.
                if (error.errorCode == 1003) {
                    // saveResumePosition runs before getResumePosition, so the lookup under
                    // resumeKey happens after the current position has been saved.
                    player.saveResumePosition();
                    long storedPosition = player.getResumePosition(player.resumeKey);
                    player.resumePosition = storedPosition;
                    player.playVideo(storedPosition, player.streamUrl);
                    return;
                }

                int i = player.retryCount;
                // Gives up on the fifth consecutive error. Before the dialog, this branch calls
                // saveResumePosition rather than releasePlayer.
                if (i > 3) {
                    player.saveResumePosition();
                    androidx.fragment.app.FragmentManager fragmentManager = player.getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction backStackRecord = fragmentManager.beginTransaction();
                    androidx.fragment.app.Fragment prev = fragmentManager.findFragmentByTag("fragment_error");
                    if (prev != null) {
                        backStackRecord.remove(prev).addToBackStack(null).commit();
                    } else {
                        ExitFragment exit_fragment = ExitFragment.newInstance(player.localizedStrings.getPlay_back_error(), player.localizedStrings.getPlay_back_error_description(), false);
                        exit_fragment.callback = new SeriesPlayerCallbacks(player, 3);
                        exit_fragment.show(fragmentManager, "fragment_error");
                    }
                    return;
                }

                player.retryCount = i + 1;
                player.saveResumePosition();
                // Counted retries restart from position 0, not from the saved position.
                player.playVideo(0L, player.streamUrl);
                return;
            }
        }
    }

    /**
     * This callback and every callback after it does nothing for any kind. To add behaviour, fill
     * in the case whose kind matches the host that needs it.
     */
    @Override
    public final void onLoadingChanged(boolean z) {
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
    public final void onRepeatModeChanged(int i) {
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
    public final void onVolumeChanged(float f) {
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

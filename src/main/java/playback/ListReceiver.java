package playback;

import androidx.media3.common.Player;
import androidx.media3.common.text.Cue;

import java.util.List;

/**
 * The app's form of media3's Player.Listener (PlaybackEventListener implements it; ExoPlayer.addListener
 * adds it to the player). It is a real Player.Listener: callbacks whose signature the app kept
 * (onPlaybackStateChanged, onIsPlayingChanged, onLoadingChanged, onRepeatModeChanged,
 * onVolumeChanged) are the player's own; every other player callback is passed on below to the
 * app's name and argument order for it.
 */
public interface ListReceiver extends Player.Listener {

    void onPlaybackSuppressionChanged(int reason);

    void onPlayerError(PlaybackError error);

    void onPlaylistMetadataChanged(PlaylistMetadata metadata);

    void onAvailableCommandsChanged(Commands commands);

    void onTracksChanged(TrackInfo tracks);

    /** A seek has been applied (a position discontinuity with reason DISCONTINUITY_REASON_SEEK). */
    void onSeekProcessed();

    void onDeviceVolumeChanged(int volume);

    /** The first video frame has been rendered. */
    void onEventsCollected();

    void onDeviceInfoChanged(media.DeviceInfo deviceInfo);

    void onCuesChanged(List cues);

    /** The audio session id changed. */
    void onDeviceIndexChanged(int audioSessionId);

    void onShuffleModeChanged(boolean shuffleModeEnabled);

    void onTimelineChanged(Timeline timeline);

    void onPlayWhenReadyChanged(int reason, boolean playWhenReady);

    void onMetadataChanged(Metadata metadata);

    /** The events of one player update (Player.Listener.onEvents). */
    void onMediaItemChanged(PlayerEvents events);

    void onSkipSilenceChanged(boolean skipSilenceEnabled);

    void onVideoSizeChanged(int width, int height);

    void onMediaItemTransition(MediaItem mediaItem);

    void onPlayerErrorChanged(PlaybackError error);

    void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition);

    void onMediaMetadataChanged(EventHandler metadata);

    /** The second value has no media3 counterpart; the player passes 0. */
    void onPlaybackParametersChanged(PlaybackParameters parameters, int value);

    void onPlayerStateChanged(int playbackState, boolean playWhenReady);

    @Override
    default void onPlaybackSuppressionReasonChanged(int reason) {
        onPlaybackSuppressionChanged(reason);
    }

    @Override
    default void onPlayerError(androidx.media3.common.PlaybackException error) {
        onPlayerError(new PlaybackError(error));
    }

    @Override
    default void onPlaylistMetadataChanged(androidx.media3.common.MediaMetadata metadata) {
        onPlaylistMetadataChanged(new PlaylistMetadata(metadata));
    }

    @Override
    default void onAvailableCommandsChanged(Player.Commands commands) {
        onAvailableCommandsChanged(new Commands(commands));
    }

    @Override
    default void onTracksChanged(androidx.media3.common.Tracks tracks) {
        onTracksChanged(new TrackInfo(tracks));
    }

    @Override
    default void onDeviceVolumeChanged(int volume, boolean muted) {
        onDeviceVolumeChanged(volume);
    }

    @Override
    default void onRenderedFirstFrame() {
        onEventsCollected();
    }

    @Override
    default void onDeviceInfoChanged(androidx.media3.common.DeviceInfo deviceInfo) {
        onDeviceInfoChanged(new media.DeviceInfo(deviceInfo));
    }

    @Override
    default void onCues(List<Cue> cues) {
        onCuesChanged(cues);
    }

    @Override
    default void onAudioSessionIdChanged(int audioSessionId) {
        onDeviceIndexChanged(audioSessionId);
    }

    @Override
    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        onShuffleModeChanged(shuffleModeEnabled);
    }

    @Override
    default void onTimelineChanged(androidx.media3.common.Timeline timeline, int reason) {
        onTimelineChanged(new Timeline(timeline));
    }

    @Override
    default void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        onPlayWhenReadyChanged(reason, playWhenReady);
    }

    @Override
    default void onMetadata(androidx.media3.common.Metadata metadata) {
        onMetadataChanged(new Metadata(metadata));
    }

    @Override
    default void onEvents(Player player, Player.Events events) {
        onMediaItemChanged(new PlayerEvents(events));
    }

    @Override
    default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        onSkipSilenceChanged(skipSilenceEnabled);
    }

    @Override
    default void onVideoSizeChanged(androidx.media3.common.VideoSize videoSize) {
        onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    @Override
    default void onMediaItemTransition(androidx.media3.common.MediaItem mediaItem, int reason) {
        onMediaItemTransition(mediaItem == null ? null : new MediaItem(mediaItem));
    }

    @Override
    default void onPlayerErrorChanged(androidx.media3.common.PlaybackException error) {
        onPlayerErrorChanged(error == null ? null : new PlaybackError(error));
    }

    @Override
    default void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        onPositionDiscontinuity(reason, new PositionInfo(oldPosition), new PositionInfo(newPosition));
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            onSeekProcessed();
        }
    }

    @Override
    default void onMediaMetadataChanged(androidx.media3.common.MediaMetadata metadata) {
        onMediaMetadataChanged(new EventHandler(metadata));
    }

    @Override
    default void onPlaybackParametersChanged(androidx.media3.common.PlaybackParameters parameters) {
        onPlaybackParametersChanged(new PlaybackParameters(parameters), 0);
    }

    @Override
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        onPlayerStateChanged(playbackState, playWhenReady);
    }
}

/*
 * Receives media3 analytics callbacks for a movie player screen and keeps that screen's video size
 * text up to date. The constructor fixes the host and kind. onVideoSizeChanged reads both on each
 * call, casting host to MoviePlayerActivity for kind 0 or to MovieMobilePlayer otherwise, and
 * writes the "widthxheight" string into resolution or screenSize. The listener keeps no other
 * state, and the remaining overrides read nothing beyond the switch on kind.
 */
package app.mellario.tv.activities;

import androidx.appcompat.app.AppCompatActivity;

import app.mellario.tv.activities.mobile.MovieMobilePlayer;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;
import java.util.Objects;

/**
 * Forwards player events to one of two host activities, chosen by kind. Only onVideoSizeChanged
 * does any work. Every other callback switches on kind with nothing but a default branch, so it
 * returns with no effect for either host.
 */
public final class PlayerEventListener implements AnalyticsListener {
    /**
     * Kind 0 selects the MoviePlayerActivity host; 1 and every other value, negative ones
     * included, select MovieMobilePlayer.
     */
    public final int kind;
    /**
     * Held as AppCompatActivity and cast on use. Its runtime class must match kind, or the cast in onVideoSizeChanged
     * throws ClassCastException.
     */
    public final AppCompatActivity host;

    /**
     * Nothing checks that host agrees with kind here. A mismatch only shows up later, when
     * onVideoSizeChanged casts the host.
     */
    public PlayerEventListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    private final void onValueForPlayer(EventTime time, int value) {
    }

    private final void onValueForMobile(EventTime time, int value) {
    }

    private final void onInfoForPlayer(EventTime time, Metadata info) {
    }

    private final void onInfoForMobile(EventTime time, Metadata info) {
    }

    private final void onFlagValueForPlayer(EventTime time, boolean flag, int value) {
    }

    private final void onFlagValueForMobile(EventTime time, boolean flag, int value) {
    }

    private final void onParamsForPlayer(EventTime time, PlaybackParameters params) {
    }

    private final void onParamsForMobile(EventTime time, PlaybackParameters params) {
    }

    private final void onCountForPlayer(EventTime time, int value) {
    }

    private final void onCountForMobile(EventTime time, int value) {
    }

    private final void onStateForPlayer(EventTime time, int value) {
    }

    private final void onStateForMobile(EventTime time, int value) {
    }

    private final void onConfigForPlayer(EventTime time, PlaybackException config) {
    }

    private final void onConfigForMobile(EventTime time, PlaybackException config) {
    }

    private final void onPositionChangeForPlayer(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, EventTime time) {
    }

    private final void onPositionChangeForMobile(int value, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, EventTime time) {
    }

    private final void onEventForPlayer(EventTime time) {
    }

    private final void onPayloadForPlayer(EventTime time, Object payload) {
    }

    private final void onEventForMobile(EventTime time) {
    }

    private final void onPayloadForMobile(EventTime time, Object payload) {
    }

    private final void onNameForPlayer(EventTime time, String text) {
    }

    private final void onValuesFlagForPlayer(EventTime time, int value, int value2, boolean flag) {
    }

    private final void onNameForMobile(EventTime time, String text) {
    }

    private final void onValuesFlagForMobile(EventTime time, int value, int value2, boolean flag) {
    }

    private final void onLabelForPlayer(EventTime time, String text) {
    }

    private final void onModeForPlayer(EventTime time, int value) {
    }

    private final void onLabelForMobile(EventTime time, String text) {
    }

    private final void onModeForMobile(EventTime time, int value) {
    }

    private final void onStartedForPlayer(EventTime time) {
    }

    private final void onEnabledForPlayer(EventTime time, boolean flag) {
    }

    private final void onStartedForMobile(EventTime time) {
    }

    private final void onEnabledForMobile(EventTime time, boolean flag) {
    }

    private final void onStoppedForPlayer(EventTime time) {
    }

    private final void onActiveForPlayer(EventTime time, boolean flag) {
    }

    private final void onStoppedForMobile(EventTime time) {
    }

    private final void onActiveForMobile(EventTime time, boolean flag) {
    }

    private final void onFormatForPlayer(EventTime time, Format format) {
    }

    private final void onValuesForPlayer(EventTime time, int value, int value2) {
    }

    private final void onFormatForMobile(EventTime time, Format format) {
    }

    private final void onValuesForMobile(EventTime time, int value, int value2) {
    }

    private final void onPositionForPlayer(EventTime time, long positionMs) {
    }

    private final void onReasonForPlayer(EventTime time, int value) {
    }

    private final void onPositionForMobile(EventTime time, long positionMs) {
    }

    private final void onReasonForMobile(EventTime time, int value) {
    }

    private final void onIndexForPlayer(EventTime time, int value) {
    }

    private final void onCueForPlayer(EventTime time, Tracks cue) {
    }

    private final void onIndexForMobile(EventTime time, int value) {
    }

    private final void onCueForMobile(EventTime time, Tracks cue) {
    }

    private final void onTrackForPlayer(EventTime time, AudioSink.AudioTrackConfig track) {
    }

    private final void onDataForPlayer(EventTime time, MediaLoadData data) {
    }

    private final void onTrackForMobile(EventTime time, AudioSink.AudioTrackConfig track) {
    }

    private final void onDataForMobile(EventTime time, MediaLoadData data) {
    }

    private final void onTrackChangedForPlayer(EventTime time, AudioSink.AudioTrackConfig track) {
    }

    private final void onTextForPlayer(EventTime time, String text) {
    }

    private final void onTrackChangedForMobile(EventTime time, AudioSink.AudioTrackConfig track) {
    }

    private final void onTextForMobile(EventTime time, String text) {
    }

    private final void onProgressForPlayer(EventTime time, int value, long positionMs, long durationMs) {
    }

    private final void onMessageForPlayer(EventTime time, String text) {
    }

    private final void onProgressForMobile(EventTime time, int value, long positionMs, long durationMs) {
    }

    private final void onMessageForMobile(EventTime time, String text) {
    }

    private final void onTimingForPlayer(int value, long positionMs, EventTime time) {
    }

    private final void onCountersForPlayer(EventTime time, DecoderCounters counters) {
    }

    private final void onTimingForMobile(int value, long positionMs, EventTime time) {
    }

    private final void onCountersForMobile(EventTime time, DecoderCounters counters) {
    }

    private final void onDataChangedForPlayer(EventTime time, MediaLoadData data) {
    }

    private final void onClearedForPlayer(EventTime time) {
    }

    private final void onDataChangedForMobile(EventTime time, MediaLoadData data) {
    }

    private final void onClearedForMobile(EventTime time) {
    }

    private final void onLevelForPlayer(EventTime time, int value) {
    }

    private final void onFormatChangedForPlayer(EventTime time, Format format) {
    }

    private final void onLevelForMobile(EventTime time, int value) {
    }

    private final void onFormatChangedForMobile(EventTime time, Format format) {
    }

    private final void onTimelineForPlayer(Player timeline, Events listener) {
    }

    private final void onVolumeForPlayer(EventTime time, float volume) {
    }

    private final void onTimelineForMobile(Player timeline, Events listener) {
    }

    private final void onVolumeForMobile(EventTime time, float volume) {
    }

    private final void onToggledForPlayer(EventTime time, boolean flag) {
    }

    private final void onToggledForMobile(EventTime time, boolean flag) {
    }

    private final void onSwitchedForPlayer(EventTime time, boolean flag) {
    }

    private final void onSwitchedForMobile(EventTime time, boolean flag) {
    }

    private final void onDataErrorForPlayer(EventTime time, MediaLoadData data, IOException error) {
    }

    private final void onDataErrorForMobile(EventTime time, MediaLoadData data, IOException error) {
    }

    /**
     * Neither the IOException nor wasCanceled is read, so a failed or cancelled load leaves the
     * host's size string as it was.
     */
    @Override
    public final void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * Pausing or resuming through playWhenReady does not touch resolution or screenSize; the last
     * size string stays stored across pauses.
     */
    @Override
    public final void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * This reports the output surface's pixel size, which differs from the decoded video size;
     * only onVideoSizeChanged updates the host, so resizing the view leaves the stored string
     * unchanged.
     */
    @Override
    public final void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * Seeks and automatic transitions arrive here with the old and new positions; neither position
     * is copied to the host.
     */
    @Override
    public final void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onAudioDecoderReleased(EventTime eventTime, String decoderName) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onDrmSessionReleased(EventTime eventTime) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onAudioTrackInitialized(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * media3 calls onEvents after the individual callbacks of the same round; nothing is read from
     * events, so no combined update happens here.
     */
    @Override
    public final void onEvents(Player player, Events events) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * A track switch that changes resolution reaches the host only through the following
     * onVideoSizeChanged call, not through this one.
     */
    @Override
    public final void onTracksChanged(EventTime eventTime, Tracks tracks) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * Moving to another media item does not clear the stored size; the host keeps the previous
     * "AxB" text until the new item's video size is reported.
     */
    @Override
    public final void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onDrmKeysLoaded(EventTime eventTime) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * A PlaybackException reported here changes no host field; the size string from before the
     * error remains.
     */
    @Override
    public final void onPlayerError(EventTime eventTime, PlaybackException error) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onVideoDecoderReleased(EventTime eventTime, String decoderName) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * The first rendered frame does not set the size string; that value comes only from
     * onVideoSizeChanged.
     */
    @Override
    public final void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onAudioPositionAdvancing(EventTime eventTime, long playoutStartSystemTimeMs) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onDrmKeysRestored(EventTime eventTime) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * The state is one of Player.STATE_IDLE (1), STATE_BUFFERING (2), STATE_READY (3) or
     * STATE_ENDED (4); none of them resets the host's size string, not even STATE_ENDED.
     */
    @Override
    public final void onPlaybackStateChanged(EventTime eventTime, int state) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onDrmSessionAcquired(EventTime eventTime, int state) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * isPlaying changes whenever readiness, playWhenReady or suppression change together; none of
     * these transitions is mirrored to the host.
     */
    @Override
    public final void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onTimelineChanged(EventTime eventTime, int reason) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * The player volume, from 0 to 1, is not mirrored to the host.
     */
    @Override
    public final void onVolumeChanged(EventTime eventTime, float volume) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onMetadata(EventTime eventTime, Metadata metadata) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        // Formats videoSize.width and videoSize.height as "AxB" and stores the string on the host. A null
        // videoSize throws NullPointerException before the host is touched.
        switch (this.kind) {
            // Example: a 1280 by 720 stream writes "1280x720" into MoviePlayerActivity.resolution;
            // media3's VideoSize.UNKNOWN, whose width and height are 0, writes "0x0".
            case 0:
                // The cast throws ClassCastException if host is not a MoviePlayerActivity, before
                // any field is written.
                MoviePlayerActivity activity = (MoviePlayerActivity) this.host;
                activity.resolution = videoSize.width + "x" + videoSize.height;
                Objects.requireNonNull(activity);
                Objects.requireNonNull(activity);
                return;
            // Every non-zero kind lands here and writes the same "AxB" form into
            // MovieMobilePlayer.screenSize.
            default:
                MovieMobilePlayer player = (MovieMobilePlayer) this.host;
                player.screenSize = videoSize.width + "x" + videoSize.height;
                Objects.requireNonNull(player);
                return;
        }
    }

    @Override
    public final void onAudioTrackReleased(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * Dropped-frame counts over elapsedMs are not kept, so this listener gives the host no
     * playback-quality figure.
     */
    @Override
    public final void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onRendererReadyChanged(EventTime eventTime, int rendererIndex, int rendererTrackType, boolean isRendererReady) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * Speed and pitch changes are not recorded; the size string does not depend on playback speed.
     */
    @Override
    public final void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override
    public final void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        switch (this.kind) {
            default:
                return;
        }
    }

    /**
     * DRM key loads, restores and removals all pass through without any host update, like the
     * other DRM callbacks above.
     */
    @Override
    public final void onDrmKeysRemoved(EventTime eventTime) {
        switch (this.kind) {
            default:
                return;
        }
    }
}

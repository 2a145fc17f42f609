/*
 * Gives media3 an AnalyticsListener that can be added to an ExoPlayer without changing playback.
 * Its overrides span load, playback state, track, decoder, audio, video, metadata and DRM events.
 * Each one returns at once after switching on eventTag, the one value fixed at construction.
 */
package app.mellario.tv.activities;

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

/**
 * Receives media3's AnalyticsListener callbacks. Each method switches on eventTag, but the
 * switch has no cases, so every callback returns without effect for every tag value. No state is
 * kept besides the tag, and arguments are never read, so null arguments do not throw here.
 */
public final class PlayerEventLogger implements AnalyticsListener {
    public final int eventTag;

    /**
     * Any int is accepted and none is checked or stored anywhere else.
     */
    public PlayerEventLogger(int eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * The IOException and the wasCanceled flag are neither logged nor rethrown here, so load
     * failures pass this listener unseen.
     */
    @Override
    public final void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onAudioDecoderReleased(EventTime eventTime, String decoderName) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onDrmSessionReleased(EventTime eventTime) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onAudioTrackInitialized(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        switch (this.eventTag) {
        }
    }

    /**
     * onEvents receives the player and its Events instead of an EventTime, and it also does nothing.
     */
    @Override
    public final void onEvents(Player player, Events events) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onTracksChanged(EventTime eventTime, Tracks tracks) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onDrmKeysLoaded(EventTime eventTime) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
        switch (this.eventTag) {
        }
    }

    /**
     * The PlaybackException is not acted on here and is not passed on.
     */
    @Override
    public final void onPlayerError(EventTime eventTime, PlaybackException error) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onVideoDecoderReleased(EventTime eventTime, String decoderName) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onAudioPositionAdvancing(EventTime eventTime, long playoutStartSystemTimeMs) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onDrmKeysRestored(EventTime eventTime) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onPlaybackStateChanged(EventTime eventTime, int state) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onDrmSessionAcquired(EventTime eventTime, int state) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onTimelineChanged(EventTime eventTime, int reason) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onVolumeChanged(EventTime eventTime, float volume) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onMetadata(EventTime eventTime, Metadata metadata) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onAudioTrackReleased(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
        switch (this.eventTag) {
        }
    }

    /**
     * droppedFrames and elapsedMs are ignored, like every other argument.
     */
    @Override
    public final void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onRendererReadyChanged(EventTime eventTime, int rendererIndex, int rendererTrackType, boolean isRendererReady) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        switch (this.eventTag) {
        }
    }

    @Override
    public final void onDrmKeysRemoved(EventTime eventTime) {
        switch (this.eventTag) {
        }
    }
}

package t1;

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
 * The app's form of media3's AnalyticsListener (PlayerEventListener and PlayerEventLogger implement
 * it; s1.a0_2.q adds it to the player). It is a real AnalyticsListener: each player callback below
 * is passed on to the app's short method for it, with the arguments the app kept.
 */
public interface b_2 extends AnalyticsListener {

    /** onLoadError. */
    void A(a_2 time, c2.z_2 data, IOException error);

    /** onPlayWhenReadyChanged. */
    void B(a_2 time, boolean playWhenReady, int reason);

    /** onAudioSessionIdChanged. */
    void C(a_2 time, int audioSessionId);

    /** onSurfaceSizeChanged. */
    void D(a_2 time, int width, int height);

    /** onAudioDecoderInitialized. */
    void E(a_2 time, String decoderName);

    /** onPositionDiscontinuity. */
    void F(int reason, i1.n0_2 oldPosition, i1.n0_2 newPosition, a_2 time);

    /** onAudioDecoderReleased. */
    void G(a_2 time, String decoderName);

    /** onDrmSessionReleased. */
    void H(a_2 time);

    /** onAudioTrackInitialized. */
    void I(a_2 time, u1.l_2 config);

    /** onEvents. */
    void J(i1.o0_2 player, j5.g events);

    /** onTracksChanged. */
    void K(a_2 time, i1.b1_2 tracks);

    /** onIsLoadingChanged. */
    void L(a_2 time, boolean isLoading);

    /** onPlaybackSuppressionReasonChanged. */
    void M(a_2 time, int reason);

    /** onAudioInputFormatChanged. */
    void N(a_2 time, i1.p_2 format);

    /** onVideoDecoderInitialized. */
    void O(a_2 time, String decoderName);

    /** onMediaItemTransition (the reason). */
    void P(a_2 time, int reason);

    /** onDrmKeysLoaded. */
    void a(a_2 time);

    /** onVideoInputFormatChanged. */
    void b(a_2 time, i1.p_2 format);

    /** onDownstreamFormatChanged. */
    void c(a_2 time, c2.z_2 data);

    /** onPlayerError. */
    void d(a_2 time, i1.i0_2 error);

    /** onVideoDecoderReleased. */
    void e(a_2 time, String decoderName);

    /** onUpstreamDiscarded. */
    void f(a_2 time, c2.z_2 data);

    /** onRenderedFirstFrame (the output the frame went to). */
    void g(a_2 time, Object output);

    /** onAudioPositionAdvancing. */
    void h(a_2 time, long playoutStartSystemTimeMs);

    /** onDrmKeysRestored. */
    void i(a_2 time);

    /** onPlaybackStateChanged. */
    void j(a_2 time, int state);

    /** onDrmSessionAcquired. */
    void k(a_2 time, int state);

    /** onVideoEnabled. */
    void l(a_2 time, s1.e_2 counters);

    /** onSkipSilenceEnabledChanged. */
    void m(a_2 time, boolean skipSilenceEnabled);

    /** onIsPlayingChanged. */
    void n(a_2 time, boolean isPlaying);

    /** onTimelineChanged (the reason). */
    void o(a_2 time, int reason);

    /** onVolumeChanged. */
    void p(a_2 time, float volume);

    /** onRepeatModeChanged. */
    void q(a_2 time, int repeatMode);

    /** onMetadata. */
    void r(a_2 time, i1.f0_2 metadata);

    /** onVideoSizeChanged. */
    void s(a_2 time, i1.f1_2 videoSize);

    /** onAudioTrackReleased. */
    void t(a_2 time, u1.l_2 config);

    /** onShuffleModeChanged. */
    void u(a_2 time, boolean shuffleModeEnabled);

    /** onDroppedVideoFrames. */
    void v(int droppedFrames, long elapsedMs, a_2 time);

    /**
     * Kept because the app's listeners implement it; media3 1.4.1 has no analytics callback with
     * this shape (int, int, boolean), so the player never calls it.
     */
    void w(a_2 time, int value, int value2, boolean flag);

    /** onPlaybackParametersChanged. */
    void x(a_2 time, i1.j0_2 parameters);

    /** onAudioUnderrun. */
    void y(a_2 time, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    /** onDrmKeysRemoved. */
    void z(a_2 time);

    @Override
    default void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        A(new a_2(eventTime), new c2.z_2(mediaLoadData), error);
    }

    @Override
    default void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
        B(new a_2(eventTime), playWhenReady, reason);
    }

    @Override
    default void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
        C(new a_2(eventTime), audioSessionId);
    }

    @Override
    default void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        D(new a_2(eventTime), width, height);
    }

    @Override
    default void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        E(new a_2(eventTime), decoderName);
    }

    @Override
    default void onPositionDiscontinuity(EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        F(reason, new i1.n0_2(oldPosition), new i1.n0_2(newPosition), new a_2(eventTime));
    }

    @Override
    default void onAudioDecoderReleased(EventTime eventTime, String decoderName) {
        G(new a_2(eventTime), decoderName);
    }

    @Override
    default void onDrmSessionReleased(EventTime eventTime) {
        H(new a_2(eventTime));
    }

    @Override
    default void onAudioTrackInitialized(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        I(new a_2(eventTime), new u1.l_2(audioTrackConfig));
    }

    @Override
    default void onEvents(Player player, Events events) {
        J(new i1.o0_2(player), new j5.g(events));
    }

    @Override
    default void onTracksChanged(EventTime eventTime, Tracks tracks) {
        K(new a_2(eventTime), new i1.b1_2(tracks));
    }

    @Override
    default void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {
        L(new a_2(eventTime), isLoading);
    }

    @Override
    default void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {
        M(new a_2(eventTime), playbackSuppressionReason);
    }

    @Override
    default void onAudioInputFormatChanged(EventTime eventTime, androidx.media3.common.Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        N(new a_2(eventTime), new i1.p_2(format));
    }

    @Override
    default void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        O(new a_2(eventTime), decoderName);
    }

    @Override
    default void onMediaItemTransition(EventTime eventTime, androidx.media3.common.MediaItem mediaItem, int reason) {
        P(new a_2(eventTime), reason);
    }

    @Override
    default void onDrmKeysLoaded(EventTime eventTime) {
        a(new a_2(eventTime));
    }

    @Override
    default void onVideoInputFormatChanged(EventTime eventTime, androidx.media3.common.Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        b(new a_2(eventTime), new i1.p_2(format));
    }

    @Override
    default void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
        c(new a_2(eventTime), new c2.z_2(mediaLoadData));
    }

    @Override
    default void onPlayerError(EventTime eventTime, PlaybackException error) {
        d(new a_2(eventTime), new i1.i0_2(error));
    }

    @Override
    default void onVideoDecoderReleased(EventTime eventTime, String decoderName) {
        e(new a_2(eventTime), decoderName);
    }

    @Override
    default void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {
        f(new a_2(eventTime), new c2.z_2(mediaLoadData));
    }

    @Override
    default void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        g(new a_2(eventTime), output);
    }

    @Override
    default void onAudioPositionAdvancing(EventTime eventTime, long playoutStartSystemTimeMs) {
        h(new a_2(eventTime), playoutStartSystemTimeMs);
    }

    @Override
    default void onDrmKeysRestored(EventTime eventTime) {
        i(new a_2(eventTime));
    }

    @Override
    default void onPlaybackStateChanged(EventTime eventTime, int state) {
        j(new a_2(eventTime), state);
    }

    @Override
    default void onDrmSessionAcquired(EventTime eventTime, int state) {
        k(new a_2(eventTime), state);
    }

    @Override
    default void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        l(new a_2(eventTime), new s1.e_2(decoderCounters));
    }

    @Override
    default void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {
        m(new a_2(eventTime), skipSilenceEnabled);
    }

    @Override
    default void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        n(new a_2(eventTime), isPlaying);
    }

    @Override
    default void onTimelineChanged(EventTime eventTime, int reason) {
        o(new a_2(eventTime), reason);
    }

    @Override
    default void onVolumeChanged(EventTime eventTime, float volume) {
        p(new a_2(eventTime), volume);
    }

    @Override
    default void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
        q(new a_2(eventTime), repeatMode);
    }

    @Override
    default void onMetadata(EventTime eventTime, androidx.media3.common.Metadata metadata) {
        r(new a_2(eventTime), new i1.f0_2(metadata));
    }

    @Override
    default void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        s(new a_2(eventTime), new i1.f1_2(videoSize));
    }

    @Override
    default void onAudioTrackReleased(EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
        t(new a_2(eventTime), new u1.l_2(audioTrackConfig));
    }

    @Override
    default void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
        u(new a_2(eventTime), shuffleModeEnabled);
    }

    @Override
    default void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        v(droppedFrames, elapsedMs, new a_2(eventTime));
    }

    @Override
    default void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
        x(new a_2(eventTime), new i1.j0_2(playbackParameters));
    }

    @Override
    default void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        y(new a_2(eventTime), bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }

    @Override
    default void onDrmKeysRemoved(EventTime eventTime) {
        z(new a_2(eventTime));
    }
}

package s1;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * Short name for media3's ExoPlayer (ExoPlayerImpl): the real player that s1.n_2 builds, with the
 * short members the app calls. It is itself a Player (it forwards to the ExoPlayer), so it is what
 * the app gives to PlayerView.setPlayer and to the track dialog.
 */
public final class a0_2 extends b0.j_2 {
    public final ExoPlayer exoPlayer;
    /** The player's listener list: m.a(listener) = addListener(listener). */
    public final Listeners m = new Listeners();

    public a0_2(ExoPlayer exoPlayer) {
        super(exoPlayer);
        this.exoPlayer = exoPlayer;
    }

    /** setPlayWhenReady(playWhenReady). */
    public final void U(boolean playWhenReady) {
        setPlayWhenReady(playWhenReady);
    }

    /** stop(). */
    public final void Z() {
        stop();
    }

    /** release(). */
    public final void O() {
        release();
    }

    /** getCurrentPosition(), in ms. */
    public final long y() {
        return getCurrentPosition();
    }

    /** getDuration(), in ms (C.TIME_UNSET while unknown). */
    public final long D() {
        return getDuration();
    }

    /** getPlayWhenReady(). */
    public final boolean E() {
        return getPlayWhenReady();
    }

    /** prepare(). */
    public final void N() {
        prepare();
    }

    /** setMediaItem(mediaItem). */
    public final void p(androidx.media3.common.MediaItem mediaItem) {
        setMediaItem(mediaItem);
    }

    /** addAnalyticsListener(listener). */
    public final void q(AnalyticsListener listener) {
        exoPlayer.addAnalyticsListener(listener);
    }

    /** setAudioAttributes(AudioAttributes.DEFAULT, handleAudioFocus = true). */
    public final void S() {
        setAudioAttributes(AudioAttributes.DEFAULT, true);
    }

    /** setTrackSelectionParameters(parameters). */
    public final void W(TrackSelectionParameters parameters) {
        setTrackSelectionParameters(parameters);
    }

    /** setVolume(volume), 0..1. */
    public final void Y(float volume) {
        setVolume(volume);
    }

    /** getCurrentTimeline(). */
    public final i1.t0_2 A() {
        return new i1.t0_2(getCurrentTimeline());
    }

    /** The listener list of this player. */
    public final class Listeners {
        /** addListener(listener). */
        public final void a(Player.Listener listener) {
            addListener(listener);
        }
    }
}

package s1;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.TrackSelector;

/** Short name for media3's ExoPlayer.Builder (final, so wrapped). */
public final class n_2 {
    public final ExoPlayer.Builder builder;

    public n_2(Context context) {
        this.builder = new ExoPlayer.Builder(context);
    }

    /** setMediaSourceFactory(factory). */
    public final n_2 b(MediaSource.Factory factory) {
        builder.setMediaSourceFactory(factory);
        return this;
    }

    /** setRenderersFactory(factory). */
    public final n_2 c(RenderersFactory factory) {
        builder.setRenderersFactory(factory);
        return this;
    }

    /** setTrackSelector(trackSelector). */
    public final n_2 d(TrackSelector trackSelector) {
        builder.setTrackSelector(trackSelector);
        return this;
    }

    /** build(): the player. */
    public final a0_2 a() {
        return new a0_2(builder.build());
    }
}

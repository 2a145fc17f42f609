package i1;

import androidx.media3.common.PlaybackException;

/** Short name for media3's PlaybackException as the analytics listener (t1.b_2.d) receives it; wraps the real error. */
public final class i0_2 {
    public final PlaybackException error;

    public i0_2(PlaybackException error) {
        this.error = error;
    }
}

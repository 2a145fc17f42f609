package s1;

import androidx.media3.exoplayer.DecoderCounters;

/** Short name for media3's DecoderCounters; the class is final in media3, so this wraps it. */
public final class e_2 {
    public final DecoderCounters counters;

    public e_2(DecoderCounters counters) {
        this.counters = counters;
    }
}

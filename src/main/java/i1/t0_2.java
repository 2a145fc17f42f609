package i1;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.ForwardingTimeline;

/** Short name for media3's Timeline: forwards to the real timeline; o() = getWindowCount(). */
public final class t0_2 extends ForwardingTimeline {
    public t0_2(Timeline timeline) {
        super(timeline);
    }

    public final int o() {
        return getWindowCount();
    }
}

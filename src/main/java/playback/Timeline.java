package playback;

import androidx.media3.exoplayer.source.ForwardingTimeline;

/** media3's Timeline as the app's player listener (ListReceiver) receives it: forwards to the real one. */
public final class Timeline extends ForwardingTimeline {
    public Timeline(androidx.media3.common.Timeline timeline) {
        super(timeline);
    }
}

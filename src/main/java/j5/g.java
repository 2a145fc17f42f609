package j5;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** Short name for media3's AnalyticsListener.Events (the events of one onEvents call); the class is final in media3, so this wraps it. */
public final class g {
    public final AnalyticsListener.Events events;

    public g(AnalyticsListener.Events events) {
        this.events = events;
    }
}

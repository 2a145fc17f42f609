package t1;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** Short name for media3's AnalyticsListener.EventTime (when and where an analytics event happened); the class is final in media3, so this wraps it. */
public final class a_2 {
    public final AnalyticsListener.EventTime eventTime;

    public a_2(AnalyticsListener.EventTime eventTime) {
        this.eventTime = eventTime;
    }
}

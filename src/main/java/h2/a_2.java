package h2;

import androidx.media3.exoplayer.util.EventLogger;

/** Short name for media3's EventLogger: logs the player's analytics events to logcat. */
public final class a_2 extends EventLogger {
    public a_2() {
        super();
    }
}

package i1;

import androidx.media3.common.PlaybackParameters;

/** Short name for media3's PlaybackParameters (speed and pitch); the class is final in media3, so this wraps it. */
public final class j0_2 {
    public final PlaybackParameters parameters;

    public j0_2(PlaybackParameters parameters) {
        this.parameters = parameters;
    }
}

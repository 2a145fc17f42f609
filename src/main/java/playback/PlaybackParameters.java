package playback;

/** Short name for media3's PlaybackParameters as ListReceiver receives them; the class is final in media3, so this wraps it. */
public final class PlaybackParameters {
    public final androidx.media3.common.PlaybackParameters parameters;

    public PlaybackParameters(androidx.media3.common.PlaybackParameters parameters) {
        this.parameters = parameters;
    }
}

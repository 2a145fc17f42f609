package playback;

import androidx.media3.common.PlaybackException;

/**
 * media3's PlaybackException as the app's player listener (ListReceiver) receives it: a copy of the
 * player's error with the same message, cause, errorCode, extras and timestamp.
 */
public final class PlaybackError extends PlaybackException {
    public PlaybackError(PlaybackException error) {
        super(error.getMessage(), error.getCause(), error.errorCode, error.extras, error.timestampMs);
    }
}

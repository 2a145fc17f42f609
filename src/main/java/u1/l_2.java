package u1;

import androidx.media3.exoplayer.audio.AudioSink;

/** Short name for media3's AudioSink.AudioTrackConfig; the class is final in media3, so this wraps it. */
public final class l_2 {
    public final AudioSink.AudioTrackConfig config;

    public l_2(AudioSink.AudioTrackConfig config) {
        this.config = config;
    }
}

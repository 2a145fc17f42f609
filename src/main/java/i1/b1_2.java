package i1;

import androidx.media3.common.Tracks;

/** Short name for media3's Tracks (the tracks of the playing item); the class is final in media3, so this wraps it. */
public final class b1_2 {
    public final Tracks tracks;

    public b1_2(Tracks tracks) {
        this.tracks = tracks;
    }
}

package c2;

import androidx.media3.exoplayer.source.MediaLoadData;

/** Short name for media3's MediaLoadData (what a media load was for); the class is final in media3, so this wraps it. */
public final class z_2 {
    public final MediaLoadData loadData;

    public z_2(MediaLoadData loadData) {
        this.loadData = loadData;
    }
}

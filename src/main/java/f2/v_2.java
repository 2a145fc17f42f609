package f2;

import androidx.media3.common.C;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

/**
 * Short name for media3's MappingTrackSelector.MappedTrackInfo (final, so wrapped): b[i] is the
 * track type of renderer i (getRendererType), a() the support for video tracks
 * (getTypeSupport(C.TRACK_TYPE_VIDEO), a RENDERER_SUPPORT_* value).
 */
public final class v_2 {
    public final MappingTrackSelector.MappedTrackInfo info;
    public final int[] b;

    public v_2(MappingTrackSelector.MappedTrackInfo info) {
        this.info = info;
        this.b = new int[info.getRendererCount()];
        for (int i = 0; i < b.length; i++) {
            b[i] = info.getRendererType(i);
        }
    }

    public final int a() {
        return info.getTypeSupport(C.TRACK_TYPE_VIDEO);
    }
}

package i1;

import androidx.media3.common.TrackSelectionParameters;

/** Short name for media3's TrackSelectionParameters: builder y0_2's build(). */
public final class z0_2 extends TrackSelectionParameters {
    public z0_2(y0_2 builder) {
        super(builder);
    }
}

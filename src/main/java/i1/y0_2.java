package i1;

import androidx.media3.common.TrackSelectionParameters;

/** Short name for media3's TrackSelectionParameters.Builder. */
public final class y0_2 extends TrackSelectionParameters.Builder {
    @SuppressWarnings("deprecation")
    public y0_2() {
        super();
    }

    /** setTrackTypeDisabled(trackType, disabled), e.g. j(C.TRACK_TYPE_TEXT, true) turns subtitles off. */
    public final y0_2 j(int trackType, boolean disabled) {
        setTrackTypeDisabled(trackType, disabled);
        return this;
    }
}

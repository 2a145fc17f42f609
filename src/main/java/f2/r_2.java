package f2;

import android.content.Context;

import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

/**
 * Short name for media3's DefaultTrackSelector. c is the mapped track info of the latest track
 * selection (what getCurrentMappedTrackInfo() gives once the player applies it), null before the
 * first selection.
 */
public final class r_2 extends DefaultTrackSelector {
    public volatile v_2 c;

    public r_2(Context context) {
        super(context);
    }

    /** setParameters(parameters). */
    public final void b(TrackSelectionParameters parameters) {
        setParameters(parameters);
    }

    @Override
    protected ExoTrackSelection.Definition[] selectAllTracks(MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports,
            int[] rendererMixedMimeTypeAdaptationSupports, Parameters params) throws ExoPlaybackException {
        c = new v_2(mappedTrackInfo);
        return super.selectAllTracks(mappedTrackInfo, rendererFormatSupports, rendererMixedMimeTypeAdaptationSupports, params);
    }
}

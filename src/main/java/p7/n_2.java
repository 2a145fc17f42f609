package p7;

import android.app.Dialog;
import android.content.Context;

import androidx.media3.common.Player;
import androidx.media3.ui.TrackSelectionDialogBuilder;

/**
 * Short name for media3-ui's TrackSelectionDialogBuilder (final, so wrapped): the dialog that lists
 * the player's tracks of one type (1 audio, 3 text) and applies the pick to the player. a = allow
 * adaptive selections; b() builds the dialog.
 */
public final class n_2 {
    public final TrackSelectionDialogBuilder builder;
    public boolean a;

    public n_2(Context context, CharSequence title, Player player, int trackType) {
        this.builder = new TrackSelectionDialogBuilder(context, title, player, trackType);
    }

    public final Dialog b() {
        return builder.setAllowAdaptiveSelections(a).build();
    }
}

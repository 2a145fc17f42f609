package i1;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;

/**
 * Short name for media3's Player: a Player that forwards every call to the real player it wraps
 * (media3's ForwardingPlayer), so it can go wherever media3 wants a Player (PlayerView,
 * TrackSelectionDialogBuilder). b0.j_2 and s1.a0_2 build on it.
 */
public class o0_2 extends ForwardingPlayer {
    public o0_2(Player player) {
        super(player);
    }
}

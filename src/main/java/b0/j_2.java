package b0;

import androidx.media3.common.Player;

/** Short name for media3's BasePlayer: the player controls the app calls under short names. */
public class j_2 extends i1.o0_2 {
    public j_2(Player player) {
        super(player);
    }

    /** play(). */
    public final void j() {
        play();
    }

    /** isCommandAvailable(command). */
    public final boolean e(int command) {
        return isCommandAvailable(command);
    }

    /**
     * Seek to positionMs: with COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM (5) within the current item
     * (seekTo(positionMs)), otherwise in the current media item by index.
     */
    public final void l(int seekCommand, long positionMs) {
        if (seekCommand == Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM) {
            seekTo(positionMs);
        } else {
            seekTo(getCurrentMediaItemIndex(), positionMs);
        }
    }
}

package i1;

import androidx.media3.common.Player;

/** Short name for media3's Player.PositionInfo; the class is final in media3, so this wraps it. */
public final class n0_2 {
    public final Player.PositionInfo positionInfo;

    public n0_2(Player.PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }
}

package playback;

import androidx.media3.common.Player;

/** Short name for media3's Player.PositionInfo as ListReceiver.onPositionDiscontinuity receives it; the class is final in media3, so this wraps it. */
public final class PositionInfo {
    public final Player.PositionInfo positionInfo;

    public PositionInfo(Player.PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }
}

package playback;

import androidx.media3.common.Player;

/** Short name for media3's Player.Events as ListReceiver.onMediaItemChanged (onEvents) receives them; the class is final in media3, so this wraps it. */
public final class PlayerEvents {
    public final Player.Events events;

    public PlayerEvents(Player.Events events) {
        this.events = events;
    }
}

package playback;

import androidx.media3.common.Player;

/** Short name for media3's Player.Commands as the app's player listener (ListReceiver) receives them; the class is final in media3, so this wraps it. */
public final class Commands {
    public final Player.Commands commands;

    public Commands(Player.Commands commands) {
        this.commands = commands;
    }
}

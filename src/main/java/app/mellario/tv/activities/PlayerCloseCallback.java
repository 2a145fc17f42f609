package app.mellario.tv.activities;

import fragments.ConfirmListener;
import fragments.ExitCallback;

/**
 * Dialog callbacks for the catch-up player: kind 0 dismisses the exit dialog,
 * releases the player and finishes; other kinds finish or play the next program.
 */
public final class PlayerCloseCallback implements ConfirmListener, ExitCallback {
    public final int kind;

    public final CatchUpPlayerActivity player;

    public PlayerCloseCallback(CatchUpPlayerActivity player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public void onExit() {
        switch (kind) {
            case 0:
                // The dialog is dismissed and the player released before the activity finishes.
                player.exitDialog.dismiss();
                player.releasePlayer();
                player.finish();
                break;
            default:
                this.player.finish();
        }

    }

    private void onHidden() {
    }

    @Override
    public void onPlayNext() {
        switch (kind) {
            case 0:
                // Kind 0 ignores play-next.
                break;
            default:
                // At the last program nothing plays. With 5 programs, index 3 plays 4 and index 4
                // stops.
                if (player.programIndex < player.programs.size() - 1) {
                    int current = ++player.programIndex;
                    player.playProgram(current);
                }


        }


    }
}

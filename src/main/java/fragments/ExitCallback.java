/*
 * Receives the exit dialog's two choices: exit, or play the next item.
 */
package fragments;

public interface ExitCallback {
    void onExit();

    void onPlayNext();
}

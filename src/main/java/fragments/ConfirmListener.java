package fragments;

/**
 * Callback for the two buttons of the exit dialog.
 */
public interface ConfirmListener
{
    void onPlayNext();

    void onExit();
}

package fragments;

/**
 * Callback for the two buttons of ConfirmFragment: onExit for confirm, onPlayNext for cancel.
 */
public interface ConfirmListener
{
    void onPlayNext();

    void onExit();
}

/*
 * Callbacks for the lock dialog's confirm, cancel and dismiss outcomes.
 */
package fragments;

public interface PasswordListener {
    void onConfirm();
    void onCancel();
    void onDismiss();
}

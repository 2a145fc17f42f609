/*
 * A single-method interface, so a lambda can implement it.
 */
package fragments;

/**
 * Closes the settings screen's open dialog (SettingListener).
 */
public interface GridListener {
    void onDismiss();
}

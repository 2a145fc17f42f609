/*
 * Immutable value object for one menu row; the constructor sets the three fields once and they
 * never change afterwards.
 */
package login;

/**
 * One row of an options menu (playlist actions, settings, group actions): its text, the action id
 * the handler switches on, and its icon (drawable id, 0 for none).
 */
public class MenuOption {
    public final String label;
    public final int id;
    public final int iconRes;

    public MenuOption(String label, int id, int iconRes) {
        this.label = label;
        this.id = id;
        this.iconRes = iconRes;
    }
}

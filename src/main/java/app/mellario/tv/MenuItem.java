/*
 * Immutable value for one main menu entry; MenuAdapter compares its key with selectedKey to choose
 * between the two icon resources.
 */
package app.mellario.tv;

/**
 * An entry of the main menu: its icon, the icon shown while it is the current page, its title and
 * the page key that MainActivity opens.
 */
public final class MenuItem {
    public final int iconRes;
    public final int selectedIconRes;
    public final String title;
    public final String key;

    public MenuItem(int iconRes, int selectedIconRes, String title, String key) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.title = title;
        this.key = key;
    }
}

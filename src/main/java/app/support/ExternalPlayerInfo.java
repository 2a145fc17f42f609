/*
 * Holds the two strings needed to start an outside player's activity. Both are set once in the
 * constructor and never change.
 */
package app.support;

/**
 * The external video player found on the device (theme.ActivityTheme.getExternalPlayer): the
 * package to start and the activity class inside it. The fields are untyped; callers cast them
 * to String.
 */
public final class ExternalPlayerInfo {
    public final Object packageName;
    public final Object className;

    public ExternalPlayerInfo(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}

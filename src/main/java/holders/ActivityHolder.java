/*
 * An immutable pair handed to AddGroupFragment. The screen is typed as Object, so the receiver
 * must cast it before using it.
 */
package holders;

/**
 * Tells AddGroupFragment which screen it edits a group for (AddGroupActivity) and whether it
 * renames an existing group (editing) or creates a new one.
 */
public final class ActivityHolder {
    public final Object activity;
    public final boolean editing;

    public ActivityHolder(Object activity, boolean editing) {
        this.activity = activity;
        this.editing = editing;
    }
}

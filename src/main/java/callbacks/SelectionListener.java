/*
 * Declares a primitive-typed callback, so callers pass the position and state without boxing.
 */
package callbacks;

/**
 * The app's callback with two arguments (a Kotlin Function2): a row's position and whether it is
 * now checked (or chosen).
 */
public interface SelectionListener extends listeners.Listener {
    void onSelected(int position, boolean checked);
}

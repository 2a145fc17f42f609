/*
 * A callback contract with three arguments. Position and flag are typed Serializable and the
 * result is an Object, so callers box the values and implementers cast them back.
 */
package listeners;

import java.io.Serializable;

/**
 * The app's callback with three arguments (a Kotlin Function3): a row's item, its position, and a
 * flag (false when the row is focused, true when it is clicked; or whether it is checked). Lists
 * report category, channel, episode, season and other rows through it.
 */
public interface CategoryListener extends Listener {
    Object onItemSelected(Object item, Serializable position, Serializable flag);
}

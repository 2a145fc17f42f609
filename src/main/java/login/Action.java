/*
 * A callback with no arguments and no result, run by whoever holds it.
 */
package login;

public interface Action {
    void run();
}

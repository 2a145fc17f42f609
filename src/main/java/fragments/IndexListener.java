/*
 * Callback taking a chosen position; SortFragment's OK button reports selectedIndex through it.
 */
package fragments;

public interface IndexListener {
    void onIndexSelected(int index);
}

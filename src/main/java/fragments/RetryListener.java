/*
 * Callback a caller implements to react when a retry is requested.
 */
package fragments;

public interface RetryListener {
    void onRetry();
}

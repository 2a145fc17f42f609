/*
 * Immutable pair of an untyped callback and an integer request id, so one callback can tell which
 * of its requests answered.
 */
package request;

/**
 * A JSON request's answer address: the callback (app.network.JsonResultCallback) and the id that
 * tells the caller's requests apart.
 */
public final class RequestHolder {
    public final Object callback;
    public final int requestId;

    public RequestHolder(Object callback, int requestId) {
        this.callback = callback;
        this.requestId = requestId;
    }
}

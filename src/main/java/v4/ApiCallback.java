/*
 * Turns Retrofit's two outcomes into one nullable result, so the receiver tells success only by a
 * non-null value; only kind 4 can be built.
 */
package v4;

import callbacks.ResultCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback of a portal request (kind 4, the main menu's login): a successful answer's
 * body goes to the ResultCallback; an error status or a failed call gives it null.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ApiCallback implements Callback {
    public final int kind;
    public final ResultCallback callback;

    public ApiCallback(int kind, ResultCallback callback) {
        // Any other kind fails at construction, so an instance always holds 4.
        if (kind != 4) {
            throw new IllegalArgumentException("No callback for kind " + kind);
        }
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A status outside 200–299 gives null even when an error body arrived; a successful reply
        // with no body also gives null.
        callback.onResult(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        callback.onResult(null);
    }
}

package workfutures;

import androidx.work.impl.utils.futures.SettableFuture;

/**
 * WorkManager's SettableFuture under its minified name (TaskRunnable kind 27 completes one with a
 * Worker's result). It wraps the real future: set and setException are passed on.
 */
public final class WorkerCallback {
    public final SettableFuture<Object> future;

    public WorkerCallback(SettableFuture<Object> future) {
        this.future = future;
    }

    /** SettableFuture.set(value). */
    public boolean set(Object value) {
        return future.set(value);
    }

    /** SettableFuture.setException(throwable). */
    public boolean setException(Throwable throwable) {
        return future.setException(throwable);
    }
}

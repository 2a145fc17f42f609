/*
 * Adapts three different posting targets to the Executor interface, chosen once by kind at
 * construction. Kind 0 posts to the Handler held in a HandlerHolder, kind 1 posts through a
 * CategorySelectionListener, and any other kind passes the work on to a wrapped Executor.
 */
package a5;

import android.os.Handler;
import android.os.Looper;

import b8.CategorySelectionListener;

import java.util.concurrent.Executor;

import s6.RunnableTask;

import app.support.HandlerHolder;

public final class HandlerExecutor implements Executor {
    // 0: posts to the holder's handler, 1: posts to the main looper, otherwise: wraps another executor.
    public final int kind;
    /**
     * Its runtime type must match kind, because execute casts it without checking and a mismatch
     * throws ClassCastException.
     */
    public final Object target;

    public HandlerExecutor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * With no arguments, the executor is kind 1 and posts through a CategorySelectionListener
     * built on the main looper.
     */
    public HandlerExecutor() {
        this.kind = 1;
        this.target = new CategorySelectionListener(Looper.getMainLooper());
        Looper.getMainLooper();
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((Handler) ((HandlerHolder) this.target).handler).post(runnable);
                return;
            case 1:
                ((CategorySelectionListener) this.target).post(runnable);
                return;
            default:
                ((Executor) this.target).execute(new RunnableTask(runnable, 0));
                return;
        }
    }
}

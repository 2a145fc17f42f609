/*
 * Defers a runnable until the activity's decor view next draws. execute stores it and schedules a
 * redraw. onDraw runs it, and posts run to remove this draw listener once the fully-drawn state is
 * reported or, with nothing pending, once a deadline passes.
 */
package androidx.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.Executor;

/**
 * Executor that runs the submitted runnable on the next draw of the activity's window
 * and detaches itself once drawing is reported or the deadline has passed.
 */
public final class m_2 implements Executor, ViewTreeObserver.OnDrawListener, Runnable {
    public final f.ActivityContext r;
    public boolean q;
    public final long o;
    public Runnable p;

    public m_2(f.ActivityContext activityContext) {
        this.r = activityContext;
        // Deadline in uptime milliseconds: constructing at uptime 5000 gives 15000.
        this.o = SystemClock.uptimeMillis() + 10000;
        this.q = false;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Only the latest runnable is kept, so a second call before a draw replaces the first.
        this.p = runnable;
        View decorView = this.r.getWindow().getDecorView();
        if (!this.q) {
            decorView.postOnAnimation(new d_2(1, this));
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            decorView.invalidate();
        } else {
            decorView.postInvalidate();
        }
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Runnable runnable = this.p;
        if (runnable != null) {
            runnable.run();
            this.p = null;
            com.bumptech.glide.manager.t_2 drawnState = this.r.fullyDrawnState;
            boolean reported;
            // The reported flag is read while holding drawnState.c.
            synchronized (drawnState.c) {
                reported = drawnState.b;
            }
            if (reported) {
                this.q = false;
                // Removal is posted rather than done inline because ViewTreeObserver rejects
                // removing an OnDrawListener during draw dispatch.
                this.r.getWindow().getDecorView().post(this);
            }
        } else if (SystemClock.uptimeMillis() > this.o) {
            this.q = false;
            this.r.getWindow().getDecorView().post(this);
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.r.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}

/*
 * Runs one of several deferred jobs, chosen by kind, against target and payload. Kinds 0, 1, 5 and
 * 6 each drive an activity's guide-loading countdown. While epgLoadDelay is above zero it is
 * decremented and the activity's epgLoadTask is reposted 500 ms later. At zero the guide for the
 * stream id held in payload is loaded. Kind 17 hands target to a Consumer held in payload, kind 27
 * runs a Worker and reports its outcome through a SettableFuture, and any other kind does nothing.
 */
package app.mellario.tv.activities;

import android.os.SystemClock;

import androidx.core.util.Consumer;
import androidx.work.Worker;
import androidx.work.impl.utils.futures.SettableFuture;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    /**
     * Not final, unlike the other fields. It holds the stream id String for the guide kinds, a
     * Consumer for kind 17 and a SettableFuture for kind 27.
     */
    public Object payload;

    public TaskRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * The flag argument is ignored, and this form differs from the other only in argument order.
     */
    public TaskRunnable(Object payload, Object target, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LiveActivity liveActivity = (LiveActivity) target;
                // epgLoadDelay counts down once per 500 ms repost of epgLoadTask, and the
                // guide loads only at zero. A delay of 3 therefore adds three reposts, about 1.5
                // s, when epgLoadTask leads back here.
                int liveDelay = liveActivity.epgLoadDelay;
                if (liveDelay == 0) {
                    liveActivity.loadEpg((String) payload);
                } else {
                    liveActivity.epgLoadDelay = liveDelay - 1;
                    liveActivity.handler.postAtTime(liveActivity.epgLoadTask, SystemClock.uptimeMillis() + 500L);
                }
                break;
            case 1:
                // Same countdown as case 0, on LiveChannelActivity's own epgLoadDelay, handler and
                // epgLoadTask.
                LiveChannelActivity liveChannelActivity = (LiveChannelActivity) target;
                int channelDelay = liveChannelActivity.epgLoadDelay;
                if (channelDelay == 0) {
                    liveChannelActivity.loadEpg((String) payload);
                } else {
                    liveChannelActivity.epgLoadDelay = channelDelay - 1;
                    liveChannelActivity.handler.postAtTime(liveChannelActivity.epgLoadTask, SystemClock.uptimeMillis() + 500L);
                }
                break;
            case 5:
                // Same countdown as case 0, but loadShortEpg is called statically with the activity.
                LiveChannelMobileActivity liveChannelMobileActivity = (LiveChannelMobileActivity) target;
                int channelMobileDelay = liveChannelMobileActivity.epgLoadDelay;
                if (channelMobileDelay == 0) {
                    LiveChannelMobileActivity.loadShortEpg(liveChannelMobileActivity, (String) payload);
                } else {
                    liveChannelMobileActivity.epgLoadDelay = channelMobileDelay - 1;
                    liveChannelMobileActivity.handler.postAtTime(liveChannelMobileActivity.epgLoadTask, SystemClock.uptimeMillis() + 500L);
                }
                break;
            case 6:
                // Counterpart of case 5 for LiveMobileActivity, with the same static loadShortEpg
                // call at zero.
                LiveMobileActivity liveMobileActivity = (LiveMobileActivity) target;
                int mobileDelay = liveMobileActivity.epgLoadDelay;
                if (mobileDelay == 0) {
                    LiveMobileActivity.loadShortEpg(liveMobileActivity, (String) payload);
                } else {
                    liveMobileActivity.epgLoadDelay = mobileDelay - 1;
                    liveMobileActivity.handler.postAtTime(liveMobileActivity.epgLoadTask, SystemClock.uptimeMillis() + 500L);
                }
                break;
            case 17:
                ((Consumer) payload).accept(target);
                break;
            case 27:
                SettableFuture workerCallback = (SettableFuture) payload;
                try {
                    // The value doWork returns completes the future. Any Throwable it throws,
                    // errors included, completes the future exceptionally instead of escaping from
                    // run.
                    workerCallback.set(((Worker) target).doWork());
                } catch (Throwable e) {
                    workerCallback.setException(e);
                }
                break;
        }
    }
}

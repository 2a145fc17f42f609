/*
 * Runs one of many small jobs, chosen by kind, on whichever thread runs it. run() switches on kind
 * and casts target and payload to the types that kind expects, so the kind must match the objects
 * stored with it or the cast fails. The jobs cover activity recreation steps, device and
 * application status tracking with first-update callbacks, task listener delivery, async
 * transaction follow-ups, event forwarding, animation settling, a worker loop that yields to its
 * queue, and the start and finish of work. notifySuccess and notifyFailure carry out kinds 13 and
 * 12.
 */
package app.mellario.tv.activities;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import compat.ActivityLifecycleHandler;
import compat.RecreationHelper;
import context.LogTag;
import coroutines.LogSink;
import coroutines.TaskQueue;
import device.DeviceStatusHolder;
import device.DeviceStatusTracker;
import device.InputState;
import device.VolumeState;
import devicecallbacks.StatusCallbacks;
import devicestatus.AppStatusEvent;
import devicestatus.DeviceStatusEvent;
import devicestatus.DeviceStatusNotifier;
import devicestatus.ObjectUtils;
import devicestatus.StatusLogger;
import dispatch.WorkerThread;
import errors.ErrorLogger;
import events.BundleHandler;
import events.EventData;
import events.EventDispatcher;
import events.EventHandler;
import events.EventSink;
import events.IntentHandler;
import events.MessageData;
import events.MessageHandler;
import fonts.TypefaceCallback;
import futures.PendingFuture;
import a6.ContentRepository;
import a6.RequestTracker;
import messaging.MessageQueueHolder;
import messaging.QueuedMessage;
import requests.CastRequest;
import tasks.FailureListener;
import tasks.ResultListener;
import tasks.SuccessListener;
import tasks.TaskHolder;
import tasks.TaskResult;
import util.ThreadUtils;
import widget.AnimationHelper;
import workfutures.WorkerResult;
import worklog.WorkLogger;
import worklog.WorkResultValue;
import workmodel.WorkDescription;
import app.support.WorkFunction;
import workrunner.WorkerRunner;

import com.google.android.material.behavior.SwipeDismissBehavior;

import io.realm.exceptions.RealmException;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/*
 * Companion of TaskRunnable: the library roles that R8 merged into that class, kept here as the
 * first commit has them: kinds 2-4 androidx.core ActivityRecreator; 7 Glide first-frame waiter;
 * 8-10 and 22-23 Google Cast; 11-13 play-services-tasks completion listeners (with notifySuccess
 * and notifyFailure); 14-15 Realm async transaction; 16 androidx.core font callback; 18-21 and 24
 * event-logging internals of a Google library; 25 Material SwipeDismissBehavior settle step (with
 * its constructor); 26 kotlinx.coroutines LimitedDispatcher worker; 28 and default WorkManager
 * WorkerWrapper. Only the libraries themselves create these kinds, and their code needs
 * library-internal classes that have no public counterpart, so this file is kept out of the build
 * (pom.xml). TaskRunnable keeps the app kinds 0, 1, 5, 6, 17 and 27.
 */
final class TaskRunnableLibraryKinds {

    /**
     * Holds only the constructor for a kind 25 runnable; run() below reads the same kind, target
     * and payload slots it fills.
     */
    static final class TaskRunnable {
    /**
     * Always kind 25: repeats a swipe-dismiss settle step on the given view.
     */
    public TaskRunnable(SwipeDismissBehavior behavior, View view, boolean flag) {
        // behavior goes to target and view to payload, the order in which case 25 reads them back.
        kind = 25;
        target = behavior;
        payload = view;
    }
    }

    /**
     * Each case reads only target and payload, and casts them without checks, so a null or wrongly
     * typed value fails at the cast or at its first use.
     */
    public final void run() { switch (kind) {
            // Kinds 2 and 3 work on the same handler type: 2 stores target as its activity, and 3
            // unregisters the handler in target from the application in payload.
            case 2:
                ((ActivityLifecycleHandler) payload).activity = target;
                break;
            case 3:
                ((Application) payload).unregisterActivityLifecycleCallbacks((ActivityLifecycleHandler) target);
                break;
            case 4:
                // target holds the activity token and payload the object that performStop is
                // invoked on; both pass unchanged into the reflective call.
                Object activityToken = target;
                Object activityThread = payload;
                try {
                    // Uses the three-argument performStop that takes a reason when it was found.
                    // Otherwise it falls back to the two-argument form.
                    Method performStopWithReason = RecreationHelper.performStopWithReasonMethod;
                    if (performStopWithReason != null) {
                        performStopWithReason.invoke(activityThread, activityToken, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreationHelper.performStopMethod.invoke(activityThread, activityToken, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only the framework's own "Unable to stop" failure is rethrown
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        // This is reached only when the class is exactly RuntimeException with
                        // that message prefix; subclasses such as IllegalStateException are caught
                        // above but skip this throw, and they are not logged either.
                        throw e;
                    }
                } catch (Throwable t) {
                    // Every other failure is only logged, so the recreation carries on.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                break;
            case 7:
                RequestTracker position = RequestTracker.getInstance();
                // getClass throws a NullPointerException if getInstance returned null, so that
                // case fails before anything else runs.
                position.getClass();
                // Must run on the main thread, checked before any state changes.
                ThreadUtils.assertMainThread();
                position.enabled.set(true);
                ((com.bumptech.glide.manager.d_2) target).p.p = true;
                View view = ((com.bumptech.glide.manager.d_2) target).o;
                // payload is the listener that was added to the view's observer, and removing it
                // needs that same instance.
                com.bumptech.glide.manager.d_2 onpreDrawListener = (com.bumptech.glide.manager.d_2) payload;
                // The draw listener is removed here so it fires only once. The list is cleared
                // only after that.
                view.getViewTreeObserver().removeOnDrawListener(onpreDrawListener);
                ((com.bumptech.glide.manager.d_2) target).p.o.clear();
                break;
            case 8:
                ((com.google.android.gms.internal.cast.q_2) payload).A0((CastRequest) target);
                break;
            case 9:
                // payload supplies the tracker and target the new status. Each field is compared
                // with the tracker, written back when it differs, and followed by its own
                // callback.
                DeviceStatusHolder statusHolder = (DeviceStatusHolder) payload;
                DeviceStatusTracker statusTracker = statusHolder.tracker;
                DeviceStatusEvent event = (DeviceStatusEvent) target;
                StatusLogger statusTrackerLogger = DeviceStatusTracker.LOGGER;
                VolumeState other = event.volumeState;
                final InputState other2 = event.inputState;
                // The old values are read before the event is applied, so each comparison is
                // against the state left by the previous update.
                final VolumeState oVolumeState = statusTracker.volumeState;
                final StatusCallbacks statusCallbacks = statusTracker.callbacks;
                // A new volume state is stored and reported at once. This does not depend on the
                // first-update flag.
                if (!ObjectUtils.equal(other, oVolumeState)) {
                    statusTracker.volumeState = other;
                    statusCallbacks.onVolumeStateChanged();
                }

                boolean hasVolumeChanged = false;
                double trackerVolume = event.volume;
                // A NaN volume never replaces the stored one. Differences up to 1e-7 count as
                // unchanged, so 0.5 against 0.50000001 raises no callback.
                if (!Double.isNaN(trackerVolume) && Math.abs(trackerVolume - statusTracker.volume) > 0.0000001d) {
                    statusTracker.volume = trackerVolume;
                    hasVolumeChanged = true;
                }

                boolean trackerMuted = event.muted;
                // A mute change sets the same flag as a volume change, so toggling mute alone also
                // fires onVolumeChanged.
                if (trackerMuted != statusTracker.muted) {
                    statusTracker.muted = trackerMuted;
                    hasVolumeChanged = true;
                }

                statusTrackerLogger.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", hasVolumeChanged, statusTracker.firstDeviceStatusUpdate);

                // On the first status update the callback fires even when nothing changed, so
                // listeners always get an initial value.
                if (statusCallbacks != null && (hasVolumeChanged || statusTracker.firstDeviceStatusUpdate)) {
                    statusCallbacks.onVolumeChanged();
                }

                Double.isNaN(event.volumeIncrement);
                boolean hasActiveInputChanged = false;
                int trackerActiveInput = event.activeInput;
                // For example, a stored input of 1 and an event input of 2 store 2 and fire
                // onActiveInputChanged; equal values fire it only on the first update.
                if (trackerActiveInput != statusTracker.activeInput) {
                    statusTracker.activeInput = trackerActiveInput;
                    hasActiveInputChanged = true;
                }

                statusTrackerLogger.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", hasActiveInputChanged, statusTracker.firstDeviceStatusUpdate);

                if (statusCallbacks != null && (hasActiveInputChanged || statusTracker.firstDeviceStatusUpdate)) {
                    statusCallbacks.onActiveInputChanged();
                }

                boolean hasStandbyStateChanged = false;
                int trackerStandbyState = event.standbyState;
                // Standby follows the active-input rule: any differing int is stored and flagged.
                if (trackerStandbyState != statusTracker.standbyState) {
                    statusTracker.standbyState = trackerStandbyState;
                    hasStandbyStateChanged = true;
                }

                statusTrackerLogger.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", hasStandbyStateChanged, statusTracker.firstDeviceStatusUpdate);

                if (statusCallbacks != null && (hasStandbyStateChanged || statusTracker.firstDeviceStatusUpdate)) {
                    statusCallbacks.onStandbyStateChanged();
                }

                // The input state is stored without any callback.
                final InputState trackerInputState = statusTracker.inputState;
                if (!ObjectUtils.equal(trackerInputState, other2)) {
                    statusTracker.inputState = other2;
                }

                // Cleared only after all three checks, so each of them sees the first update.
                statusTracker.firstDeviceStatusUpdate = false;
                break;
            case 10:
                // Applies the first-update rule of kind 9 to the application status alone; payload
                // holds the tracker and target the event.
                DeviceStatusHolder appStatusHolder = (DeviceStatusHolder) payload;
                DeviceStatusTracker statusTrackerT = appStatusHolder.tracker;
                AppStatusEvent appStatusEvent = (AppStatusEvent) target;
                StatusLogger logger = DeviceStatusTracker.LOGGER;
                final String packageName = appStatusEvent.applicationStatus;
                boolean hasAppStatusChanged = false;
                // A null application status equals a stored null, so it counts as unchanged.
                if (!ObjectUtils.equal(packageName, statusTrackerT.applicationStatus)) {
                    statusTrackerT.applicationStatus = packageName;
                    hasAppStatusChanged = true;
                }
                DeviceStatusTracker.LOGGER.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", hasAppStatusChanged, statusTrackerT.firstApplicationStatusUpdate);
                final StatusCallbacks callbacksT = statusTrackerT.callbacks;
                // A null callbacks object skips the report, but the flag below is cleared either
                // way.
                if (callbacksT != null && (hasAppStatusChanged || statusTrackerT.firstApplicationStatusUpdate)) {
                    callbacksT.onApplicationStatusChanged();
                }
                // After this, onApplicationStatusChanged fires only on real changes.
                statusTrackerT.firstApplicationStatusUpdate = false;
                break;
            case 11:
                // Unlike kinds 12 and 13, the listener gets the whole result, success or failure,
                // without it being unpacked.
                TaskHolder taskHolder5 = (TaskHolder) target;
                // The listener is called while holding the holder's lock.
                synchronized (taskHolder5.lock) {
                    ((ResultListener) taskHolder5.listener).onComplete((TaskResult) payload);
                }
                break;
            case 12:
                // Cases 12 and 13 expect a TaskHolder whose listener matches the failure or
                // success path.
                notifyFailure();
                break;
            case 13:
                notifySuccess();
                break;
            case 14:
                io.realm.s_2 tVersionId = (io.realm.s_2) target;
                final androidx.fragment.app.v0_2 o = tVersionId.r;
                final io.realm.d_2 tRealm = tVersionId.t;
                // A closed realm skips the wait and runs o.j() at once.
                if (tRealm.isClosed()) {
                    o.j();
                } else {
                    io.realm.internal.t_2 version = tRealm.s.getVersionID();
                    final io.realm.internal.t_2 other3 = (io.realm.internal.t_2) payload;
                    // For example, a realm version of 5 against a payload version of 7 waits for a
                    // transaction; 7 or 8 against 7 runs o.j() at once.
                    long versionValue = version.o;
                    // A transaction callback is added only when the realm's version is strictly
                    // older than the payload version. Any equal or newer version runs o.j() right
                    // away.
                    if (versionValue <= other3.o && versionValue < other3.o) {
                        tRealm.s.realmNotifier.addTransactionCallback(new androidx.activity.j_2(19, this));
                    } else {
                        o.j();
                    }
                }
                break;
            case 15:
                ((io.realm.s_2) target).getClass();
                // This case always throws, wrapping the payload as the cause.
                throw new RealmException("Async transaction failed", (Throwable) payload);
            case 16:
                // payload is the repository that holds the optional callback, and target is the
                // typeface to deliver.
                ContentRepository imageRequestPosition = (ContentRepository) payload;
                Typeface typeface = (Typeface) target;
                TypefaceCallback typefaceCallback = (TypefaceCallback) imageRequestPosition.fontCallback;
                // The font callback is optional, and with none the typeface is dropped.
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceRetrieved(typeface);
                }
                break;
            case 18:
                BundleHandler bundleHandler = (BundleHandler) payload;
                // The bundle in target reaches the dispatcher only through the WorkFunction built
                // below.
                Bundle bundle = (Bundle) target;
                EventDispatcher eventDispatcherG = bundleHandler.dispatcher;
                eventDispatcherG.getClass();
                // The callback runs only when the dispatcher returns true. A null result would
                // fail on unboxing.
                if (((Boolean) eventDispatcherG.execute(new WorkFunction(eventDispatcherG, 9, bundle))).booleanValue()) {
                    bundleHandler.callback.onHandled();
                }
                break;
            case 19:
                IntentHandler intentHandler = (IntentHandler) payload;
                // The intent in target goes straight to the receiver of payload, with no check on
                // either.
                intentHandler.receiver.onIntent((Intent) target);
                break;
            case 20:
                // Kinds 20 and 21 are alike: origin, name and params are passed unchanged to the
                // sink's logEvent, from EventData here and MessageData next.
                EventHandler eventHandler3 = (EventHandler) payload;
                EventData eventData2 = (EventData) target;
                EventSink eventSink2 = eventHandler3.sink;
                String name5 = eventData2.name;
                eventSink2.logEvent(eventData2.origin, name5, eventData2.params);
                break;
            case 21:
                MessageHandler messageHandler4 = (MessageHandler) payload;
                MessageData messageData2 = (MessageData) target;
                final EventSink eventSink3 = messageHandler4.sink;
                final String name6 = messageData2.name;
                eventSink3.logEvent(messageData2.origin, name6, messageData2.params);
                break;
            case 22:
                // Repeats the kind 9 checks field for field on a DeviceStatusNotifier, with the
                // same 1e-7 volume tolerance and the same first-update rule.
                DeviceStatusNotifier statusNotifier = (DeviceStatusNotifier) payload;
                DeviceStatusEvent deviceStatusEvent = (DeviceStatusEvent) target;
                StatusLogger statusTrackerLogger2 = DeviceStatusNotifier.LOGGER;
                VolumeState vVolumeState = deviceStatusEvent.volumeState;
                final InputState input3 = deviceStatusEvent.inputState;
                VolumeState volumeState = statusNotifier.volumeState;
                final StatusCallbacks callbackCallback = statusNotifier.callbacks;
                if (!ObjectUtils.equal(vVolumeState, volumeState)) {
                    statusNotifier.volumeState = vVolumeState;
                    callbackCallback.onVolumeStateChanged();
                }
                boolean hasChanged = false;
                double notifierVolume = deviceStatusEvent.volume;
                if (!Double.isNaN(notifierVolume) && Math.abs(notifierVolume - statusNotifier.volume) > 0.0000001d) {
                    statusNotifier.volume = notifierVolume;
                    hasChanged = true;
                }
                boolean notifierMuted = deviceStatusEvent.muted;
                if (notifierMuted != statusNotifier.muted) {
                    statusNotifier.muted = notifierMuted;
                    hasChanged = true;
                }
                Double.isNaN(deviceStatusEvent.volumeIncrement);
                StatusLogger statusNotifierTLogger2 = DeviceStatusNotifier.LOGGER;
                statusNotifierTLogger2.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", hasChanged, statusNotifier.firstDeviceStatusUpdate);
                if (callbackCallback != null && (hasChanged || statusNotifier.firstDeviceStatusUpdate)) {
                    callbackCallback.onVolumeChanged();
                }
                boolean hasActiveInputChanged2 = false;
                int notifierActiveInput = deviceStatusEvent.activeInput;
                if (notifierActiveInput != statusNotifier.activeInput) {
                    statusNotifier.activeInput = notifierActiveInput;
                    hasActiveInputChanged2 = true;
                }
                statusNotifierTLogger2.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", hasActiveInputChanged2, statusNotifier.firstDeviceStatusUpdate);
                if (callbackCallback != null && (hasActiveInputChanged2 || statusNotifier.firstDeviceStatusUpdate)) {
                    callbackCallback.onActiveInputChanged();
                }
                boolean hasStandbyStateChanged2 = false;
                int notifierStandbyState = deviceStatusEvent.standbyState;
                if (notifierStandbyState != statusNotifier.standbyState) {
                    statusNotifier.standbyState = notifierStandbyState;
                    hasStandbyStateChanged2 = true;
                }
                statusNotifierTLogger2.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", hasStandbyStateChanged2, statusNotifier.firstDeviceStatusUpdate);
                if (callbackCallback != null && (hasStandbyStateChanged2 || statusNotifier.firstDeviceStatusUpdate)) {
                    callbackCallback.onStandbyStateChanged();
                }
                final InputState notifierInputState = statusNotifier.inputState;
                if (!ObjectUtils.equal(notifierInputState, input3)) {
                    statusNotifier.inputState = input3;
                }
                // As in kind 9, the flag is cleared only after all three checks have had the first
                // update.
                statusNotifier.firstDeviceStatusUpdate = false;
                break;
            case 23:
                // The notifier's copy of kind 10: a changed or first application status fires
                // onApplicationStatusChanged once.
                DeviceStatusNotifier statusNotifierT = (DeviceStatusNotifier) payload;
                AppStatusEvent appStatusEvent3 = (AppStatusEvent) target;
                StatusLogger statusTrackerLogger3 = DeviceStatusNotifier.LOGGER;
                String name8 = appStatusEvent3.applicationStatus;
                boolean hasChanged2 = false;
                if (!ObjectUtils.equal(name8, statusNotifierT.applicationStatus)) {
                    statusNotifierT.applicationStatus = name8;
                    hasChanged2 = true;
                }
                DeviceStatusNotifier.LOGGER.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", hasChanged2, statusNotifierT.firstApplicationStatusUpdate);
                final StatusCallbacks callbacks = statusNotifierT.callbacks;
                if (callbacks != null && (hasChanged2 || statusNotifierT.firstApplicationStatusUpdate)) {
                    callbacks.onApplicationStatusChanged();
                }
                // Cleared whether or not a callback fired.
                statusNotifierT.firstApplicationStatusUpdate = false;
                break;
            case 24:
                // put can wait; target holds the queue and payload the message to add.
                try {
                    ((MessageQueueHolder) target).queue.put((QueuedMessage) payload);
                } catch (InterruptedException e2) {
                    // The interrupt flag is set again so code further up the thread can still see
                    // the interruption.
                    Thread.currentThread().interrupt();
                }
                break;
            case 25:
                // target is the behavior whose helper drives the settle, and payload is the view
                // this runnable is posted to.
                AnimationHelper animationHelper = ((SwipeDismissBehavior) target).a;
                // Reposts itself on every animation frame until settling stops or no helper is
                // set.
                if (animationHelper != null && animationHelper.continueSettling()) {
                    ((View) payload).postOnAnimation(this);
                }
                break;
            case 26:
                // target is the worker thread, and its taskQueue decides whether the loop must
                // give up the thread.
                WorkerThread workerThread = (WorkerThread) target;
                TaskQueue taskQueue = workerThread.taskQueue;
                // count counts the tasks taken from the thread. After the first task and 15 more
                // have run, the 16th fetch brings count to 16, so the yield check can hand back
                // the 17th task; while no dispatch is needed, the check repeats after every later
                // task.
                int count = 0;
                // Runs the payload task and then keeps taking tasks from the worker thread. A
                // throwing task is logged and does not stop the loop.
                while (true) {
                    try {
                        ((Runnable) payload).run();
                    } catch (Throwable th) {
                        LogSink.handleException(LogTag.INSTANCE, th);
                    }
                    Runnable next = workerThread.nextTask();
                    if (next == null) {
                        break;
                    }
                    // The next task becomes the payload, so a reposted runnable resumes with the
                    // task not yet run.
                    payload = next;
                    // After 16 tasks, hand the rest back to the queue if it wants to dispatch
                    if (++count >= 16 && taskQueue.isDispatchNeeded()) {
                        taskQueue.dispatch(workerThread, this);
                        break;
                    }
                }
                break;
            case 28:
                final WorkerRunner workerRunner = (WorkerRunner) target;
                // Work already holding a result is not started again.
                if (workerRunner.future.value instanceof WorkerResult) {
                    break;
                }
                // payload's get() runs before the worker starts; any throwable from it or from
                // starting the worker goes to setException, and then the worker is not started.
                try {
                    ((PendingFuture) payload).get();
                    WorkLogger workLogger = WorkLogger.get();
                    String tag = WorkerRunner.TAG;
                    String message = "Starting work for " + workerRunner.workDescription.workerClassName;
                    workLogger.debug(tag, message);
                    final PendingFuture startFuture = workerRunner.worker.c();
                    workerRunner.future.setFuture(startFuture);
                } catch (Throwable th) {
                    workerRunner.future.setException(th);
                }
                break;
            default:
                // payload is the work name used in the log messages, and target is the runner
                // whose future is read.
                final String text = (String) payload;
                final WorkerRunner runner = (WorkerRunner) target;
                final WorkDescription workDescription = runner.workDescription;
                try {
                    // The outcome of get() picks the branch: a stored result, a logged null, a
                    // logged cancellation or a logged failure.
                    WorkResultValue resultValue = (WorkResultValue) runner.future.get();
                    // A null result leaves runner.result unchanged, and that counts as failure.
                    if (resultValue == null) {
                        WorkLogger.get().warning(WorkerRunner.TAG, workDescription.workerClassName + " returned a null result. Treating it as a failure.");
                    } else {
                        WorkLogger.get().debug(WorkerRunner.TAG, workDescription.workerClassName + " returned a " + resultValue + ".");
                        runner.result = resultValue;
                    }
                } catch (CancellationException e) {
                    WorkLogger cancelLogger = WorkLogger.get();
                    String cancelTag = WorkerRunner.TAG;
                    String cancelMessage = text + " was cancelled";
                    // Cancellation is logged at info level only when the logger's minimum level is
                    // at or below Log.INFO, which is 4.
                    if (cancelLogger.minLevel <= 4) {
                        Log.i(cancelTag, cancelMessage, e);
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // Interruption and execution failures share one error log and leave
                    // runner.result as it was.
                    WorkLogger.get().error(WorkerRunner.TAG, text + " failed because it threw an exception/error", e);
                } finally {
                    // Runs on every path, including cancellation and failure.
                    runner.onWorkFinished();
                }
                break;
    } }

    /**
     * The listener gets the task's result while holding the holder's lock.
     */
    private void notifySuccess() {
        TaskHolder taskHolder = (TaskHolder) target;
        synchronized (taskHolder.lock) {
            ((SuccessListener) taskHolder.listener).onSuccess(((TaskResult) payload).getResult());
        }
    }

    /**
     * The exception is sent to ErrorLogger before the listener sees it, both under the holder's
     * lock.
     */
    private void notifyFailure() {
        TaskHolder taskHolder = (TaskHolder) target;
        synchronized (taskHolder.lock) {
            FailureListener failureListener = (FailureListener) taskHolder.listener;
            Exception exception = ((TaskResult) payload).getException();
            // The exception is logged first, so it is recorded even if onFailure throws.
            ErrorLogger.log(exception);
            failureListener.onFailure(exception);
        }
    }
}

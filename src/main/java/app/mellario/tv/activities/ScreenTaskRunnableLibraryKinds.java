/*
 * Maps a stored task id to one of many small jobs on a single target object; each case casts that
 * target to the type it expects and returns when done. Most cases act inline. The Room refresh
 * goes through b(), which reads and resets the modification log through a() and then notifies
 * observers, and the two asset pack listener cases and the scheduler case go through c(), d() and
 * e(). The jobs include a scrollbar fade, a date picker range update, a scan of installed asset
 * packs followed by a version sync, a worker run that reports either its result or its failure,
 * and a bottom sheet settle step.
 */
package androidx.activity;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView$SearchAutoComplete;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.i0_2;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.f0_2;
import androidx.leanback.widget.picker.DatePicker;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.work.Worker;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.play.core.assetpacks.bs;

import j9.AssetPackService;
import j9.InstalledPacksSync;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

import m.DrawableStateView;

/*
 * Companion of androidx.activity.j_2: the library roles that R8 merged into that Runnable, kept
 * here as the first commit has them, with the helpers a()-e() and the Play Core constructor:
 * kind 0 androidx.activity onBackPressed fallback; 2-3 androidx.fragment; 4, 5 and 11 leanback
 * (GridLayoutManager, SearchBar, DatePicker); 6 LiveData postValue; 9 RecyclerView FastScroller;
 * 10 StaggeredGridLayoutManager; 12 with a() and b() Room InvalidationTracker refresh; 13 Glide
 * RequestManager; 14 and 19 Realm async transaction; 15 and 20 unidentified; 16 Material
 * TextInputLayout end icon; 17, 25, 26 and 27 appcompat (DrawableContainer, DropDownListView,
 * SearchView, Toolbar); 21-23 with c() and d() Play Core asset packs; 24 with e() an unidentified
 * scheduler; 28 WorkManager Worker; default Material BottomSheetBehavior settle. Only the
 * libraries themselves create these kinds, and their code needs library-internal classes that
 * have no public counterpart, so this file is kept out of the build (pom.xml). j_2 keeps the app
 * kinds 7 and 8 (player progress polls) and 18 (debounced channel search), and kind 1.
 */
final class j_2LibraryKinds {

    static final class j_2 {
    /**
     * run() switches on the taskId stored in o, and every case and helper casts the target stored
     * in p to its own type, so the id and the target must match or the cast fails.
     */
    public j_2(Object target, bs marker, int taskId) {
        o = taskId;
        p = target;
    }
    }

    /**
     * Holds the read side of the database close lock for the whole refresh, so the database cannot
     * be closed midway. The checks then return early if the tracker is not initialized, if no
     * refresh is pending, or if a transaction is already open on the writable database.
     */
    private final void b() {
        c4.TableChangeTracker tracker = (c4.TableChangeTracker) p;
        Lock readLock = tracker.database.closeLock.readLock();
        za.NullChecks.checkValueNotNull("readWriteLock.readLock()", readLock);
        readLock.lock();
        // Every path that reaches the observer loop sets invalidatedTables, either from a() or as
        // the empty set in a catch, while the early returns inside the try notify no one.
        Set invalidatedTables;
        try {
            if (!tracker.ensureInitialized()) {
                // Returning here still releases the read lock through the finally block and
                // notifies no observers.
                return;
            }
            // The pending flag is cleared atomically, so of several queued runs only one does the
            // refresh. The flag stays cleared even when a later check returns.
            if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                return;
            }
            if (tracker.database.getOpenHelper().getWritableDatabase().inTransaction()) {
                return;
            }
            h4.SqlDatabase writableDatabase = tracker.database.getOpenHelper().getWritableDatabase();
            // Reading the log and resetting it run in one transaction, so rows flagged between the
            // query and the reset are not lost.
            writableDatabase.beginTransaction();
            try {
                // If a() throws IllegalStateException because the reset statement is missing, the
                // catch below logs it and the refresh counts as having no changes.
                invalidatedTables = a();
                writableDatabase.setTransactionSuccessful();
            } finally {
                // endTransaction in finally closes the transaction on every path, and when a()
                // throws, setTransactionSuccessful is skipped, so the work is rolled back.
                writableDatabase.endTransaction();
            }
        } catch (IllegalStateException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
            // A closed database is not fatal. It is logged and treated as no changes, so no
            // observer is notified.
            invalidatedTables = ma.EmptySetSingleton.INSTANCE;
        } catch (SQLiteException e) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
            invalidatedTables = ma.EmptySetSingleton.INSTANCE;
        } finally {
            // The read lock is released before observers run, so observer callbacks never hold off
            // closing the database.
            readLock.unlock();
        }
        // For example, if a() returns ids {1, 3}, each registered observer gets onInvalidated with
        // {1, 3}, and an empty set notifies nobody.
        if (!invalidatedTables.isEmpty()) {
            // Every observer receives the same set and is called while the observer map's monitor
            // is held.
            synchronized (tracker.observerMap) {
                // The loop ends through the return inside the synchronized block once the iterator
                // is exhausted, which also releases the monitor.
                Iterator it = tracker.observerMap.iterator();
                while (true) {
                    o.EntryIterator entryIterator = (o.EntryIterator) it;
                    if (!entryIterator.hasNext()) {
                        return;
                    }
                    ((c4.TableObserver) ((Map.Entry) entryIterator.next()).getValue()).onInvalidated(invalidatedTables);
                }
            }
        }
    }

    /**
     * Works on a copy of the listeners taken under the handler's monitor, so later changes to the
     * set do not affect this call. An empty set is the only case that returns normally.
     */
    private final void c() {
        j9.BundleHandler handler = (j9.BundleHandler) p;
        // The monitor is held only while copying and checking, and it is released even when the
        // check throws.
        synchronized (handler) {
            // The copy's iteration order is unspecified, so which entry is examined first is
            // arbitrary.
            Iterator it = new HashSet<>(handler.listeners).iterator();
            if (it.hasNext()) {
                // A null entry throws NullPointerException, any other entry fails the cast.
                if (it.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    /**
     * Works on a copy of the listeners taken under the registry's monitor. An empty set is the
     * only case that returns normally.
     */
    private final void d() {
        j9.ListenerRegistry registry = (j9.ListenerRegistry) p;
        synchronized (registry) {
            Iterator it = new HashSet<>(registry.listeners).iterator();
            if (it.hasNext()) {
                // A null entry throws NullPointerException, any other entry fails the cast.
                if (it.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }

    /**
     * Nothing is scheduled when isReady() reports false, and the method then returns without other
     * work.
     */
    private final void e() {
        l7.SyncScheduler scheduler = (l7.SyncScheduler) p;
        // Readiness is checked and scheduling is done under the shared lock, so the state cannot
        // change between the two.
        synchronized (l7.SyncScheduler.LOCK) {
            if (scheduler.isReady()) {
                scheduler.schedule(15);
            }
        }
    }

    /**
     * Collects the first-column ids of rows flagged invalidated = 1. When there are none, the
     * table is left untouched. Otherwise the reset statement runs so the same rows are not
     * reported again. It expects to run inside a transaction, as in b().
     */
    public na.BuildableSet a() {
        c4.TableChangeTracker tracker = (c4.TableChangeTracker) p;
        na.BuildableSet invalidatedIds = new na.BuildableSet();
        // Only column 0 of each row is read, so the collected ids depend on that column being
        // first in the table.
        Cursor cursor = tracker.database.query(new androidx.emoji2.text.s_2("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 1));
        try {
            while (cursor.moveToNext()) {
                invalidatedIds.add(cursor.getInt(0));
            }
        } catch (Throwable th) {
            // f_2.d receives the cursor and the throwable before the original is rethrown, and the
            // cursor.close() call below runs only when the loop finishes normally.
            com.bumptech.glide.f_2.d(cursor, th);
            throw th;
        }
        cursor.close();
        na.BuildableSet built = i7.SetBuilders.build(invalidatedIds);
        // The double negation makes this true when the built set is empty.
        if (!(!built.backingMap.isEmpty())) {
            return built;
        }
        // The reset statement must exist by the time anything is invalidated. A missing statement
        // throws instead of leaving the flags set.
        if (tracker.resetStatement == null) {
            throw new IllegalStateException("Required value was null.");
        }
        h4.SqlStatement statement = tracker.resetStatement;
        if (statement == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        // The reset runs inside the caller's transaction, so it is committed together with the
        // read only when b() marks that transaction successful.
        statement.execute();
        return built;
    }

    /**
     * Ids not listed here, including 1, 7, 8 and 18, fall through to the bottom sheet settle in
     * default. columnIndex starts at 2 because case 11 walks its three date columns from the last
     * index down.
     */
    public final void run() { int id = o;
        int columnIndex = 2;
        switch (id) {
            case 0:
                // Only these two exact messages are swallowed: one raised once state has been
                // saved, one raised when the host is gone. Any other IllegalStateException or
                // NullPointerException propagates, and a reworded message is no longer suppressed.
                try {
                    n_2.g((n_2) p);
                } catch (IllegalStateException e) {
                    // TextUtils.equals matches two nulls, but the expected text is never null, so
                    // an exception with a null message is always rethrown.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(),
                            "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                }
                // This return is reached both after normal completion and after one of the two
                // messages was swallowed.
                return;
            case 2:
                {
                    androidx.fragment.app.s_2 fragment = (androidx.fragment.app.s_2) p;
                    if (fragment.V != null) {
                        fragment.g();
                    }
                    return;
                }
            case 3:
                {
                    ((i0_2) p).x(true);
                    return;
                }
            case 4:
                ((androidx.leanback.widget.p_2) p).C0();
                return;
            case 5:
                {
                    SearchBar searchBar = ((f0_2) p).a;
                    // Set before the focus request, so anything the focus change triggers already
                    // sees it as true.
                    searchBar.x = true;
                    searchBar.p.requestFocus();
                    return;
                }
            case 6:
                {
                    Object pending;
                    // The pending value is taken and f reset to k under lock a. e() then runs
                    // outside the lock, so a new value posted meanwhile is not blocked and is kept
                    // for a later run.
                    synchronized (((androidx.lifecycle.y_2) p).a) {
                        pending = ((androidx.lifecycle.y_2) p).f;
                        ((androidx.lifecycle.y_2) p).f = androidx.lifecycle.y_2.k;
                    }
                    ((androidx.lifecycle.y_2) p).e(pending);
                    return;
                }
            case 9:
                {
                    b4.ScrollbarFader fader = (b4.ScrollbarFader) p;
                    ValueAnimator animator = fader.fadeAnimator;
                    int state = fader.animationState;
                    // In state 1 the running animation is cancelled first, and in state 2 the fade
                    // starts directly. Any other state leaves the animator alone.
                    if (state != 1) {
                        if (state != 2) {
                            return;
                        }
                    } else {
                        animator.cancel();
                    }
                    // Setting state 3 before start() means another run of this task in state 3
                    // leaves the animator untouched.
                    fader.animationState = 3;
                    // Fades from the current animated value down to 0 over 500 ms. The value is
                    // cast to Float, so the animator must hold float values.
                    animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0F);
                    animator.setDuration(500);
                    animator.start();
                    return;
                }
            case 10:
                {
                    ((StaggeredGridLayoutManager) p).S0();
                    return;
                }
            case 11:
                {
                    // Holds each date field's column position in q, where a negative value means
                    // the field has no column. Columns are processed from index 2 down to 0, so a
                    // column's range depends on the columns handled before it.
                    int[] columns = new int[3];
                    DatePicker picker = (DatePicker) p;
                    // columns holds I, H and J at indexes 0, 1 and 2, matching the index used to
                    // pick each calendar field from Q.
                    columns[0] = picker.I;
                    columns[1] = picker.H;
                    columns[2] = picker.J;
                    // These stay 1 while every field handled so far equals the corresponding field
                    // of M (or N). While that holds, this column's bound comes from M (or N);
                    // otherwise it is the calendar's actual minimum (or maximum).
                    int atMinSoFar = 1;
                    int atMaxSoFar = 1;
                    for (; columnIndex >= 0; columnIndex--) {
                        int column = columns[columnIndex];
                        if (column >= 0) {
                            int calendarField = DatePicker.Q[columnIndex];
                            ArrayList columnList = picker.q;
                            c1.ColumnValues values;
                            if (columnList == null) {
                                values = null;
                            } else {
                                values = (c1.ColumnValues) columnList.get(column);
                            }
                            int minChanged;
                            if (atMinSoFar != 0) {
                                int min = picker.M.get(calendarField);
                                if (min == values.min) {
                                    minChanged = 0;
                                } else {
                                    values.min = min;
                                    minChanged = 1;
                                }
                            } else {
                                int actualMinimum = picker.O.getActualMinimum(calendarField);
                                if (actualMinimum == values.min) {
                                    minChanged = 0;
                                } else {
                                    values.min = actualMinimum;
                                    minChanged = 1;
                                }
                            }
                            int maxChanged;
                            if (atMaxSoFar != 0) {
                                int max = picker.N.get(calendarField);
                                if (max == values.max) {
                                    maxChanged = 0;
                                } else {
                                    values.max = max;
                                    maxChanged = 1;
                                }
                            } else {
                                int actualMaximum = picker.O.getActualMaximum(calendarField);
                                if (actualMaximum == values.max) {
                                    maxChanged = 0;
                                } else {
                                    values.max = actualMaximum;
                                    maxChanged = 1;
                                }
                            }
                            int changed = minChanged | maxChanged;
                            // Updated after this column's range is set, so it only affects the
                            // columns that follow.
                            atMinSoFar &= picker.O.get(calendarField) == picker.M.get(calendarField) ? 1 : 0;
                            atMaxSoFar &= picker.O.get(calendarField) == picker.N.get(calendarField) ? 1 : 0;
                            // changed is the OR of both flags, so a(...) runs only when min or max
                            // was rewritten for this column.
                            if (changed != 0) {
                                picker.a(columns[columnIndex], values);
                            }
                            int columnPosition = columns[columnIndex];
                            int current = picker.O.get(calendarField);
                            c1.ColumnValues currentValues = (c1.ColumnValues) picker.q.get(columnPosition);
                            // The column is updated only when its current value changes, so
                            // repeated runs with the same O leave the selection alone.
                            if (currentValues.current != current) {
                                currentValues.current = current;
                                androidx.leanback.widget.f_2 grid = (VerticalGridView) picker.p.get(columnPosition);
                                // A column with no grid in p still records its new current value,
                                // and only the selection change is skipped.
                                if (grid != null) {
                                    // The row is the value's offset from the column minimum. With
                                    // current 15 and min 1, row 14 is selected.
                                    grid.setSelectedPosition(current - ((c1.ColumnValues) picker.q.get(columnPosition)).min);
                                }
                            }
                        }
                    }
                    return;
                }
            case 12:
                b();
                return;
            case 13:
                {
                    com.bumptech.glide.o_2 request = (com.bumptech.glide.o_2) p;
                    request.q.m(request);
                    return;
                }
            case 14:
                // Priority 10 is THREAD_PRIORITY_BACKGROUND. It applies to the calling thread and
                // stays in effect after this task returns.
                android.os.Process.setThreadPriority(10);
                ((io.realm.s_2) p).run();
                return;
            case 15:
                ((g2.DeferredAction) p).perform();
                return;
            case 16:
                {
                    View endIconView = ((TextInputLayout) p).q.u;
                    endIconView.performClick();
                    // Skips the state transition animation, so the drawables show the post-click
                    // state at once.
                    endIconView.jumpDrawablesToCurrentState();
                    return;
                }
            case 17:
                {
                    h.ContainerDrawable drawable = (h.ContainerDrawable) p;
                    drawable.animate(true);
                    drawable.invalidateSelf();
                    return;
                }
            case 19:
                ((io.realm.s_2) ((app.mellario.tv.activities.RealmTaskHolder) p).realmTask).r.j();
                return;
            case 20:
                ((j7.ToggleController) p).setState(false);
                return;
            case 21:
                c();
                return;
            case 22:
                d();
                return;
            case 23:
                {
                    InstalledPacksSync sync = (InstalledPacksSync) p;
                    k9.LazyProvider serviceProvider = sync.serviceProvider;
                    k9.LazyProvider executorProvider = sync.executorProvider;
                    // The service is fetched before the scan, so it is obtained even when no pack
                    // is found.
                    AssetPackService service = (AssetPackService) serviceProvider.get();
                    j9.AssetPackStorage storage = sync.storage;
                    HashMap versions = new HashMap<>();
                    androidx.emoji2.text.s_2 log = j9.AssetPackStorage.LOG;
                    HashMap locations = new HashMap<>();
                    // An IOException stops the scan but keeps the packs found so far, and they are
                    // still synced. Packs with no path or no assets directory are left out.
                    try {
                        ArrayList packDirs = storage.listPackDirs();
                        int size = packDirs.size();
                        int index = 0;
                        while (index < size) {
                            Object entry = packDirs.get(index);
                            index++;
                            File file = (File) entry;
                            // A pack whose name yields no path is skipped without a log entry, and
                            // only a missing assets directory is logged.
                            String packPath = storage.findPackPath(file.getName());
                            j9.PackLocation location;
                            if (packPath == null) {
                                location = null;
                            } else {
                                File assetsDir = new File(packPath, "assets");
                                if (!assetsDir.isDirectory()) {
                                    log.f("Failed to find assets directory: %s", assetsDir);
                                    location = null;
                                } else {
                                    // getCanonicalPath can throw IOException, which ends the whole
                                    // scan through the catch below rather than skipping just this
                                    // pack.
                                    String canonicalPath = assetsDir.getCanonicalPath();
                                    location = new j9.PackLocation(packPath, canonicalPath);
                                }
                            }
                            if (location != null) {
                                locations.put(file.getName(), location);
                            }
                        }
                    } catch (IOException e) {
                        log.f("Could not process directory while scanning installed packs: %s", e);
                    }
                    for (String packName : (Set<String>) locations.keySet()) {
                        // The result is narrowed to int to name the version subdirectory, whose
                        // maxVersion is then stored under the pack name.
                        int version = (int) j9.AssetPackStorage.maxVersion(new File(storage.getPacksDir(), packName));
                        versions.put(packName, j9.AssetPackStorage.maxVersion(new File(new File(storage.getPacksDir(), packName), String.valueOf(version))));
                    }
                    // The sync is sent even when the map is empty.
                    i8.PendingTask task = service.syncPackVersions(versions);
                    // executorProvider.get() is called once for each listener, so the success
                    // listener and the completion listener each use whatever executor the provider
                    // returns at that call.
                    task.addSuccessListener((Executor) executorProvider.get(), new fragments.CallbackAdapter(9, storage));
                    Executor executor = (Executor) executorProvider.get();
                    n7.ResultCallback callback = new n7.ResultCallback(29);
                    i8.CompletionListener listener = new i8.CompletionListener(executor, callback);
                    ((com.bumptech.glide.manager.t_2) task.listenerQueue).f(listener);
                    task.flushListeners();
                    return;
                }
            case 24:
                e();
                return;
            case 25:
                {
                    DrawableStateView view = (DrawableStateView) p;
                    // Cleared before the update, so the view holds no pending task while its state
                    // is refreshed and a new one can be posted.
                    view.pendingRunnable = null;
                    view.drawableStateChanged();
                    return;
                }
            case 26:
                {
                    SearchView$SearchAutoComplete autoComplete = (SearchView$SearchAutoComplete) p;
                    if (autoComplete.t) {
                        ((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
                        // Cleared after showing the keyboard, so a repeated run does nothing.
                        autoComplete.t = false;
                    }
                    return;
                }
            case 27:
                {
                    ActionMenuView menuView = ((Toolbar) p).o;
                    // With no menu view or no presenter, nothing happens and no error is raised.
                    if (menuView != null) {
                        m.OverflowMenuPresenter presenter = menuView.H;
                        if (presenter != null) {
                            presenter.showOverflowMenu();
                        }
                    }
                    return;
                }
            case 28:
                {
                    Worker worker = (Worker) p;
                    // Any Throwable, including Errors, goes to s.j, so this task never throws.
                    try {
                        // The result reaches s.i only when f() returns, and an exception thrown by
                        // s.i itself is also caught and passed to s.j.
                        o4.WorkResult result = worker.f();
                        worker.s.i(result);
                    } catch (Throwable th) {
                        worker.s.j(th);
                    }
                    return;
                }
            default:
                {
                    e9.SettleRunnable settler = (e9.SettleRunnable) p;
                    // Cleared first, so settleTo can post this runnable again while settling
                    // continues.
                    settler.isPosted = false;
                    BottomSheetBehavior behavior = (BottomSheetBehavior) settler.behavior;
                    s0.DragHelper dragHelper = behavior.O;
                    // A null O counts as settling finished, so only the check of N decides whether
                    // C is called.
                    if (dragHelper != null && dragHelper.continueSettling()) {
                        settler.settleTo(settler.targetState);
                    } else if (behavior.N == 2) {
                        behavior.C(settler.targetState);
                    }
                    return;
                }
        }
    }
}

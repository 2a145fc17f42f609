package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for Realm (io.realm.Realm), whose real library needs native code that cannot load here.
 * One in-memory store per process holds the stored objects by class, in insertion order. Writes
 * happen inside transactions (executeTransaction at once, executeTransactionAsync after the
 * current message of the caller's Looper, then its OnSuccess); a failed transaction puts
 * the tables back as they were. Results of queries are live: after each commit they are
 * re-evaluated on the main thread and their change listeners are told. Writes on the UI thread
 * are allowed (allowWritesOnUiThread).
 */
public class Realm {
    /** The stored objects of every class. */
    static final class Store {
        private final Map<Class<?>, List<Object>> tables = new HashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();

        synchronized List<Object> rows(Class<?> clazz) {
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                if (clazz.isAssignableFrom(table.getKey())) {
                    rows.addAll(table.getValue());
                }
            }
            return rows;
        }

        synchronized void add(Object object) {
            List<Object> table = tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(object.getClass(), table);
            }
            if (!containsSame(table, object)) {
                table.add(object);
            }
        }

        synchronized boolean remove(Object object) {
            List<Object> table = tables.get(object.getClass());
            if (table == null) {
                return false;
            }
            for (Iterator<Object> it = table.iterator(); it.hasNext(); ) {
                if (it.next() == object) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }

        synchronized boolean contains(Object object) {
            List<Object> table = tables.get(object.getClass());
            return table != null && containsSame(table, object);
        }

        synchronized void clear(Class<?> clazz) {
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                if (clazz.isAssignableFrom(table.getKey())) {
                    table.getValue().clear();
                }
            }
        }

        synchronized Map<Class<?>, List<Object>> snapshot() {
            Map<Class<?>, List<Object>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                copy.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            return copy;
        }

        synchronized void restore(Map<Class<?>, List<Object>> copy) {
            tables.clear();
            tables.putAll(copy);
        }

        synchronized void register(RealmResults<?> results) {
            liveResults.add(new WeakReference<RealmResults<?>>(results));
        }

        synchronized List<RealmResults<?>> live() {
            List<RealmResults<?>> live = new ArrayList<>();
            for (Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else {
                    live.add(results);
                }
            }
            return live;
        }

        private static boolean containsSame(List<Object> table, Object object) {
            for (Object row : table) {
                if (row == object) {
                    return true;
                }
            }
            return false;
        }
    }

    private static Store store;
    private static Realm defaultInstance;

    Realm() {
    }

    static synchronized Store store() {
        if (store == null) {
            store = new Store();
        }
        return store;
    }

    /** Prepares the store; the app calls it once from Application.onCreate. */
    public static synchronized void init(Context context) {
        // The context is ignored here, unlike Realm.init, which uses it to load the native library
        // and set up the default configuration.
        store();
    }

    /** The Realm of the default configuration (one per process here). */
    public static synchronized Realm getDefaultInstance() {
        // Every thread gets this one instance and nothing counts or closes it, unlike Realm, whose
        // instances each belong to one thread and are reference-counted until closed.
        if (defaultInstance == null) {
            store();
            defaultInstance = new Realm();
        }
        return defaultInstance;
    }

    /** A query over the stored objects of clazz. */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(clazz);
    }

    public boolean isInTransaction() {
        return store().writeLock.isHeldByCurrentThread();
    }

    /** Runs the transaction now, on this thread; a thrown exception cancels its changes. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Store s = store();
        if (s.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        s.writeLock.lock();
        Map<Class<?>, List<Object>> before = s.snapshot();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            s.restore(before);
            throw e;
        } finally {
            s.writeLock.unlock();
        }
        committed();
    }

    /** Runs the transaction after the current message of the calling thread's Looper. */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * Runs the transaction after the current message of the calling thread's Looper (the main
     * Looper for a thread without one), then onSuccess (may be null). As with Realm's async
     * transactions, the change is not seen before this call returns. A failed transaction is
     * cancelled and logged; onSuccess does not run then.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        // The transaction body runs on this Looper's thread, with the main Looper as the fallback,
        // unlike Realm, which runs the body on a background thread and throws when callbacks are
        // given on a thread without a Looper.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> {
            try {
                executeTransaction(transaction);
            } catch (RuntimeException e) {
                io.realm.log.RealmLog.warn("Async transaction failed: %s", e);
                return;
            }
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
    }

    /** Stores the objects (inside a transaction). */
    public void insert(Collection<?> objects) {
        checkInTransaction();
        for (Object object : objects) {
            if (object != null) {
                // The given object itself is stored, and the same object inserted twice is kept
                // once, unlike Realm, which copies each object into a new row and leaves the
                // argument unmanaged.
                store().add(object);
            }
        }
    }

    /** Removes every stored object (inside a transaction). */
    public void deleteAll() {
        checkInTransaction();
        store().clear(Object.class);
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** After a commit the live results follow the store, on the main thread. */
    private static void committed() {
        // Every live result is refreshed on the main thread, whatever thread made it, unlike
        // Realm, which tells each listener on the Looper thread of its own results.
        final List<RealmResults<?>> live = store().live();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (RealmResults<?> results : live) {
                results.refresh(true);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (RealmResults<?> results : live) {
                    results.refresh(true);
                }
            });
        }
    }

    /** Stand-in for Realm.Transaction: the body of a write transaction. */
    public interface Transaction {
        void execute(Realm realm);

        /** Told on the caller's Looper after an async transaction committed. */
        interface OnSuccess {
            void onSuccess();
        }
    }
}

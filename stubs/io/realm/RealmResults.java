package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Realm's io.realm.RealmResults: the live result of a {@link RealmQuery}. It holds
 * the matching stored objects and follows the store after each commit (on the main thread),
 * telling its change listeners when what it holds changed.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private volatile List<E> rows;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
        this.rows = Collections.unmodifiableList(query.evaluate());
    }

    /** Re-runs the query and tells the listeners. */
    void refresh(boolean notify) {
        rows = Collections.unmodifiableList(query.evaluate());
        if (notify) {
            // A commit may also have changed fields of the same objects, so listeners are told
            // after every commit.
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
        }
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Always true here; Realm's results turn invalid once their Realm instance is closed.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /** Removes every object of these results from the store (inside a transaction). */
    @Override
    public boolean deleteAllFromRealm() {
        Realm.getDefaultInstance().checkInTransaction();
        List<E> doomed = new ArrayList<>(rows);
        for (E row : doomed) {
            Realm.store().remove(row);
        }
        rows = Collections.emptyList();
        return !doomed.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Listeners cannot be used on current thread.");
        }
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

}

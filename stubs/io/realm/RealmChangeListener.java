package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmChangeListener: told on the main thread after a committed
 * transaction changed what a {@link RealmResults} holds.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}

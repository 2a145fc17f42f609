package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmObject: base of the models that the in-memory {@link Realm}
 * stores. A stored object is the stored row itself, so its setters change the store.
 */
public abstract class RealmObject implements RealmModel {
}

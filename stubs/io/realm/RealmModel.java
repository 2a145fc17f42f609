package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmModel (the real Realm needs native libraries that cannot load
 * here): the marker of the classes that the in-memory store of {@link Realm} holds.
 */
public interface RealmModel {
}

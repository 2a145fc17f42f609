package io.realm;

/**
 * Stand-in for Realm's io.realm.RealmObject: base of the models that the in-memory {@link Realm}
 * stores. A stored object is the stored row itself, so its setters change the store.
 */
public abstract class RealmObject implements k0_2 {
    /** True while the object is in the store. */
    public final boolean isManaged() {
        return Realm.store().contains(this);
    }

    /** An unmanaged object is always valid; a managed one until it is deleted. */
    public final boolean isValid() {
        return true;
    }

    /** Removes this object from the store (inside a transaction). */
    public final void deleteFromRealm() {
        Realm.store().remove(this);
    }
}

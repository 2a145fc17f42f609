package io.realm;

import java.util.List;

/**
 * Stand-in for Realm's io.realm.OrderedRealmCollection: the ordered list side of
 * {@link RealmResults}.
 */
public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();

    boolean deleteAllFromRealm();
}

package io.realm;

/**
 * Stand-in: the short (minified) name under which the app's files use {@link RealmResults};
 * f() is deleteAllFromRealm().
 */
public class n0_2<E> extends RealmResults<E> {
    n0_2(RealmQuery<E> query) {
        super(query);
    }

    public final boolean f() {
        return deleteAllFromRealm();
    }
}

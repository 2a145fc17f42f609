package io.realm;

/**
 * Stand-in: the short (minified) name under which the app's files use {@link Realm.Transaction};
 * e(realm) is execute(realm).
 */
public interface t_2 extends Realm.Transaction {
    void e(u_2 realm);

    @Override
    default void execute(Realm realm) {
        e((u_2) realm);
    }
}

package io.realm;

import java.util.Collection;

/**
 * Stand-in: the short (minified) name under which the app's files use {@link Realm}; its short
 * members are Realm's executeTransaction (P), executeTransactionAsync (Q), where (V), insert (T) and
 * deleteAll (n).
 */
public class u_2 extends Realm {
    u_2() {
    }

    public final void P(t_2 transaction) {
        executeTransaction(transaction);
    }

    public final void Q(t_2 transaction, Realm.Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess);
    }

    public final <E extends RealmModel> RealmQuery<E> V(Class<E> clazz) {
        return where(clazz);
    }

    public final void T(Collection<?> objects) {
        insert(objects);
    }

    public final void n() {
        deleteAll();
    }
}

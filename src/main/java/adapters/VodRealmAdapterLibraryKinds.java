/*
 * Registers and removes a change listener on a Realm results object. Adding first runs two calls
 * on the Realm, one of which reports "Listeners cannot be used on current thread.", and only then
 * passes the listener on together with its results. Removing logs a warning when the Realm is
 * already closed and still passes the listener on for removal, so calling it after close does not
 * throw at that point.
 */
package adapters;

/*
 * Companion of VodRealmAdapter: the Realm internals that R8 inlined into that adapter's
 * addListener and removeListener (from RealmResults.addChangeListener/removeChangeListener: the
 * thread check, the closed-Realm warning and the observer-pair registration), kept here as the
 * first commit has them. They need Realm-internal classes that have no public counterpart, so
 * this file is kept out of the build (pom.xml); VodRealmAdapter calls the public
 * addChangeListener/removeChangeListener of the Realm stand-in in their place.
 */
final class VodRealmAdapterLibraryKinds {

    public final void addListener(OrderedRealmCollection data) {
            io.realm.d_2 realm = results.o;
            realm.c();
            ((ea.a_2) realm.s.capabilities).c("Listeners cannot be used on current thread.");

            results.p.a(results, listener);
    }

    public final void removeListener(OrderedRealmCollection data) {
            io.realm.d_2 realm = results.o;
            // A closed realm is only logged, and removal still goes ahead.
            if (realm.isClosed()) {
                RealmLog.c("Calling removeChangeListener on a closed Realm %s, make sure to close all listeners before closing the Realm.",
                        realm.q.c);
            }

            results.p.g(results, listener);
    }
}

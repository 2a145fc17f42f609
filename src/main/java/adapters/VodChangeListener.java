/*
 * Forwards every change of the watched Realm results to the adapter, which then rebinds all of its
 * rows rather than only the rows that changed.
 */
package adapters;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * VodRealmAdapter's Realm change listener: when the results it watches change (a committed
 * transaction added, removed or changed movies or series), the list is bound again.
 */
public final class VodChangeListener implements RealmChangeListener<RealmResults> {

    /**
     * The adapter to notify; this listener holds a strong reference to it for as long as the
     * listener is registered.
     */
    public final VodRealmAdapter target;

    public VodChangeListener(VodRealmAdapter vodRealmAdapter) {
        this.target = vodRealmAdapter;
    }

    @Override
    public void onChange(RealmResults results) {
        target.notifyDataSetChanged();
    }
}

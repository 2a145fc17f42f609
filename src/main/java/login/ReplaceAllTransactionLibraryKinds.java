/*
 * Groups the listener-event roles of ReplaceAllTransaction: a constructor that fixes kind 4 and
 * stores the item list, and invoke, which passes the stored list to a listener according to kind.
 */
package login;

import callbacks.Consumer;

import listeners.ItemHolder;
import listeners.Listener;

import playback.ListReceiver;

/*
 * Companion of ReplaceAllTransaction: the library roles that R8 merged into that class, kept here
 * as the first commit has them: invoke(Object) with kind 3 and its default, and the (Listener,
 * List) constructor of kind 4, media3 ExoPlayerImpl listener events (ListenerSet.Event). Only
 * media3 itself creates these kinds, and their code needs library-internal classes that have no
 * public counterpart, so this file is kept out of the build (pom.xml). ReplaceAllTransaction
 * keeps the app role (the Realm transactions of kinds 0-2).
 */
final class ReplaceAllTransactionLibraryKinds {

    static final class ReplaceAllTransaction {
    /**
     * The listener argument is not stored; kind is always 4 here.
     */
    public ReplaceAllTransaction(Listener listener, List items) {
        this.kind = 4;
        this.items = items;
    }
    }

    @Override
    public void invoke(Object listener) {
        // Kind 3 hands the stored items to a ListReceiver; every other kind only casts the
        // listener to ItemHolder and calls getClass, which throws when the listener is null or of
        // another type.
        switch(this.kind) {
            case 3: {
                ((ListReceiver)listener).onListReceived(this.items);
                break;
            }
            default: {
                ((ItemHolder)listener).getClass();
            }
        }
    }
}

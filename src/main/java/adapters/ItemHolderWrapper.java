package adapters;

/**
 * Holds only a reference to the given VodRealmAdapter.
 */
public final class ItemHolderWrapper {

    public final VodRealmAdapter target;

    public ItemHolderWrapper(VodRealmAdapter vodRealmAdapter) {
        this.target = vodRealmAdapter;
    }

}

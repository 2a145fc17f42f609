/*
 * Maps a triple of classes to a BindingGroup in a TypeCacheMap, and each write locks on that map.
 * A null group is stored as the shared defaultEntry instead. That entry's single descriptor uses
 * Object for all three classes and a DefaultFactory, so a lookup never finds null for a registered
 * triple.
 */
package registry;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import factories.DefaultFactory;

import keys.ClassTripleKey;

import caches.TypeCacheMap;

import bindings.BindingDescriptor;
import bindings.BindingGroup;

public final class LookupRegistry {
    // stored in place of a missing binding group
    public static final BindingGroup defaultEntry = new BindingGroup(Object.class, Object.class, Object.class, Collections.singletonList(new BindingDescriptor(Object.class, Object.class, Object.class, Collections.emptyList(), new DefaultFactory(0), null)), null);
    public final TypeCacheMap cache = new TypeCacheMap(0);
    public final AtomicReference pending = new AtomicReference();

    public final void register(Class cls, Class cls2, Class cls3, BindingGroup bindingGroup) {
        synchronized (this.cache) {
            this.cache.put(new ClassTripleKey(cls, cls2, cls3), bindingGroup == null ? defaultEntry : bindingGroup);
        }
    }
}

package io.realm;

/**
 * Stand-in: the short (minified) name under which the app's files use {@link RealmObject}; every
 * stored model is one.
 */
public interface k0_2 extends i0_2 {
}

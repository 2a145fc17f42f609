package io.realm;

/**
 * Stand-in: the short (minified) name under which the app's files use {@link RealmModel}.
 */
public interface i0_2 extends RealmModel {
}

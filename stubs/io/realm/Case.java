package io.realm;

/**
 * Stand-in for Realm's io.realm.Case: how string conditions compare letters.
 */
public enum Case {
    SENSITIVE, INSENSITIVE;
}

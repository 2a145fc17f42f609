/*
 * Immutable pair of a name, checked by Preconditions.checkNotNull, and an unchecked value.
 */
package app.support;

import checks.Preconditions;

public final class NamedValue {
    public final String name;
    public final String value;

    public NamedValue(String str, String str2) {
        Preconditions.checkNotNull("name", str);
        this.name = str;
        this.value = str2;
    }
}

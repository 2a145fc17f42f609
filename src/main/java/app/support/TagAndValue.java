/*
 * Immutable pair of a tag, checked by Preconditions.checkNotNull, and an unchecked value.
 */
package app.support;

import checks.Preconditions;

public final class TagAndValue {
    public final String tag;
    public final String value;

    public TagAndValue(String str, String str2) {
        Preconditions.checkNotNull("tag", str);
        this.tag = str;
        this.value = str2;
    }
}

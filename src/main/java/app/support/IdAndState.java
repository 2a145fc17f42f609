/*
 * Pairs a string id with an int state and compares instances by both fields. The id must be
 * non-null for hashing.
 */
package app.support;

import checks.Preconditions;
import enums.OrdinalUtil;

public final class IdAndState {
    public String id;
    public int state;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdAndState)) {
            return false;
        }
        IdAndState idAndState = (IdAndState) obj;
        if (Preconditions.equal(this.id, idAndState.id) && this.state == idAndState.state) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the state through OrdinalUtil.ordinalOf while equals compares the raw int; a null
        // id throws NullPointerException.
        return OrdinalUtil.ordinalOf(this.state) + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + this.id + ", state=" + android.support.v4.media.d_2.D(this.state) + ")";
    }
}

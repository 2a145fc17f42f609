/*
 * Identifies a work spec by its id together with a generation number. Two instances are equal only
 * when both fields match, and hashCode combines the same two fields, which keeps it consistent
 * with equals.
 */
package app.support;

import checks.Preconditions;

public final class WorkGenerationalId {
    public final int generation;
    public final String workSpecId;

    /**
     * Takes the id first and the generation second; only the id goes through checkNotNull.
     */
    public WorkGenerationalId(String str, int generation) {
        Preconditions.checkNotNull("workSpecId", str);
        this.workSpecId = str;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId workGenerationalId = (WorkGenerationalId) obj;
        if (Preconditions.equal(this.workSpecId, workGenerationalId.workSpecId) && this.generation == workGenerationalId.generation) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The id hash is scaled by 31 before the generation is added, so the same id with
        // generations 0 and 1 gives hashes that differ by exactly 1.
        return (this.workSpecId.hashCode() * 31) + this.generation;
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }
}

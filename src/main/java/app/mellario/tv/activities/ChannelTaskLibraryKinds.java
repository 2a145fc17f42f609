/*
 * Holds two more constructors of ChannelTask. Each tags the object with its kind number and fills
 * a different mix of the shared fields values, count, head and target. Kind 4 makes values an
 * array, and kind 5 makes it a SparseArray and reads two resource ids from a TypedArray.
 */
package app.mellario.tv.activities;

import android.content.res.TypedArray;
import android.util.SparseArray;

/*
 * Companion of ChannelTask: the library roles that R8 merged into that class, kept here as the
 * first commit has them: the constructors of kind 4 (a sized array holder of an unidentified
 * library) and kind 5 (Material TextInputLayout EndIconDelegates). Only the libraries themselves
 * create these kinds, and their code needs library-internal classes that have no public
 * counterpart, so this file is kept out of the build (pom.xml). ChannelTask keeps the app kinds
 * 0-3 (the PIN dialog callbacks) and the kinds 6-8 that compile.
 */
final class ChannelTaskLibraryKinds {

    static final class ChannelTask {
    /**
     * Kind 4 has capacity slots, none filled; count starts at 0.
     */
    public ChannelTask(int capacity) {
        this.kind = 4;
        // values gets capacity slots, all null at first; a negative capacity throws
        // NegativeArraySizeException.
        this.values = new e3.r_2[capacity];
        this.count = 0;
    }

    /**
     * Kind 5 keeps the resource ids at attribute indices 28 and 53 in head and count, 0 when the
     * attribute is unset; values starts as an empty SparseArray.
     */
    public ChannelTask(g9.p_2 owner, android.support.v4.media.session.a0_2 attributes) {
        this.kind = 5;
        // Kind 5 stores its entries by integer key, so values starts empty rather than sized.
        this.values = new SparseArray();
        this.target = owner;
        TypedArray typedArray = (TypedArray) attributes.q;
        this.head = typedArray.getResourceId(28, 0);
        this.count = typedArray.getResourceId(53, 0);
    }
    }
}

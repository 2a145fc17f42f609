package r7;

import com.google.android.gms.common.internal.Preconditions;

/** Short name for Google's common.internal.Preconditions. */
public final class r_2 {
    private r_2() {
    }

    /** checkMainThread(): the Cast objects may only be used on the main thread. */
    public static void b() {
        Preconditions.checkMainThread("Must be called from the main thread.");
    }
}

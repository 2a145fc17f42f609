package data;

import android.os.StrictMode;

/**
 * Run by the players on Android 8 and later: resets the VM policy to a plain one (no checks), which
 * lifts the file-URI exposure check so stream and file URIs can be handed to other apps (external
 * players). The body of this helper is not in the first commit; this is the usual one-line job of
 * such an argument-less compat call.
 */
public final class OreoCompat {
    private OreoCompat() {
    }

    public static void apply() {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}

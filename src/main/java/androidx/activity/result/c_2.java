package androidx.activity.result;

import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

/**
 * ActivityResultLauncher under its minified name: z(intent) = launch(intent). It wraps the
 * launcher that registerForActivityResult returned.
 */
public final class c_2 extends ActivityResultLauncher<Intent> {
    public final ActivityResultLauncher<Intent> launcher;

    public c_2(ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
    }

    /** launch(intent). */
    public final void z(Intent intent) {
        launcher.launch(intent);
    }

    @Override
    public void launch(Intent input, ActivityOptionsCompat options) {
        launcher.launch(input, options);
    }

    @Override
    public void unregister() {
        launcher.unregister();
    }

    @Override
    public ActivityResultContract<Intent, ?> getContract() {
        return launcher.getContract();
    }
}

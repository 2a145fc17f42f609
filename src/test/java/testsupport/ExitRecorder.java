/*
 * Every call to exitApp since the class loaded adds one to exits. It is static and volatile, so
 * Start's polling loop reads the latest count.
 */
package testsupport;

import app.mellario.tv.MainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Shadow of MainActivity.exitApp (use with @Config(shadows = ExitRecorder.class)): it records that
 * the app leaves instead of ending the task and calling System.exit, which would kill the JVM.
 */
@Implements(MainActivity.class)
public class ExitRecorder extends ShadowActivity {
    public static volatile int exits;

    @Implementation
    protected void exitApp() {
        exits++;
    }
}

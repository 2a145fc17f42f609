/*
 * Runs the app as a launcher would, inside Robolectric, and logs each screen to standard output.
 * The server and portal addresses are set as system properties before the first activity is built,
 * so the app reads them from its first screen on. Each hop builds the activity named by the
 * current intent, runs the looper and prints it. It then waits for the next started intent, an
 * exit or the deadline. events() shares the toasts and dialogs counters across hops, so each toast
 * or dialog is printed once.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mellario.tv.base.Config;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LicencePortal;

import testsupport.ExitRecorder;

/**
 * The start command (not one of the tests: surefire's default run does not pick this name):
 * {@code mvn -B -q test -Dtest=Start}. It starts the content server and licence portal stand-ins
 * on free ports of this machine, points the app at them (system properties mellario.portal,
 * ltv.tmdb.url, ltv.tmdb.image.url), starts the manifest's launcher activity as Android does, runs
 * the main looper for -Dstart.seconds (default 15) or until the app leaves, and prints what the
 * screen shows: its visible views and texts, toasts, dialogs and the activities the app starts
 * (those of the app are started in turn). exitApp() is recorded, not run: it would end this JVM.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ExitRecorder.class)
public class Start {
    /**
     * Counts already printed; Robolectric's toast and dialog records span all activities of the
     * run, so these only grow.
     */
    private int toasts, dialogs;

    @Test
    public void start() throws Exception {
        ContentServer content = new ContentServer(ContentServer.defaultData()).start(0);
        LicencePortal portal = new LicencePortal(0);
        System.setProperty(Config.PORTAL_PROPERTY, portal.address());
        System.setProperty("ltv.tmdb.url", content.tmdbUrl());
        System.setProperty("ltv.tmdb.image.url", content.tmdbImageUrl());
        System.out.println("content server stand-in: " + content.url() + " (playlists " + content.xtreamUrl("demo", "demo123") + " , " + content.m3uUrl("demo", "demo123") + ")");
        System.out.println("licence portal stand-in: " + portal.address() + " (always refuses)");
        try {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("app.mellario.tv");
            // One deadline for the whole run, not per screen: with the default 15, all hops share
            // those 15 s.
            long end = System.currentTimeMillis() + 1000L * Long.getLong("start.seconds", 15);
            Activity activity = null;
            // At most five activities are followed, so screens that keep starting each other still
            // end the run.
            for (int hops = 0; intent != null && hops < 5; hops++) {
                System.out.println("\n== start " + intent.getComponent().getClassName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // 300 ms lets the first loads post their results before the screen is printed.
                run(Duration.ofMillis(300));
                print(activity);
                intent = null;
                while (ExitRecorder.exits == 0 && System.currentTimeMillis() < end && intent == null) {
                    run(Duration.ofMillis(50));
                    // getNextStartedActivity removes the intent it returns, so it is read only
                    // here, every 50 ms.
                    intent = shadowOf(activity).getNextStartedActivity();
                    events();
                }
                events();
                if (ExitRecorder.exits > 0) {
                    System.out.println("\n== the app calls exitApp(): it removes its task and ends its process (System.exit)");
                    break;
                }
                // Intents without a component or for another package are logged and end the chain,
                // as this app has no class to build for them.
                if (intent != null && (intent.getComponent() == null || !intent.getComponent().getPackageName().equals("app.mellario.tv"))) {
                    System.out.println("\n== started outside the app: " + intent);
                    intent = null;
                } else if (intent != null) {
                    System.out.println("\n== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " finishes and" : "") + " starts " + intent.getComponent().getClassName());
                }
            }
            if (activity != null && ExitRecorder.exits == 0) {
                System.out.println("\n== screen after " + Long.getLong("start.seconds", 15) + " s");
                print(activity);
            }
        } finally {
            // Stopped in finally so both ports are released even when an activity fails to start.
            portal.stop();
            content.stop();
        }
    }

    /** Runs the main looper for the given time, in step with the clock. */
    private static void run(Duration time) throws InterruptedException {
        // Sleeping first gives server and worker threads real time; idleFor then moves the
        // looper's clock by the same amount so posted delays come due.
        Thread.sleep(time.toMillis());
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private void events() {
        // When several toasts appear between two checks, only the latest text is printed, though
        // the counter takes in all of them.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("dialog:");
            views(shown.get(dialogs).getWindow().getDecorView(), "  ");
        }
    }

    private void print(Activity activity) {
        System.out.println("screen of " + activity.getClass().getName() + ":");
        views(activity.getWindow().getDecorView(), "  ");
        events();
    }

    /** Prints the shown views that have an id or a text, indented by depth. */
    private static void views(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        // Only ids above 0x7f000000, in the app's resource package, get a name; others, such as
        // generated ids, may have no entry to look up.
        String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
            // Only a printed view indents its children, so unnamed containers add no depth.
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), indent);
            }
        }
    }
}

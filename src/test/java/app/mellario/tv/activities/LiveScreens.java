/*
 * Each screen action is wrapped in runs of the paused main looper, so posted layout, click and
 * dialog work has finished before the caller asserts. Row clicks scroll first so that a holder is
 * bound, and the PIN step writes into the lock dialog's field and presses its OK button directly.
 */
package app.mellario.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import fragments.LockDialogFragment;

import java.time.Duration;

/**
 * Steps the live, category and catch-up tests share: a row click, a PIN entry, the player's URL,
 * the buttons' place on screen.
 */
final class LiveScreens {
    private LiveScreens() {
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due; with 0 it
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks (or long-presses) the row at position of a laid-out list, as a remote's OK would. */
    static void clickRow(RecyclerView list, int position, boolean longPress) {
        // Scrolling makes the list bind a holder for a row that is off screen; without the idle
        // the layout pass has not run and the lookup below returns null.
        list.scrollToPosition(position);
        idle(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        if (longPress) {
            holder.itemView.performLongClick();
        } else {
            holder.itemView.performClick();
        }
        idle(0);
    }

    /** Types pin into the PIN dialog shown under tag and presses its OK button. */
    static void enterPin(FragmentActivity activity, String tag, String pin) {
        idle(0);
        // A different fragment under tag fails the cast with ClassCastException, and no fragment
        // at all fails the assert that follows.
        LockDialogFragment dialog = (LockDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        dialog.passwordField.setText(pin);
        dialog.okButton.performClick();
        idle(0);
    }

    /** The URL of the media item the player was handed. */
    static String playing(ExoPlayer player) {
        // Throws NullPointerException when the player holds no media item or the item has no local
        // configuration.
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /** Each button lies wholly on the screen, shows its text on one line and takes the remote's focus. */
    static void assertOnScreen(TextView... buttons) {
        for (TextView button : buttons) {
            Rect visible = new Rect();
            // getGlobalVisibleRect returns false when no part shows, and a visible size equal to
            // the full width and height means no edge is clipped by the window or a parent.
            assertTrue(button.getGlobalVisibleRect(visible));
            assertEquals(button.getWidth(), visible.width());
            assertEquals(button.getHeight(), visible.height());
            // getLayout is null until the text has been laid out, so the screen must have had a
            // layout pass.
            assertEquals(1, button.getLayout().getLineCount());
            assertTrue(button.isFocusable());
        }
    }
}

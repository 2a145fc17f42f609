/*
 * Drives the movie screens the way a user comes to them: it points the TMDB addresses at the
 * loaded playlist's server, builds the main menu from the login's started intent, fires its films
 * entry and builds the movie screen from what that starts. Every later step builds the next screen
 * from the intent the current one started, and each click idles the main looper 100 ms before and
 * after. The player helper stops at onResume without idling, so the handed media item can be read
 * before the player fails on the stream.
 */
package app.mellario.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.MainActivity;
import app.mellario.tv.MenuItem;
import app.mellario.tv.models.MovieModel;

import fragments.LockDialogFragment;

import java.time.Duration;

import login.AdultFilterConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.LoadedPlaylist;

/** Steps the TV and phone movie tests share: the way in from the main menu, clicks, PIN, player URL. */
public final class MovieScreens {
    /** Category positions of the stand-in's movie list. */
    public static final int RECENT = 0, ALL = 1, FAVOURITES = 2, ACTION = 3, COMEDY = 4, ADULT = 5;

    /**
     * Static helpers only.
     */
    private MovieScreens() {
    }

    /** Loads the Xtream playlist (TMDB through the stand-in too) and opens the main menu's films key. */
    public static MovieActivity openMovies(LoadedPlaylist playlist) {
        // These are static fields of AdultFilterConfig, so the addresses set here stay for later
        // tests in the same JVM until something sets them again.
        AdultFilterConfig.tmdbMovieUrl = playlist.server.tmdbUrl() + "movie/";
        AdultFilterConfig.tmdbPersonUrl = playlist.server.tmdbUrl() + "person/";
        AdultFilterConfig.tmdbImageUrl = playlist.server.tmdbImageUrl();
        // The login activity's last started intent is the main menu's, so MainActivity gets the
        // same extras a real launch would give it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(playlist.login).getNextStartedActivity()).setup().get();
        // Every item keyed films goes to the menu's listener with true, as a choice would; if none
        // matches, nothing is started and next below fails.
        for (MenuItem item : main.menuAdapter.items) {
            if (item.key.equals("films")) {
                main.menuAdapter.listener.accept(item, true);
            }
        }
        // next asserts that the main menu started MovieActivity; the 100 ms idle lets the category
        // and movie grids lay out and bind before any test clicks them.
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class, next(main, MovieActivity.class)).setup().get();
        idle(100);
        return movies;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen the activity started last, checked to be of the given class. */
    public static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the start after it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks (or long-presses) the tile at position of a laid-out list, as a remote's OK would. */
    public static void click(RecyclerView list, int position, boolean longPress) {
        // Unlike the live steps this idles 100 ms, so tasks posted with delays up to that long
        // also run before the holder lookup and after the click.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("tile " + position, holder);
        if (longPress) {
            holder.itemView.performLongClick();
        } else {
            holder.itemView.performClick();
        }
        idle(100);
    }

    /** Clicks the movie of that name in the grid. */
    public static void clickMovie(MovieActivity movies, String name, boolean longPress) {
        // Exact name match over the adapter's current items, so a search or category filter
        // decides what can be found; the first match is clicked.
        for (int i = 0; i < movies.movieAdapter.getItemCount(); i++) {
            if (((MovieModel) movies.movieAdapter.getItem(i)).getName().equals(name)) {
                click(movies.movieGrid, i, longPress);
                return;
            }
        }
        // Reached only when no listed movie has that name.
        throw new AssertionError(name + " not listed");
    }

    /** Clicks the movie and starts the info screen it opens. */
    public static MovieInfoActivity openInfo(MovieActivity movies, String name) {
        clickMovie(movies, name, false);
        // The info screen is built from the intent the click started, checked to name
        // MovieInfoActivity.
        return Robolectric.buildActivity(MovieInfoActivity.class, next(movies, MovieInfoActivity.class)).setup().get();
    }

    public static void enterPin(FragmentActivity activity, String pin) {
        // No idle runs before the lookup, so the dialog must already be added; the click steps
        // above leave 100 ms of idle after each click.
        LockDialogFragment dialog = (LockDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_lock");
        assertNotNull("PIN dialog", dialog);
        dialog.passwordField.setText(pin);
        dialog.okButton.performClick();
        idle(100);
    }

    public static String name(MovieActivity movies, int position) {
        // The cast assumes the grid adapter holds MovieModel items.
        return ((MovieModel) movies.movieAdapter.getItem(position)).getName();
    }

    /**
     * A player screen up to onResume, before the main looper runs again: the stand-in's streams are
     * a few empty MPEG-TS packets that the player rejects (it retries, then gives up and drops
     * itself), so what it was handed is read before that.
     */
    public static <T extends Activity> ActivityController<T> resumed(Class<T> screen, Intent intent) {
        // The same steps as setup without visible(), and no looper idle happens here, so the
        // player has not yet retried or dropped itself when the caller reads it.
        return Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume();
    }

    /** The URL of the media item the player was handed. */
    public static String playing(ExoPlayer player) {
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    public static String movieUrl(LoadedPlaylist playlist, String file) {
        // The server's URL plus the fixed account path and the stream's file name, the form the
        // playlist's movie streams take.
        return playlist.server.url() + "movie/demo/demo123/" + file;
    }
}

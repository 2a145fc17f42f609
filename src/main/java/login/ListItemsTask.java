/*
 * Converts the playlist entries already loaded into LTVApp into display models off the main
 * thread; the resulting ArrayList reaches the caller through resultCallback.
 */
package login;

import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.EpisodeModel;
import app.mellario.tv.models.MovieModel;

import java.util.ArrayList;

/**
 * Builds a list from the playlist items already held by LTVApp. kind 0 gives live channels, 1
 * gives series episodes, and any other value gives movies.
 */
public final class ListItemsTask extends BaseLoadTask {
    /**
     * Fixed at construction, so onPreExecute and computeResult always take the same branch.
     */
    public final int kind;

    public ListItemsTask(int kind) {
        this.kind = kind;
    }

    // Skips the base network check on purpose: the lists are built from memory.
    @Override
    public final void onPreExecute() {
        switch (this.kind) {
            case 0:
                prepareFirst();
                return;
            case 1:
                prepareSecond();
                return;
            default:
                prepareThird();
                return;
        }
    }

    private final void prepareFirst() {
    }

    private final void prepareSecond() {
    }

    private final void prepareThird() {
    }

    @Override
    public final Object computeResult() {
        // Runs on the background thread via doInBackground; the returned list is what BaseLoadTask
        // passes to resultCallback.
        switch (this.kind) {
            case 0:
                return gatherChannels();
            case 1:
                return gatherSeries();
            default:
                return gatherMovies();
        }
    }

    private Object gatherChannels() {
        LTVApp app = LTVApp.getInstance();
        ArrayList out = new ArrayList();
        // The shared list is read in place, not copied, and its size is taken once before the
        // loop.
        ArrayList items = app.liveItems;
        int size = items.size();
        int serial = 0;
        int index = 0;
        while (index < size) {
            Object item = items.get(index);
            index++;
            // Every element must be a PlaylistEntry; any other element throws ClassCastException,
            // which BaseLoadTask stores as genericError before errorCallback runs.
            EPGChannel ch = EPGChannel.fromM3UItem((PlaylistEntry) item);
            // Numbers count only converted channels: for items a, b, c where b converts to null, a
            // gets "1" and c gets "2".
            if (ch != null) {
                serial++;
                ch.setNum(String.valueOf(serial));
                out.add(ch);
            }
        }
        return out;
    }

    private Object gatherSeries() {
        LTVApp app = LTVApp.getInstance();
        ArrayList out = new ArrayList();
        ArrayList items = app.seriesItems;
        int size = items.size();
        int index = 0;
        while (index < size) {
            Object item = items.get(index);
            index++;
            // Episodes get no number, unlike channels and movies.
            EpisodeModel ep = EpisodeModel.fromM3UItem((PlaylistEntry) item);
            if (ep != null) {
                out.add(ep);
            }
        }
        return out;
    }

    private Object gatherMovies() {
        LTVApp app = LTVApp.getInstance();
        ArrayList out = new ArrayList();
        ArrayList items = app.movieItems;
        int size = items.size();
        int serial = 0;
        int index = 0;
        while (index < size) {
            Object item = items.get(index);
            index++;
            MovieModel movie = MovieModel.fromM3UItem((PlaylistEntry) item);
            if (movie != null) {
                serial++;
                // Movies take the count as an int, while channels get it as a String.
                movie.setNum(serial);
                out.add(movie);
            }
        }
        return out;
    }
}

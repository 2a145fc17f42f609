/*
 * Refreshes the movie player's cached settings after a repository change, picked by mode: modes 0
 * and 1 reload movie resumes, mode 2 reloads favorites and shows the "added" toast, and any other
 * mode reloads favorites and shows the "removed" toast. It reads the ContentRepository singleton's
 * current contents, so a change shows up only if execute runs after that change is written.
 */
package callbacks;

import android.widget.Toast;

import data.ContentRepository;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.helper.ChannelSelectListener;

public final class MovieFavoriteAction implements ChannelSelectListener {
    public final int mode;
    public final MovieMobilePlayer player;

    public MovieFavoriteAction(MovieMobilePlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                this.player.settings.setMovieResumes(ContentRepository.getInstance().getMovieResumes());
                return;
            case 1:
                this.player.settings.setMovieResumes(ContentRepository.getInstance().getMovieResumes());
                return;
            case 2:
                player.settings.setFavoriteMovies(ContentRepository.getInstance().getFavoriteMovies());
                Toast.makeText(player, player.words.getMovie_is_added_to_fav(), Toast.LENGTH_SHORT).show();
                return;
            default:
                player.settings.setFavoriteMovies(ContentRepository.getInstance().getFavoriteMovies());
                Toast.makeText(player, player.words.getMovie_is_removed_from_fav(), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}

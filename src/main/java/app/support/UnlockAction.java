/*
 * Turns a correct PIN on MovieActivity into opening the movie, and offers openMovie as the shared
 * step that MovieSecondUnlockAction also calls. onDismiss gathers the screen's state (the selected
 * category, the settings, the category name) and passes it to openMovie. openMovie either starts
 * an activity or reports which player app is missing, and leaves the dialog to its caller. The
 * wrong and empty PIN cases only show toasts.
 */
package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.MovieInfoActivity;
import app.mellario.tv.activities.MoviePlayerActivity;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.MovieModel;

import fragments.PasswordListener;

import theme.ActivityTheme;

/**
 * PIN listener (LockDialogFragment.listener) of an adult movie clicked on MovieActivity
 * (adapters.ItemClickListener): an empty entry asks for the PIN, a wrong one says it is wrong, and
 * the right one goes on with the click. In the resume category the movie plays with the chosen
 * player; in any other it opens the movie's info screen.
 */
public final class UnlockAction implements PasswordListener {
    public final MovieActivity activity;
    public final MovieModel movie;
    public final int kind;

    public UnlockAction(MovieActivity activity, MovieModel movie, int kind) {
        this.activity = activity;
        this.movie = movie;
        this.kind = kind;
    }

    @Override
    public void onConfirm() {
        Toast.makeText(activity, activity.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, activity.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss() {
        PreferencesHelper prefs = activity.sessionHelper;
        // The comparison ignores case, so an id of RESUME_ID also takes the playing path.
        boolean inResume = ((CategoryModel) activity.categories.get(activity.selectedCategory)).getId().equalsIgnoreCase("resume_id");
        // In playlist mode the name comes from the movie itself; otherwise it is found from the
        // category id.
        String categoryName = prefs.isPlaylistMode() ? movie.getCategory_name() : MovieActivity.findCategoryName(movie.getCategory_id());
        int missingPlayer = openMovie(activity, prefs, movie, inResume, categoryName);
        if (missingPlayer != 0) {
            activity.showExternalPlayerDialog(missingPlayer);
        }
    }

    /**
     * What a click on an unlocked movie does: in the resume category it plays at once with the
     * player type of the settings (0 built-in: the TV or the mobile player; 1 VLC; 2 the external
     * player found on the device), else it opens MovieInfoActivity. Returns the player type (1 or 2)
     * whose app is not installed, for the caller's install dialog; 0 otherwise.
     */
    public static int openMovie(Activity activity, PreferencesHelper prefs, MovieModel movie, boolean inResume, String categoryName) {
        // Outside the resume category the movie is never played here. The info screen gets the
        // name, the stream id and the category, and the call reports no missing player.
        if (!inResume) {
            Intent intent = new Intent(activity, MovieInfoActivity.class);
            intent.putExtra("name", movie.getName());
            intent.putExtra("stream_id", movie.getStream_id());
            intent.putExtra("category_name", categoryName);
            activity.startActivity(intent);
            return 0;
        }
        int playerType = prefs.getPlayerType();
        // In playlist mode the movie's own URL is used as is. Otherwise it is built from the
        // server, username and password in the settings plus the stream id and extension. Only the
        // VLC and external player branches read it.
        String streamUrl = prefs.isPlaylistMode() ? movie.getUrl()
                : AppHelper.buildMovieUrl(prefs.getServerUrl(), prefs.getUsername(), prefs.getPassword(), movie.getStream_id(), movie.getExtension());
        if (playerType == 0) {
            // The built-in player gets no URL, only the name, stream id, an empty description and
            // the category. AppHelper.isTv chooses between the TV and the mobile activity.
            Intent intent = new Intent(activity, AppHelper.isTv(activity) ? MoviePlayerActivity.class : MovieMobilePlayer.class);
            intent.putExtra("name", movie.getName());
            intent.putExtra("stream_id", movie.getStream_id());
            intent.putExtra("description", "");
            intent.putExtra("category_name", categoryName);
            activity.startActivity(intent);
        } else if (playerType == 1) {
            // If VLC is missing, 1 is returned before any intent is built.
            if (ActivityTheme.getVlcPlayer(activity) == null) {
                return 1;
            }
            Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
            vlcIntent.setPackage("org.videolan.vlc");
            vlcIntent.setDataAndTypeAndNormalize(Uri.parse(streamUrl), "video/*");
            vlcIntent.putExtra("title", movie.getName());
            vlcIntent.putExtra("from_start", true);
            vlcIntent.putExtra("position", 90000L);
            // The explicit component pins the intent to VLC's video player activity, so no app
            // chooser appears.
            vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            activity.startActivity(vlcIntent);
        } else if (playerType == 2) {
            ExternalPlayerInfo info = ActivityTheme.getExternalPlayer(activity);
            if (info == null) {
                return 2;
            }
            // Both fields are cast to String, which relies on ExternalPlayerInfo being built from
            // strings.
            String pkg = (String) info.packageName;
            try {
                Intent playerIntent = new Intent(Intent.ACTION_VIEW);
                playerIntent.setPackage(pkg);
                playerIntent.setClassName(pkg, (String) info.className);
                // Unlike the VLC intent, the data is set without normalizing and with the HLS
                // playlist MIME type.
                playerIntent.setDataAndType(Uri.parse(streamUrl), "application/x-mpegURL");
                activity.startActivity(playerIntent);
            } catch (ActivityNotFoundException e) {
                // the external player could not be started: its dialog is offered as when missing
                return 2;
            }
        }
        // Player types other than 0, 1 and 2 start nothing and also return 0.
        return 0;
    }
}

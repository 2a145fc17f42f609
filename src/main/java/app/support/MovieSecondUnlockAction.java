/*
 * Handles the PIN dialog's outcomes for a locked movie on MovieSecondActivity. The empty and wrong
 * cases show that screen's texts as toasts. The right PIN works out the resume flag and the
 * category name and hands them to UnlockAction.openMovie, which does the actual opening.
 */
package app.support;

import android.widget.Toast;

import app.mellario.tv.activities.MovieSecondActivity;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.MovieModel;

import fragments.PasswordListener;

/**
 * PIN listener (LockDialogFragment.listener) of an adult movie clicked on MovieSecondActivity
 * (adapters.ItemClickListener): the same as UnlockAction, for that screen's fields.
 */
public final class MovieSecondUnlockAction implements PasswordListener {
    public final MovieSecondActivity activity;
    public final MovieModel movie;
    public final int kind;
    public final boolean flag;

    public MovieSecondUnlockAction(MovieSecondActivity activity, MovieModel movie, int kind, boolean flag) {
        this.activity = activity;
        this.movie = movie;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onConfirm() {
        Toast.makeText(activity, activity.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, activity.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss() {
        PreferencesHelper prefs = activity.session;
        // The selected category's id is compared with resume_id ignoring case, so RESUME_ID also
        // counts as the resume category.
        boolean inResume = ((CategoryModel) activity.categories.get(activity.categoryPos)).getId().equalsIgnoreCase("resume_id");
        // In playlist mode the movie carries its own category name; otherwise the name is looked
        // up by category id.
        String categoryName = prefs.isPlaylistMode() ? movie.getCategory_name() : MovieSecondActivity.getCategoryNameById(movie.getCategory_id());
        int missingPlayer = UnlockAction.openMovie(activity, prefs, movie, inResume, categoryName);
        // A nonzero result is the player type, 1 or 2, whose app could not be used, so only then
        // is the install dialog shown.
        if (missingPlayer != 0) {
            activity.showExternalPlayerDialog(missingPlayer);
        }
    }
}

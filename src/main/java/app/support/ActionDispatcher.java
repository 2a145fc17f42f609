/*
 * Holds two untyped slots, primary and secondary, whose contents depend on the constructor used,
 * and gives methods that cast those slots to the types they need. One use lazily builds a cache
 * directory from a Context, one clears a SparseIntArray counter, and the rest are dialog callbacks
 * that act on a CategoryActivity or a MovieMobilePlayer held in secondary. Each method assumes the
 * slots already hold the types it casts to, and throws ClassCastException when they don't.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Toast;

import app.mellario.tv.activities.CategorySwitchMap;
import app.mellario.tv.activities.CategoryActivity;
import app.mellario.tv.activities.LiveChannelActivity;
import app.mellario.tv.activities.MovieSecondActivity;
import app.mellario.tv.activities.SeriesSecondActivity;
import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;

import fragments.ConfirmListener;
import fragments.PasswordListener;

import java.io.File;

import support.EnumSupport;

public final class ActionDispatcher implements PasswordListener, ConfirmListener {
    public Object primary;
    public Object secondary;

    public ActionDispatcher() {
    }

    public ActionDispatcher(Object secondary) {
        this.secondary = secondary;
    }

    /**
     * The first argument goes to secondary and the second to primary, the reverse of the
     * three-argument constructor.
     */
    public ActionDispatcher(Object secondary, Object primary) {
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Assigns in declared order, so callers can pass primary first.
     */
    public ActionDispatcher(Object primary, Object secondary, boolean flag) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Mode 18 leaves secondary null and puts a plain Object in primary; any other mode builds two
     * SparseIntArray instances, which clearCounts needs.
     */
    public ActionDispatcher(int mode) {
        switch (mode) {
            case 18:
                this.primary = new Object();
                return;
            default:
                this.primary = new SparseIntArray();
                this.secondary = new SparseIntArray();
                return;
        }
    }

    /**
     * Builds the File once from the Context in secondary and keeps it in primary, so later calls
     * return the same object without reading secondary again.
     */
    public final File getVolleyCacheDir() {
        if (this.primary == null) {
            this.primary = new File(((Context) this.secondary).getCacheDir(), "volley");
        }
        return (File) this.primary;
    }

    /**
     * For groupSize of 1 or more, filled ends as count modulo groupSize, so the closing test is
     * false and the result is count divided by groupSize rounded down; for example count 5 and
     * groupSize 2 give 2. A count of zero or less skips the loop and returns 0.
     */
    public static int countBlocks(int count, int groupSize) {
        int groups = 0;
        int filled = 0;
        for (int i = 0; i < count; i++) {
            filled++;
            if (filled == groupSize) {
                groups++;
                filled = 0;
            } else if (filled > groupSize) {
                groups++;
                filled = 1;
            }
        }
        return filled + 1 > groupSize ? groups + 1 : groups;
    }

    /**
     * Only valid after the int constructor with a mode other than 18, since primary must be a
     * SparseIntArray.
     */
    public final void clearCounts() {
        ((SparseIntArray) this.primary).clear();
    }

    /**
     * Uses secondary as the Context for the toast and also as the source of its localized text.
     */
    @Override
    public final void onCancel() {
        CategoryActivity categoryActivity = (CategoryActivity) this.secondary;
        Toast.makeText(categoryActivity, categoryActivity.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onConfirm() {
        CategoryActivity categoryActivity = (CategoryActivity) this.secondary;
        Toast.makeText(categoryActivity, categoryActivity.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPlayNext() {
        MovieMobilePlayer movieMobilePlayer = (MovieMobilePlayer) this.secondary;
        String url = (String) this.primary;
        // Starts from position 0, unlike onExit, which resumes at resumePosition.
        movieMobilePlayer.startPlayback(0L, url);
        movieMobilePlayer.controlLayout.setVisibility(View.VISIBLE);
        movieMobilePlayer.showControls();
    }

    /**
     * Closes the resume dialog before playback restarts at the player's stored resumePosition with
     * the URL held in primary.
     */
    @Override
    public final void onExit() {
        MovieMobilePlayer movieMobilePlayer = (MovieMobilePlayer) this.secondary;
        movieMobilePlayer.resumeDialog.dismiss();
        movieMobilePlayer.startPlayback(movieMobilePlayer.resumePosition, (String) this.primary);
        movieMobilePlayer.controlLayout.setVisibility(View.VISIBLE);
        movieMobilePlayer.showControls();
    }

    /**
     * Opens the next screen for the chosen category in primary, using the launcher on the activity
     * in secondary so that its result returns there.
     */
    @Override
    public final void onDismiss() {
        CategoryActivity categoryActivity = (CategoryActivity) this.secondary;
        CategoryModel categoryModel = (CategoryModel) this.primary;
        // Maps the current content type to a small action code; code 1 opens the movie screen,
        // code 2 the series screen, and any other code the live channel screen.
        int action = CategorySwitchMap.ordinalMap[EnumSupport.ordinal(LTVApp.contentType)];
        if (action != 1) {
            androidx.activity.result.ActivityResultLauncher<Intent> launcher = categoryActivity.lockResultLauncher;
            if (action != 2) {
                // Live channels get the category index through preferences rather than an intent
                // extra, so it must be saved before launching.
                PreferencesHelper preferencesHelper = categoryActivity.prefs;
                preferencesHelper.setCategoryPosition(CategoryActivity.indexOfCategory(categoryActivity, categoryModel));
                // TV devices get the TV channel screen and others the mobile one; both receive
                // is_full set to false.
                if (AppHelper.isTv(categoryActivity)) {
                    Intent intent = new Intent(categoryActivity, LiveChannelActivity.class);
                    intent.putExtra("is_full", false);
                    launcher.launch(intent);
                    return;
                }
                Intent mobileIntent = new Intent(categoryActivity, LiveChannelMobileActivity.class);
                mobileIntent.putExtra("is_full", false);
                launcher.launch(mobileIntent);
                return;
            }
            Intent seriesIntent = new Intent(categoryActivity, SeriesSecondActivity.class);
            seriesIntent.putExtra("category_pos", CategoryActivity.indexOfCategory(categoryActivity, categoryModel));
            launcher.launch(seriesIntent);
            return;
        }
        Intent movieIntent = new Intent(categoryActivity, MovieSecondActivity.class);
        movieIntent.putExtra("category_pos", CategoryActivity.indexOfCategory(categoryActivity, categoryModel));
        categoryActivity.lockResultLauncher.launch(movieIntent);
    }
}

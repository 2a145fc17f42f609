/*
 * Handles focus and click events from CategoryActivity's category rows, with branch choosing the
 * target: 0 and 3 open movies, 2 and 4 open series, and 1 and every other value open live
 * channels. In each branch, a focus-only event just stores the row in activity.focusRow. Apart
 * from the default branch's row 0 and its "lock_id" category, a click first runs
 * CategoryActivity.isAdultCategory on the lower-cased name and shows showLockDialog on a match;
 * otherwise it launches the target through activity.lockResultLauncher. Branches 0 to 2 hand on
 * indexOfCategory and write selectedIndex, while 3, 4 and the default hand on the raw row
 * position.
 */
package app.mellario.tv.activities;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.CategoryModel;

import java.io.Serializable;

/**
 * onItemSelected returns null from every path, so the listener's caller never receives a value
 * back.
 */
public final class CategoryClickHandler implements listeners.CategoryListener {
    /**
     * Fixed at construction and read once per event to pick a case; any value outside 0 to 4 falls
     * to the default live-channel case.
     */
    public final int branch;
    /**
     * Owning screen: the handler writes its focusRow, selectedIndex and prefs and launches every
     * target screen through its lockResultLauncher.
     */
    public final CategoryActivity activity;

    public CategoryClickHandler(CategoryActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override // listeners.CategoryListener
    public final Object onItemSelected(Object item, Serializable index, Serializable flag) {
        switch (this.branch) {
            case 0: {
                // The three arguments are cast unchecked: item must be a CategoryModel, index an
                // Integer and flag a Boolean, or a ClassCastException is thrown; a null flag
                // throws NullPointerException when unboxed.
                CategoryModel category = (CategoryModel) item;
                Integer position = (Integer) index;
                boolean clicked = (Boolean) flag;
                // A focus without a click: remember the row and open nothing.
                if (!clicked) {
                    activity.focusRow = position;
                    return null;
                }
                // Recorded before the adult check, so the row counts as selected even when the
                // lock dialog opens instead of the movie screen.
                activity.selectedIndex = position;
                // The name is lower-cased with the default locale before the check; a null name
                // throws NullPointerException here.
                if (CategoryActivity.isAdultCategory(activity, category.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity, category);
                    return null;
                }
                Intent intent = new Intent(activity, MovieSecondActivity.class);
                // category_pos is the index from indexOfCategory, not the row index position.
                // Branches 3 and 4 pass the row index directly instead.
                intent.putExtra("category_pos", CategoryActivity.indexOfCategory(activity, category));
                activity.lockResultLauncher.launch(intent);
                return null;
            }
            case 1: {
                CategoryModel category = (CategoryModel) item;
                Integer position = (Integer) index;
                boolean clicked = (Boolean) flag;
                if (!clicked) {
                    activity.focusRow = position;
                    return null;
                }
                activity.selectedIndex = position;
                // Captured once before the adult check; both live-channel launches below go
                // through it.
                ActivityResultLauncher<Intent> launcher = activity.lockResultLauncher;
                if (CategoryActivity.isAdultCategory(activity, category.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity, category);
                    return null;
                }
                // Unlike the movie and series branches, the chosen category travels through prefs
                // via setCategoryPosition rather than an intent extra, and it is stored before
                // either launch.
                activity.prefs.setCategoryPosition(CategoryActivity.indexOfCategory(activity, category));
                // AppHelper.isTv picks the TV or the mobile live screen; both receive is_full set
                // to false.
                if (AppHelper.isTv(activity)) {
                    Intent intent = new Intent(activity, LiveChannelActivity.class);
                    intent.putExtra("is_full", false);
                    launcher.launch(intent);
                    return null;
                }
                Intent intent = new Intent(activity, LiveChannelMobileActivity.class);
                intent.putExtra("is_full", false);
                launcher.launch(intent);
                return null;
            }
            case 2: {
                CategoryModel category = (CategoryModel) item;
                Integer position = (Integer) index;
                boolean clicked = (Boolean) flag;
                if (!clicked) {
                    activity.focusRow = position;
                    return null;
                }
                activity.selectedIndex = position;
                if (CategoryActivity.isAdultCategory(activity, category.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity, category);
                    return null;
                }
                Intent intent = new Intent(activity, SeriesSecondActivity.class);
                intent.putExtra("category_pos", CategoryActivity.indexOfCategory(activity, category));
                activity.lockResultLauncher.launch(intent);
                return null;
            }
            // Branches 3 and 4 never write selectedIndex, so after a click it keeps whatever value
            // it had before.
            case 3: {
                CategoryModel category = (CategoryModel) item;
                Integer position = (Integer) index;
                boolean clicked = (Boolean) flag;
                if (!clicked) {
                    activity.focusRow = position;
                    return null;
                } else if (CategoryActivity.isAdultCategory(activity, category.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity, category);
                    return null;
                } else {
                    Intent intent = new Intent(activity, MovieSecondActivity.class);
                    intent.putExtra("category_pos", position);
                    activity.lockResultLauncher.launch(intent);
                    return null;
                }
            }
            case 4: {
                CategoryModel category = (CategoryModel) item;
                Integer position = (Integer) index;
                boolean clicked = (Boolean) flag;
                if (!clicked) {
                    activity.focusRow = position;
                    return null;
                } else if (CategoryActivity.isAdultCategory(activity, category.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity, category);
                    return null;
                } else {
                    Intent intent = new Intent(activity, SeriesSecondActivity.class);
                    intent.putExtra("category_pos", position);
                    activity.lockResultLauncher.launch(intent);
                    return null;
                }
            }
            // Also serves every branch value outside 0 to 4, with two special rows: position 0,
            // and a category whose id equals "lock_id" in any letter case.
            default: {
                CategoryModel category = (CategoryModel) item;
                Integer position = (Integer) index;
                Boolean clicked = (Boolean) flag;
                ActivityResultLauncher<Intent> launcher = activity.lockResultLauncher;
                if (!clicked.booleanValue()) {
                    activity.focusRow = position;
                    return null;
                } else if (position.intValue() == 0) {
                    launcher.launch(new Intent(activity, AddGroupActivity.class));
                    return null;
                } else if (!CategoryActivity.isAdultCategory(activity, category.getName().toLowerCase()) && !category.getId().equalsIgnoreCase("lock_id")) {
                    activity.prefs.setCategoryPosition(position);
                    if (AppHelper.isTv(activity)) {
                        Intent intent = new Intent(activity, LiveChannelActivity.class);
                        intent.putExtra("is_full", false);
                        launcher.launch(intent);
                        return null;
                    }
                    Intent intent = new Intent(activity, LiveChannelMobileActivity.class);
                    intent.putExtra("is_full", false);
                    launcher.launch(intent);
                    return null;
                } else if (!category.getId().equalsIgnoreCase("lock_id")) {
                    CategoryActivity.showLockDialog(activity, category);
                    return null;
                } else if (!activity.prefs.getLockedChannels().isEmpty()) {
                    CategoryActivity.showLockDialog(activity, category);
                    return null;
                } else {
                    Toast.makeText(activity, activity.words.getStr_no_lock_channels(), Toast.LENGTH_SHORT).show();
                    return null;
                }
            }
        }
    }
}

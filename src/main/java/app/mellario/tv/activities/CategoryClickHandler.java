package app.mellario.tv.activities;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.CategoryModel;

import java.io.Serializable;

public final class CategoryClickHandler implements listeners.CategoryListener {
    public final int branch;
    public final CategoryActivity activity;

    public CategoryClickHandler(CategoryActivity activity, int branch) {
        this.branch = branch;
        this.activity = activity;
    }

    @Override // ya.q_2
    public final Object onItemSelected(Object category, Serializable index, Serializable flag) {
        switch (this.branch) {
            case 0:
                CategoryModel movie = (CategoryModel) category;
                Integer pos = (Integer) index;
                boolean hasFocus = (Boolean) flag;
                CategoryActivity activity = this.activity;
                // Focus lost: remember the row and open nothing.
                if (!hasFocus) {
                    activity.focusRow = pos;
                    return null;
                }
                activity.selectedIndex = pos;
                // The adult check receives the name lowercased. A match goes to the lock dialog
                // instead of opening the category.
                if (CategoryActivity.isAdultCategory(activity, movie.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity, movie);
                    return null;
                }
                Intent intent = new Intent(activity, MovieSecondActivity.class);
                // category_pos is the index from indexOfCategory, not the row index pos. Branches
                // 3 and 4 pass pos directly instead.
                intent.putExtra("category_pos", CategoryActivity.indexOfCategory(activity, movie));
                activity.lockResultLauncher.launch(intent);
                return null;
            case 1:
                CategoryModel category2 = (CategoryModel) category;
                Integer pos2 = (Integer) index;
                boolean hasFocus2 = (Boolean) flag;
                CategoryActivity activity2 = this.activity;
                if (!hasFocus2) {
                    activity2.focusRow = pos2;
                    return null;
                }
                activity2.selectedIndex = pos2;
                ActivityResultLauncher<Intent> launcher = activity2.lockResultLauncher;
                if (CategoryActivity.isAdultCategory(activity2, category2.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity2, category2);
                    return null;
                }
                // For live categories the position is saved in prefs, not put on the Intent. Only
                // is_full travels as an extra.
                activity2.prefs.setCategoryPosition(CategoryActivity.indexOfCategory(activity2, category2));
                // TV devices open LiveChannelActivity and all others open
                // LiveChannelMobileActivity. Both get is_full=false and start through the same
                // launcher.
                if (AppHelper.isTv(activity2)) {
                    Intent intent2 = new Intent(activity2, LiveChannelActivity.class);
                    intent2.putExtra("is_full", false);
                    launcher.launch(intent2);
                    return null;
                }
                Intent intent3 = new Intent(activity2, LiveChannelMobileActivity.class);
                intent3.putExtra("is_full", false);
                launcher.launch(intent3);
                return null;
            case 2:
                CategoryModel category3 = (CategoryModel) category;
                Integer pos3 = (Integer) index;
                boolean hasFocus3 = (Boolean) flag;
                CategoryActivity activity3 = this.activity;
                if (!hasFocus3) {
                    activity3.focusRow = pos3;
                    return null;
                }
                activity3.selectedIndex = pos3;
                if (CategoryActivity.isAdultCategory(activity3, category3.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity3, category3);
                    return null;
                }
                Intent intent4 = new Intent(activity3, SeriesSecondActivity.class);
                intent4.putExtra("category_pos", CategoryActivity.indexOfCategory(activity3, category3));
                activity3.lockResultLauncher.launch(intent4);
                return null;
            case 3:
                CategoryModel category4 = (CategoryModel) category;
                Integer pos4 = (Integer) index;
                boolean hasFocus4 = (Boolean) flag;
                CategoryActivity activity4 = this.activity;
                if (!hasFocus4) {
                    activity4.focusRow = pos4;
                    // Unlike branches 0 and 2, this branch and branch 4 never update
                    // selectedIndex.
                    return null;
                } else if (CategoryActivity.isAdultCategory(activity4, category4.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity4, category4);
                    return null;
                } else {
                    Intent intent5 = new Intent(activity4, MovieSecondActivity.class);
                    intent5.putExtra("category_pos", pos4);
                    activity4.lockResultLauncher.launch(intent5);
                    return null;
                }
            case 4:
                CategoryModel category5 = (CategoryModel) category;
                Integer pos5 = (Integer) index;
                boolean hasFocus5 = (Boolean) flag;
                CategoryActivity activity5 = this.activity;
                if (!hasFocus5) {
                    activity5.focusRow = pos5;
                    return null;
                } else if (CategoryActivity.isAdultCategory(activity5, category5.getName().toLowerCase())) {
                    CategoryActivity.showLockDialog(activity5, category5);
                    return null;
                } else {
                    Intent intent6 = new Intent(activity5, SeriesSecondActivity.class);
                    intent6.putExtra("category_pos", pos5);
                    activity5.lockResultLauncher.launch(intent6);
                    return null;
                }
            default:
                CategoryModel category6 = (CategoryModel) category;
                Integer pos6 = (Integer) index;
                Boolean hasFocus6 = (Boolean) flag;
                CategoryActivity activity6 = this.activity;
                ActivityResultLauncher<Intent> launcher2 = activity6.lockResultLauncher;
                if (!hasFocus6.booleanValue()) {
                    activity6.focusRow = pos6;
                    return null;
                } else if (pos6.intValue() == 0) {
                    launcher2.launch(new Intent(activity6, AddGroupActivity.class));
                    return null;
                } else if (!CategoryActivity.isAdultCategory(activity6, category6.getName().toLowerCase()) && !category6.getId().equalsIgnoreCase("lock_id")) {
                    activity6.prefs.setCategoryPosition(pos6);
                    if (AppHelper.isTv(activity6)) {
                        Intent intent7 = new Intent(activity6, LiveChannelActivity.class);
                        intent7.putExtra("is_full", false);
                        launcher2.launch(intent7);
                        return null;
                    }
                    Intent intent8 = new Intent(activity6, LiveChannelMobileActivity.class);
                    intent8.putExtra("is_full", false);
                    launcher2.launch(intent8);
                    return null;
                } else if (!category6.getId().equalsIgnoreCase("lock_id")) {
                    CategoryActivity.showLockDialog(activity6, category6);
                    return null;
                } else if (!activity6.prefs.getLockedChannels().isEmpty()) {
                    CategoryActivity.showLockDialog(activity6, category6);
                    return null;
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity6, activity6.words.getStr_no_lock_channels(), 0).show();
                    return null;
                }
        }
    }
}

/*
 * Handles the two buttons of the group-name dialog: action 0 checks and stores the typed name,
 * then either renames the selected group in the hosting AddGroupActivity or appends a new group,
 * and any other action just closes the dialog. The fragment supplies the input, the group list it
 * loaded and the holder for the target activity. The activity's category names, live category
 * models, stored preferences and adapters are then updated in place, in an order the rename path
 * depends on.
 */
package fragments;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import adapters.MultiTypeAdapter;
import app.mellario.tv.activities.AddGroupActivity;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.models.CategoryModel;
import holders.ActivityHolder;

import java.util.ArrayList;
import java.util.List;

public final class AddGroupClickListener implements View.OnClickListener {
    /**
     * 0 runs the save path and any other value dismisses; AddGroupFragment passes 0 for OK and 1
     * for back.
     */
    public final int action;
    public final AddGroupFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Checked after trim, so a whitespace-only name is refused as well.
                if (fragment.nameInput.getText().toString().trim().isEmpty()) {
                    return;
                }

                String name = fragment.nameInput.getText().toString().trim();
                // The duplicate check is case-sensitive, and so is the rename lookup below.
                if (fragment.groups.contains(name)) {
                    // A duplicate only shows a toast; the dialog stays open with the text kept.
                    Toast.makeText(fragment.getContext(), fragment.words.getStr_contain_this_name(), Toast.LENGTH_SHORT).show();
                    return;
                }
                fragment.groups.add(name);
                // fragment.groups was read from storage when the dialog view was built, so this
                // writes the stored names plus the new one; on the rename path the names are saved
                // again below from the activity's list, which replaces this write.
                fragment.storageHelper.saveGroupNames(fragment.groups);
                ActivityHolder activityHolder = fragment.editTarget;
                // The cast assumes the holder carries an AddGroupActivity; any other activity
                // throws ClassCastException.
                AddGroupActivity activity = (AddGroupActivity) activityHolder.activity;
                boolean editing = activityHolder.editing;
                activity.nameDialog.dismiss();
                if (editing) {
                    // Channels stored under the old name are copied under the new name; the old
                    // name is still at selectedIndex because the categories list is only changed
                    // further down, so this must come first.
                    activity.prefs.saveGroupChannels(name, activity.prefs.getGroupChannels(activity.categories.get(activity.selectedIndex)));
                    // Drop the stored entry kept under the old group name
                    String oldName = activity.categories.get(activity.selectedIndex);
                    SharedPreferences.Editor editor = activity.prefs.preferences.edit();
                    editor.remove(oldName + activity.prefs.getKeySuffix());
                    editor.commit();
                    List<CategoryModel> categoryModels = activity.prefs.getLiveCategories();
                    ArrayList<CategoryModel> categoryModelArrayList = new ArrayList<>(categoryModels);
                    // The groups begin at row 5 (rows 0-4 are the fixed ones, which a group may
                    // be named like); the new id comes from the position: index 5 gives "6000".
                    for (int i = 5; i < categoryModels.size(); i++) {
                        if (categoryModels.get(i).getName().equals(activity.categories.get(activity.selectedIndex))) {
                            categoryModelArrayList.set(i, new CategoryModel(String.valueOf((i + 1) * 1000), name));
                            break;
                        }
                    }
                    activity.prefs.setLiveCategories(categoryModelArrayList);
                    activity.categories.set(activity.selectedIndex, name);
                    MultiTypeAdapter adapter = activity.groupAdapter;
                    adapter.data = activity.categories;
                    adapter.selectedPosition = activity.selectedIndex;
                    adapter.notifyDataSetChanged();
                    activity.groupList.setSelectedPosition(activity.selectedIndex);
                    List<String> list = activity.categories;
                    // Rows 0 and 1 hold the Add group and Favorite labels, inserted in the
                    // new-group branch, so only the rows after them are saved as group names.
                    activity.prefs.saveGroupNames(list.subList(2, list.size()));
                    return;
                }
                activity.categories = new ArrayList<>();
                // Reloads the names just saved, which now end with the new one.
                activity.categories = activity.prefs.getGroupNames();
                activity.categoryModels = activity.prefs.getLiveCategories();
                // With n stored names the new model goes at index n+4 with id n*1000+5000, the
                // same (index+1)*1000 rule as the rename path: n=1 puts it at index 5 with id
                // "6000". List.add throws if the live list holds fewer than n+4 entries.
                activity.categoryModels.add(activity.categories.size() + 4, new CategoryModel(String.valueOf((activity.categories.size() * 1000) + 5000), name));
                activity.prefs.setLiveCategories(activity.categoryModels);
                // The two fixed labels go back in front so rows line up with the layout the rename
                // path expects.
                activity.categories.add(0, activity.strings.getAdd_group());
                activity.categories.add(1, activity.strings.getFavorite());
                MultiTypeAdapter adapter = activity.groupAdapter;
                adapter.data = activity.categories;
                adapter.selectedPosition = activity.categories.size() - 1;
                adapter.notifyDataSetChanged();
                activity.groupList.setSelectedPosition(activity.categories.size() - 1);
                if (!AppHelper.isTv(activity)) {
                    // Off TV the new group also becomes the current one, and its channel list is
                    // shown empty.
                    activity.selectedIndex = activity.categories.size() - 1;
                    activity.channelAdapter.setItems(new ArrayList());
                }
                // Only a GONE empty view is made visible; an INVISIBLE one stays as it is.
                if (activity.emptyView.getVisibility() == View.GONE) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                // The back button and any other action close the dialog without saving anything.
                this.fragment.dismiss();
                return;
        }
    }

    public AddGroupClickListener(AddGroupFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}

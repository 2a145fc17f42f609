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

/**
 * Handles both buttons of AddGroupFragment: action 0 is OK; any other value takes the back branch.
 */
public final class AddGroupClickListener implements View.OnClickListener {
    public final int action;
    public final AddGroupFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AddGroupFragment addGroupFragment = this.fragment;
                // Checked after trim, so a whitespace-only name is refused as well.
                if (addGroupFragment.nameInput.getText().toString().trim().isEmpty()) {
                    return;
                }

                String name = addGroupFragment.nameInput.getText().toString().trim();
                // The duplicate check is case-sensitive, and so is the rename lookup below.
                if (addGroupFragment.groups.contains(name)) {
                    Toast.makeText(addGroupFragment.getContext(), addGroupFragment.words.getStr_contain_this_name(), Toast.LENGTH_SHORT).show();
                    return;
                }
                addGroupFragment.groups.add(name);
                addGroupFragment.storageHelper.saveGroupNames(addGroupFragment.groups);
                ActivityHolder activityHolder = addGroupFragment.editTarget;
                AddGroupActivity context = (AddGroupActivity) activityHolder.activity;
                boolean editing = activityHolder.editing;
                context.nameDialog.dismiss();
                if (editing) {
                    // Stores the new name under the key that belonged to the old name. This must
                    // run before the old entry is removed.
                    context.prefs.saveGroupChannels(name, context.prefs.getGroupChannels(context.categories.get(context.selectedIndex)));
                    // Drop the stored entry kept under the old group name
                    String oldName = context.categories.get(context.selectedIndex);
                    SharedPreferences.Editor editor = context.prefs.preferences.edit();
                    editor.remove(oldName + context.prefs.getKeySuffix());
                    editor.commit();
                    List<CategoryModel> categoryModels = context.prefs.getLiveCategories();
                    ArrayList<CategoryModel> categoryModelArrayList = new ArrayList<>(categoryModels);
                    // The groups begin at row 5 (rows 0-4 are the fixed ones, which a group may
                    // be named like); the new id comes from the position: index 5 gives "6000".
                    for (int i = 5; i < categoryModels.size(); i++) {
                        if (categoryModels.get(i).getName().equals(context.categories.get(context.selectedIndex))) {
                            categoryModelArrayList.set(i, new CategoryModel(String.valueOf((i + 1) * 1000), name));
                            break;
                        }
                    }
                    context.prefs.setLiveCategories(categoryModelArrayList);
                    context.categories.set(context.selectedIndex, name);
                    MultiTypeAdapter adapter = context.groupAdapter;
                    adapter.data = context.categories;
                    adapter.selectedPosition = context.selectedIndex;
                    adapter.notifyDataSetChanged();
                    context.groupList.setSelectedPosition(context.selectedIndex);
                    List<String> list = context.categories;
                    // Indexes 0 and 1 hold the fixed "add group" and favorite entries, so only the
                    // user groups are saved.
                    context.prefs.saveGroupNames(list.subList(2, list.size()));
                    return;
                }
                context.categories = new ArrayList<>();
                // Reloaded after the save above, so this list already contains the new name.
                context.categories = context.prefs.getGroupNames();
                context.categoryModels = context.prefs.getLiveCategories();
                // Inserted at group count + 4 with id count*1000+5000; 3 groups gives index 7 and
                // id "8000".
                context.categoryModels.add(context.categories.size() + 4, new CategoryModel(String.valueOf((context.categories.size() * 1000) + 5000), name));
                context.prefs.setLiveCategories(context.categoryModels);
                // With the two fixed entries in front, the new group ends up at the last index,
                // which is selected below.
                context.categories.add(0, context.strings.getAdd_group());
                context.categories.add(1, context.strings.getFavorite());
                MultiTypeAdapter adapter = context.groupAdapter;
                adapter.data = context.categories;
                adapter.selectedPosition = context.categories.size() - 1;
                adapter.notifyDataSetChanged();
                context.groupList.setSelectedPosition(context.categories.size() - 1);
                // Only when not authorized does the selection move to the new group and the
                // catchup list get cleared.
                if (!AppHelper.isTv(context)) {
                    context.selectedIndex = context.categories.size() - 1;
                    context.channelAdapter.setItems(new ArrayList());
                }
                // The empty view is only ever made visible here, never hidden.
                if (context.emptyView.getVisibility() == View.GONE) {
                    context.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                this.fragment.dismiss();
                return;
        }
    }

    public AddGroupClickListener(AddGroupFragment addGroupFragment, int i) {
        this.action = i;
        this.fragment = addGroupFragment;
    }
}

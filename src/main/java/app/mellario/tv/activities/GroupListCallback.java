package app.mellario.tv.activities;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Applies a group list chosen in AddGroupActivity. Mode 1 stores it and moves category flags to
 * it. Other modes store it under the activity's groupKey.
 */
public final class GroupListCallback {

    public final AddGroupActivity activity;

    public GroupListCallback(AddGroupActivity addGroupActivity) {
        this.activity = addGroupActivity;
    }

    public void applyGroups(List<String> list) {
        AddGroupActivity addGroupActivity = this.activity;
        if (addGroupActivity.mode == 1) {
            // clear the flag on the previously flagged categories, then flag the new selection
            ArrayList flaggedCategories = data.ContentRepository.getInstance().getFavoriteChannels();
            int size = flaggedCategories.size();
            for (int i = 0; i < size; i++) {
                data.ContentRepository.getInstance().setFavorite((String) flaggedCategories.get(i), false, new function.DispatchingFunction(2));
            }
            // Old flags are cleared before new ones are set, so a category in both the old and new
            // selection ends up flagged.
            addGroupActivity.prefs.setFavoriteChannels(list);
            Iterator<String> it = list.iterator();
            while (it.hasNext()) {
                data.ContentRepository.getInstance().setFavorite(it.next(), true, new function.DispatchingFunction(2));
            }
        } else {
            // This path leaves category flags as they are.
            addGroupActivity.prefs.saveGroupChannels(addGroupActivity.groupKey, list);
        }
        // An empty list shows the placeholder and is never handed to the adapter.
        if (list.isEmpty()) {
            addGroupActivity.emptyText.setVisibility(View.VISIBLE);
            addGroupActivity.emptyIcon.setVisibility(View.VISIBLE);
            addGroupActivity.groupList.setVisibility(View.GONE);
        } else {
            addGroupActivity.emptyText.setVisibility(View.GONE);
            addGroupActivity.emptyIcon.setVisibility(View.GONE);
            addGroupActivity.groupList.setVisibility(View.VISIBLE);
            addGroupActivity.groupAdapter.setChannels(addGroupActivity.groupAdapter.selectedPosition, list);
        }
    }
}

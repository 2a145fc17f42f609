/*
 * Saves a chosen list of channel names for the AddGroupActivity it holds, then refreshes that
 * screen. When the activity's mode is 1, the names replace the repository's favorite set and are
 * also written to prefs. In any other mode they are saved under the activity's groupKey. An empty
 * list hides the group list and shows the empty-state text and icon.
 */
package app.mellario.tv.activities;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupListCallback {

    public final AddGroupActivity activity;

    public GroupListCallback(AddGroupActivity activity) {
        this.activity = activity;
    }

    public void applyGroups(List<String> channelNames) {
        if (activity.mode == 1) {
            // clear the flag on the previously flagged categories, then flag the new selection
            ArrayList<String> oldFavorites = data.ContentRepository.getInstance().getFavoriteChannels();
            int size = oldFavorites.size();
            for (int i = 0; i < size; i++) {
                data.ContentRepository.getInstance().setFavorite(oldFavorites.get(i), false, new function.DispatchingFunction(2));
            }
            // Prefs get the new names only after every old favorite is unflagged and before any
            // new one is flagged.
            activity.prefs.setFavoriteChannels(channelNames);
            Iterator<String> it = channelNames.iterator();
            while (it.hasNext()) {
                data.ContentRepository.getInstance().setFavorite(it.next(), true, new function.DispatchingFunction(2));
            }
        } else {
            activity.prefs.saveGroupChannels(activity.groupKey, channelNames);
        }
        // An empty list never reaches the adapter, so the adapter keeps its old rows while the
        // list stays hidden.
        if (channelNames.isEmpty()) {
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.emptyIcon.setVisibility(View.VISIBLE);
            activity.groupList.setVisibility(View.GONE);
        } else {
            activity.emptyText.setVisibility(View.GONE);
            activity.emptyIcon.setVisibility(View.GONE);
            activity.groupList.setVisibility(View.VISIBLE);
            // The adapter's own selectedPosition is passed back with the new names.
            activity.groupAdapter.setChannels(activity.groupAdapter.selectedPosition, channelNames);
        }
    }
}

/*
 * Handles a favourite or lock toggle, and the outcome of a password dialog, on the live-category
 * screen by writing straight into the activity's public fields and adapters. `execute` either
 * rebuilds the channel list from ContentRepository, when the open category is the favourites or
 * locked list itself, or only redraws the row at `index`. It then copies the repository's current
 * set into preferences and refreshes a category row. The PasswordListener methods show a toast on
 * cancel or confirm, and on dismiss switch the activity to category `index` and reload its
 * channels.
 */
package callbacks;

import android.widget.Toast;

import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.helper.ChannelSelectListener;

import fragments.PasswordListener;

import data.ContentRepository;

/**
 * Kind 1 handles favourites and every other kind handles locks. `index` is a channel position in
 * `execute` and a category position in `onDismiss`.
 */
public final class LiveCategoryActions implements PasswordListener, ChannelSelectListener {
    public final int kind;
    public final LiveMobileActivity activity;
    public final int index;

    public LiveCategoryActions(LiveMobileActivity activity, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
    }

    @Override // app.mellario.tv.helper.ChannelSelectListener
    public void execute() {
        switch (this.kind) {
            case 1:
                // In the favourites category a toggled channel may have to appear or vanish, so
                // the list is queried again with an empty filter and the adapter is given the new
                // list; in any other category only row `index` is redrawn.
                if (activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("fav_id")) {
                    activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryIndex), "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
                    activity.channelAdapter.setChannels(-1, activity.channels);
                } else {
                    activity.channelAdapter.notifyItemChanged(this.index);
                }
                // Runs in both branches, after the change, so preferences hold the repository's
                // favourite set as it is now.
                activity.preferences.setFavoriteChannels(ContentRepository.getInstance().getFavoriteChannels());
                // 3 here and 4 below are fixed positions passed to
                // `categoryAdapter.notifyItemChanged`, not looked up by id.
                activity.categoryAdapter.notifyItemChanged(3);
                return;
            default:
                // Same pattern for locks: in the "lock_id" category the list is reloaded, and here
                // the adapter gets 0 as its first argument rather than -1.
                if (activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("lock_id")) {
                    activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryIndex), "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
                    activity.channelAdapter.setChannels(0, activity.channels);
                } else {
                    activity.channelAdapter.notifyItemChanged(this.index);
                }
                activity.preferences.setLockedChannels(ContentRepository.getInstance().getLockedChannels());
                activity.categoryAdapter.notifyItemChanged(4);
                return;
        }
    }

    @Override // fragments.PasswordListener
    public void onCancel() {
        Toast.makeText(activity, activity.strings.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override // fragments.PasswordListener
    public void onConfirm() {
        Toast.makeText(activity, activity.strings.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override // fragments.PasswordListener
    public void onDismiss() {
        // `categoryIndex` is set first because the group label below reads the category at that
        // index. The label counts from 1, so index 2 gives "3 • Group : " followed by the name.
        activity.categoryIndex = index;
        activity.groupName = (activity.categoryIndex + 1) + " • Group : " + activity.categories.get(activity.categoryIndex).getName();
        activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(index), "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
        activity.channelAdapter.setChannels(-1, activity.channels);
        // Jumps back to the top, since the new category's channels replace the old list.
        activity.channelList.scrollToPosition(0);
    }
}

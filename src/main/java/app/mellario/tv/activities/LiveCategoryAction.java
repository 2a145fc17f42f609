/*
 * Keeps the live screen and saved preferences in step with ContentRepository's favorite or locked
 * channels. mode picks the set: 0 works on favorites and any other value works on locks. If the
 * open category is the one for that set, the whole channel list is fetched again. Otherwise only
 * the adapter row at position is redrawn. After that, the repository's current set is written to
 * preferences and one category row is refreshed. It reads and writes LiveActivity's categories,
 * categoryIndex, channels, adapters and preferences directly.
 */
package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import data.ContentRepository;

public final class LiveCategoryAction implements ChannelSelectListener {
    public final int mode;
    public final LiveActivity activity;
    /**
     * This is the channel adapter row redrawn when the current category does not match the set
     * chosen by mode. It is unused when the whole list is re-queried.
     */
    public final int position;

    public LiveCategoryAction(LiveActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void execute() {
        // Only 0 is a separate case, so any other mode value, negative ones included, takes the
        // locked-channel path.
        switch (this.mode) {
            case 0:
                // Requires categoryIndex to be a valid index into categories. In the favorites
                // category the whole list is re-queried with an empty search and the saved sort
                // and filter, so it matches the repository. In any other category only position is
                // passed on.
                if (activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("fav_id")) {
                    activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryIndex), "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
                    activity.channelAdapter.setChannels(0, activity.channels);
                } else {
                    activity.channelAdapter.notifyItemChanged(position);
                }
                // This runs after either branch, so the stored favorites always come from the
                // repository's list at the moment execute runs.
                activity.preferences.setFavoriteChannels(ContentRepository.getInstance().getFavoriteChannels());
                // This redraws category adapter position 3 whatever category is open.
                activity.categoryAdapter.notifyItemChanged(3);
                return;
            default:
                // These are the same steps as case 0, but for locks. Only a category whose id
                // equals lock_id, ignoring case, is fetched again with an empty search and the
                // saved mode and sort. Any other category just redraws position.
                if (activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("lock_id")) {
                    activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(activity.categoryIndex), "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
                    activity.channelAdapter.setChannels(0, activity.channels);
                } else {
                    activity.channelAdapter.notifyItemChanged(position);
                }
                // The locked set is saved only after the adapter is updated, and category position
                // 4 is redrawn next, in both branches.
                activity.preferences.setLockedChannels(ContentRepository.getInstance().getLockedChannels());
                activity.categoryAdapter.notifyItemChanged(4);
                return;
        }
    }
}

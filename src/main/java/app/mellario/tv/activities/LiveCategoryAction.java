package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import app.mellario.tv.models.CategoryModel;
import data.ContentRepository;

/**
 * Runs after a channel's favorite state (mode 0) or lock state (any other mode) changes, then
 * brings the channel list, preferences and category adapter back in line.
 */
public final class LiveCategoryAction implements ChannelSelectListener {
    public final int mode;
    public final LiveActivity activity;
    public final int position;

    public LiveCategoryAction(LiveActivity liveActivity, int position, int mode) {
        this.mode = mode;
        this.activity = liveActivity;
        this.position = position;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                LiveActivity liveActivity = this.activity;
                int i = this.position;
                // Requires categoryIndex to be a valid index into categories. In the favorites
                // category the whole list is re-queried with an empty search and the saved sort
                // and filter, so it matches the repository. In any other category only position is
                // passed on.
                if (((CategoryModel) liveActivity.categories.get(liveActivity.categoryIndex)).getId().equalsIgnoreCase("fav_id")) {
                    liveActivity.channels = ContentRepository.getInstance().getChannels((CategoryModel) liveActivity.categories.get(liveActivity.categoryIndex), "", liveActivity.preferences.isPlaylistMode(), liveActivity.preferences.getSortOrder());
                    liveActivity.channelAdapter.setChannels(0, liveActivity.channels);
                } else {
                    liveActivity.channelAdapter.notifyItemChanged(i);
                }
                // Preferences are overwritten from the repository after the list is updated, not
                // merged.
                liveActivity.preferences.setFavoriteChannels(ContentRepository.getInstance().getFavoriteChannels());
                liveActivity.categoryAdapter.notifyItemChanged(3);
                return;
            default:
                LiveActivity liveActivity2 = this.activity;
                int index = this.position;
                if (((CategoryModel) liveActivity2.categories.get(liveActivity2.categoryIndex)).getId().equalsIgnoreCase("lock_id")) {
                    liveActivity2.channels = ContentRepository.getInstance().getChannels((CategoryModel) liveActivity2.categories.get(liveActivity2.categoryIndex), "", liveActivity2.preferences.isPlaylistMode(), liveActivity2.preferences.getSortOrder());
                    liveActivity2.channelAdapter.setChannels(0, liveActivity2.channels);
                } else {
                    liveActivity2.channelAdapter.notifyItemChanged(index);
                }
                liveActivity2.preferences.setLockedChannels(ContentRepository.getInstance().getLockedChannels());
                liveActivity2.categoryAdapter.notifyItemChanged(4);
                return;
        }
    }
}

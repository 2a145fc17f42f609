/*
 * Refreshes the live channel screen after a channel's favourite or lock flag changes. Its execute
 * method reads the activity's current category, channel list, adapter and preferences. If that
 * category is the favourites or locked list itself, the list is queried again from
 * ContentRepository and handed to the adapter. Otherwise only the changed row is redrawn. In both
 * cases the repository's current set is then written back to preferences.
 */
package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import data.ContentRepository;

public final class LiveChannelCategoryAction implements ChannelSelectListener {

  /** 0 refreshes the favourites, any other value the locked channels. */
  public final int type;

  public final LiveChannelActivity activity;

  public final int position;

  public LiveChannelCategoryAction(
    /*
     * this is for  Favorite and Parental Control  *
     * when user select index of any channel in the channel list  *
     */
      final LiveChannelActivity activity, int position, int type) {
    this.type = type;
    this.activity = activity;
    this.position = position;
  }

  @Override
  public final void execute() {
    // Type 0 handles favourites; every other value, including negatives, takes the locked-channel
    // branch.
    switch (type) {
      case 0: {
        String id = activity.categories.get(activity.categoryPos).getId();
        // The list is rebuilt only when the category shown is the special list whose contents just
        // changed; the empty string argument is passed as the query text.
        if (id.equalsIgnoreCase("fav_id")) {
          activity.channels = ContentRepository
              .getInstance()
              .getChannels(
                  activity.categories.get(activity.categoryPos),
                  "",
                  activity.preferences.isPlaylistMode(),
                  activity.preferences.getSortOrder()
              );
          activity.channelAdapter.setChannels(0, activity.channels);
        } else {
          // Elsewhere the set of channels is unchanged, so redrawing the single row at position is
          // enough to update its marker.
          activity.channelAdapter.notifyItemChanged(position);
        }
        // Preferences are saved on every call, whichever category is shown, so they follow the
        // repository's favourite set.
        activity.preferences.setFavoriteChannels(ContentRepository.getInstance().getFavoriteChannels());
        return;
      }
      default: {
        String id = activity.categories.get(activity.categoryPos).getId();
        if (id.equalsIgnoreCase("lock_id")) {
          activity.channels = ContentRepository
              .getInstance()
              .getChannels(
                  activity.categories.get(activity.categoryPos),
                  "",
                  activity.preferences.isPlaylistMode(),
                  activity.preferences.getSortOrder()
              );
          activity.channelAdapter.setChannels(0, activity.channels);
        } else {
          activity.channelAdapter.notifyItemChanged(position);
        }
        // The locked set is persisted the same way as favourites, after the list or row refresh.
        activity.preferences.setLockedChannels(ContentRepository.getInstance().getLockedChannels());
        return;
      }
    }
  }
}

package app.mellario.tv.activities;

import app.mellario.tv.helper.ChannelSelectListener;
import app.mellario.tv.models.CategoryModel;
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
      final LiveChannelActivity liveChannelActivity, int position, int type) {
    this.type = type;
    this.activity = liveChannelActivity;
    this.position = position;
  }

  @Override
  public final void execute() {
    LiveChannelActivity context = activity;
    switch (type) {
      case 0: {
        String id = ((CategoryModel) context.categories.get(context.categoryPos)).getId();
        if (id.equalsIgnoreCase("fav_id")) {
          context.channels = ContentRepository
              .getInstance()
              .getChannels(
                  (CategoryModel) context.categories.get(context.categoryPos),
                  "",
                  context.preferences.isPlaylistMode(),
                  context.preferences.getSortOrder()
              );
          context.channelAdapter.setChannels(0, context.channels);
        } else {
          context.channelAdapter.notifyItemChanged(position);
        }
        context.preferences.setFavoriteChannels(ContentRepository.getInstance().getFavoriteChannels());
        return;
      }
      default: {
        String id = ((CategoryModel) context.categories.get(context.categoryPos)).getId();
        if (id.equalsIgnoreCase("lock_id")) {
          context.channels = ContentRepository
              .getInstance()
              .getChannels(
                  (CategoryModel) context.categories.get(context.categoryPos),
                  "",
                  context.preferences.isPlaylistMode(),
                  context.preferences.getSortOrder()
              );
          context.channelAdapter.setChannels(0, context.channels);
        } else {
          context.channelAdapter.notifyItemChanged(position);
        }
        context.preferences.setLockedChannels(ContentRepository.getInstance().getLockedChannels());
        return;
      }
    }
  }
}

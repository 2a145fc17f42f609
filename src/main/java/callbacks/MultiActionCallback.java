package callbacks;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.helper.ChannelSelectListener;
import app.mellario.tv.models.CategoryModel;

import data.ContentRepository;

/**
 * Refresh callback of a favourite change on LiveChannelMobileActivity (kind 0, `target` the
 * activity, `value` the row position). The library roles this class also carried (a Material
 * SideSheetBehavior accessibility command and media3 listener events) are not part of the app.
 */
public final class MultiActionCallback implements ChannelSelectListener {
    // kind 0 is the only one the app creates
    public final int kind;
    public final Object target;
    public final int value;

    public MultiActionCallback(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // app.mellario.tv.helper.ChannelSelectListener
    public void execute() {
        LiveChannelMobileActivity activity = (LiveChannelMobileActivity) this.target;
        // In the "fav_id" category the whole list is re-read and the adapter reset with -1.
        // Elsewhere only position `value` is passed to `notifyItemChanged`.
        if (((CategoryModel) activity.categories.get(activity.categoryIndex)).getId().equalsIgnoreCase("fav_id")) {
            activity.channelList = ContentRepository.getInstance().getChannels((CategoryModel) activity.categories.get(activity.categoryIndex), "", activity.settings.isPlaylistMode(), activity.settings.getSortOrder());
            activity.channelAdapter.setChannels(-1, activity.channelList);
        } else {
            activity.channelAdapter.notifyItemChanged(this.value);
        }
        // This runs after either branch, so the stored favourite ids always follow the repository.
        activity.settings.setFavoriteChannels(ContentRepository.getInstance().getFavoriteChannels());
    }
}

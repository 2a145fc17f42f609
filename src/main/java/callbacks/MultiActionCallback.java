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

    public MultiActionCallback(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // app.mellario.tv.helper.RefreshListener
    public void execute() {
        LiveChannelMobileActivity liveMobilePlayer = (LiveChannelMobileActivity) this.target;
        // In the "fav_id" category the whole list is re-read and the adapter reset with -1.
        // Elsewhere only position `value` is passed to `e`.
        if (((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex)).getId().equalsIgnoreCase("fav_id")) {
            liveMobilePlayer.channelList = ContentRepository.getInstance().getChannels((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex), "", liveMobilePlayer.settings.isPlaylistMode(), liveMobilePlayer.settings.getSortOrder());
            liveMobilePlayer.channelAdapter.setChannels(-1, liveMobilePlayer.channelList);
        } else {
            liveMobilePlayer.channelAdapter.notifyItemChanged(this.value);
        }
        // This runs after either branch, so the stored favourite ids always follow the repository.
        liveMobilePlayer.settings.setFavoriteChannels(ContentRepository.getInstance().getFavoriteChannels());
    }
}

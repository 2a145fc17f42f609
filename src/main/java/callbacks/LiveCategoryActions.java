package callbacks;

import android.widget.Toast;

import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.helper.ChannelSelectListener;
import app.mellario.tv.models.CategoryModel;

import fragments.PasswordListener;

import data.ContentRepository;

/**
 * Kind 1 handles favourites and every other kind handles locks. `index` is a channel position in
 * `onRefresh` and a category position in `onDismiss`.
 */
public final class LiveCategoryActions implements PasswordListener, ChannelSelectListener {
    public final int kind;
    public final LiveMobileActivity activity;
    public final int index;

    public LiveCategoryActions(LiveMobileActivity liveMobilePlayer, int i, int i2) {
        this.kind = i2;
        this.activity = liveMobilePlayer;
        this.index = i;
    }

    @Override // app.mellario.tv.helper.RefreshListener
    public void execute() {
        switch (this.kind) {
            case 1:
                LiveMobileActivity liveMobilePlayer = this.activity;
                if (((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex)).getId().equalsIgnoreCase("fav_id")) {
                    liveMobilePlayer.channels = ContentRepository.getInstance().getChannels((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex), "", liveMobilePlayer.preferences.isPlaylistMode(), liveMobilePlayer.preferences.getSortOrder());
                    liveMobilePlayer.channelAdapter.setChannels(-1, liveMobilePlayer.channels);
                } else {
                    liveMobilePlayer.channelAdapter.notifyItemChanged(this.index);
                }
                liveMobilePlayer.preferences.setFavoriteChannels(ContentRepository.getInstance().getFavoriteChannels());
                // 3 here and 4 below are fixed positions passed to
                // `categoryAdapter.notifyItemChanged`, not looked up by id.
                liveMobilePlayer.categoryAdapter.notifyItemChanged(3);
                return;
            default:
                LiveMobileActivity liveMobilePlayer2 = this.activity;
                if (((CategoryModel) liveMobilePlayer2.categories.get(liveMobilePlayer2.categoryIndex)).getId().equalsIgnoreCase("lock_id")) {
                    liveMobilePlayer2.channels = ContentRepository.getInstance().getChannels((CategoryModel) liveMobilePlayer2.categories.get(liveMobilePlayer2.categoryIndex), "", liveMobilePlayer2.preferences.isPlaylistMode(), liveMobilePlayer2.preferences.getSortOrder());
                    // The lock list resets with 0 where the favourites list uses -1.
                    liveMobilePlayer2.channelAdapter.setChannels(0, liveMobilePlayer2.channels);
                } else {
                    liveMobilePlayer2.channelAdapter.notifyItemChanged(this.index);
                }
                // The stored locked ids follow the repository after either branch.
                liveMobilePlayer2.preferences.setLockedChannels(ContentRepository.getInstance().getLockedChannels());
                liveMobilePlayer2.categoryAdapter.notifyItemChanged(4);
                return;
        }
    }

    /**
     * These callbacks only show a short toast; no category or channel state changes.
     */
    @Override // fragments.PasswordListener
    public void onCancel() {
        LiveMobileActivity liveMobilePlayer = this.activity;
        Toast.makeText(liveMobilePlayer, liveMobilePlayer.strings.getPin_incorrect(), 0).show();
    }

    @Override // fragments.PasswordListener
    public void onConfirm() {
        LiveMobileActivity liveMobilePlayer = this.activity;
        Toast.makeText(liveMobilePlayer, liveMobilePlayer.strings.getPut_pin_code(), 0).show();
    }

    @Override // fragments.PasswordListener
    public void onDismiss() {
        LiveMobileActivity liveMobilePlayer = this.activity;
        int i = this.index;
        liveMobilePlayer.categoryIndex = i;
        // The label is one-based, so index 2 gives "3 • Group : " plus the category name.
        liveMobilePlayer.groupName = (liveMobilePlayer.categoryIndex + 1) + " • Group : " + ((CategoryModel) liveMobilePlayer.categories.get(liveMobilePlayer.categoryIndex)).getName();
        liveMobilePlayer.channels = ContentRepository.getInstance().getChannels((CategoryModel) liveMobilePlayer.categories.get(i), "", liveMobilePlayer.preferences.isPlaylistMode(), liveMobilePlayer.preferences.getSortOrder());
        liveMobilePlayer.channelAdapter.setChannels(-1, liveMobilePlayer.channels);
        liveMobilePlayer.channelList.scrollToPosition(0);
    }
}

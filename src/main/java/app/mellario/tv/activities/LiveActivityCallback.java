/*
 * Routes several callbacks from other components back into the one LiveActivity it holds.
 * onChannelSelected and onActivityResult bring the category, the channel list, the selected
 * position and the guide back in line after a pick or after a returning screen. indexOf and
 * channelPosition find a category or a channel again in a replaced list. execute refreshes
 * category or channel rows, and onResponse and onFailure pass a guide request's result to showEpg.
 * Every callback reads and writes the activity's fields directly.
 */
package app.mellario.tv.activities;

import adapters.LiveCategoryAdapter;
import android.app.Activity;
import android.view.View;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CatchUpEpg;
import app.mellario.tv.models.CatchUpEpgResponse;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import data.ContentRepository;
import fragments.ChannelSelectListener;
import io.realm.RealmResults;
import login.AdultFilterConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LiveActivityCallback implements ChannelSelectListener, ActivityResultCallback, Callback, app.mellario.tv.helper.ChannelSelectListener {
    public final LiveActivity activity;

    public LiveActivityCallback(LiveActivity liveActivity) {
        this.activity = liveActivity;
    }

    @Override
    public void onChannelSelected(EPGChannel selectedChannel) {
        LiveActivity liveActivity = this.activity;
        liveActivity.hideSearchPanel();
        if (!liveActivity.searchText.getText().toString().isEmpty()) {
            // With search text present, the list is rebuilt for the current category.
            // categoryIndex values from 5 up to 4 plus the number of groups select the user group
            // at categoryIndex - 5; any other value selects a row of categories with sort order 0.
            // With 2 groups, 6 maps to group 1, and 7 falls to categories.
            if (liveActivity.categoryIndex > 4 && liveActivity.categoryIndex < liveActivity.preferences.getGroupNames().size() + 5) {
                if (liveActivity.preferences.getGroupNames().size() > 0) {
                    ContentRepository repository = ContentRepository.getInstance();
                    PreferencesHelper preferencesHelper = liveActivity.preferences;
                    liveActivity.channels = repository.getGroupChannels("", preferencesHelper.getGroupChannels(preferencesHelper.getGroupNames().get(liveActivity.categoryIndex - 5)));
                }
            } else {
                liveActivity.channels = ContentRepository.getInstance().getChannels(liveActivity.categories.get(liveActivity.categoryIndex), "", liveActivity.preferences.isPlaylistMode(), 0);
            }
            liveActivity.searchText.setText("");
        }
        // The selected channel is found by case-insensitive name in a copy of the list. When
        // nothing matches, the loop ends past the last entry and position is reset to 0.
        ArrayList channelList = new ArrayList(liveActivity.channels);
        int position = 0;
        while (true) {
            if (position >= channelList.size()) {
                position = 0;
                break;
            } else if (((EPGChannel) channelList.get(position)).getName().equalsIgnoreCase(selectedChannel.getName())) {
                break;
            } else {
                position++;
            }
        }
        liveActivity.channelIndex = position;
        liveActivity.channelGrid.setSelectedPosition(position);
        liveActivity.setCurrentChannel(selectedChannel);
        // The guide is loaded directly with loadEpg here, not scheduled.
        if (liveActivity.preferences.isPlaylistMode()) {
            liveActivity.showEpg(null);
        } else {
            liveActivity.loadEpg(liveActivity.streamId);
        }
        liveActivity.showChannelInfo(liveActivity.channelIndex);
        liveActivity.updateFavoriteIcon(liveActivity.currentChannel.is_favorite());
        // The controls are shown unconditionally. The hide timer restarts only after any pending
        // hideControlsTask has been removed.
        liveActivity.controlLayout.setVisibility(View.VISIBLE);
        liveActivity.handler.removeCallbacks(liveActivity.hideControlsTask);
        liveActivity.scheduleHideControls();
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // A result other than RESULT_OK, or without data, changes nothing.
        if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
            // The extra is compared ignoring case. "from_search" restores the saved position,
            // "add_group" rebuilds the category rows, and any other value goes straight to the
            // common steps at the end.
            boolean fromSearch = activityResult.getData().getStringExtra("is_changed").equalsIgnoreCase("from_search");
            LiveActivity liveActivity = this.activity;
            if (fromSearch) {
                liveActivity.fullScreen = true;
                liveActivity.updateFullScreenLayout();
                liveActivity.categoryIndex = liveActivity.preferences.getCategoryPosition();
                liveActivity.channelIndex = liveActivity.preferences.getChannelPosition();
                // Uses the saved sort order, whereas onChannelSelected passes 0.
                RealmResults loadedChannels = ContentRepository.getInstance().getChannels(liveActivity.categories.get(liveActivity.categoryIndex), "", liveActivity.preferences.isPlaylistMode(), liveActivity.preferences.getSortOrder());
                liveActivity.channels = loadedChannels;
                // An index past the reloaded list falls back to 0; for example, a saved 12 with 10
                // channels becomes 0.
                if (liveActivity.channelIndex > loadedChannels.size() - 1) {
                    liveActivity.channelIndex = 0;
                }
                liveActivity.channelAdapter.setChannels(liveActivity.channelIndex, liveActivity.channels);
                liveActivity.currentChannel = liveActivity.channels.get(liveActivity.channelIndex);
                liveActivity.categoryGrid.setSelectedPosition(liveActivity.categoryIndex);
                liveActivity.categoryGrid.scrollToPosition(liveActivity.categoryIndex);
                LiveCategoryAdapter categoryAdapter = liveActivity.categoryAdapter;
                // The old index is read before selectedIndex is overwritten, so notifyItemChanged
                // receives both the old and the new position.
                int previousIndex = categoryAdapter.selectedIndex;
                categoryAdapter.selectedIndex = liveActivity.categoryIndex;
                categoryAdapter.notifyItemChanged(previousIndex);
                categoryAdapter.notifyItemChanged(categoryAdapter.selectedIndex);
                if (liveActivity.preferences.isPlaylistMode()) {
                    liveActivity.showEpg(null);
                } else {
                    liveActivity.handler.removeCallbacks(liveActivity.epgLoadTask);
                    liveActivity.scheduleEpgLoad(liveActivity.currentChannel.getStream_id());
                }
                String name = liveActivity.currentChannel.getName();
                liveActivity.channelName = name;
                liveActivity.nameText.setText(name);
                liveActivity.updateFavoriteIcon(liveActivity.currentChannel.is_favorite());
                liveActivity.showChannelInfo(liveActivity.channelIndex);
            } else if (activityResult.getData().getStringExtra("is_changed").equalsIgnoreCase("add_group")) {
                // The rows as onCreate shows them (hidden categories stay out). Groups may have
                // come or gone before the category shown, so it is found again by id and name
                // ("all" when it is gone) and its channels are read again.
                CategoryModel shown = liveActivity.categories.get(liveActivity.categoryIndex);
                AdultFilterConfig.applyLiveFilter(liveActivity, liveActivity.preferences.getHiddenLiveIds());
                List categoryList = LTVApp.liveCategories;
                // shown was read from the old list before this replacement. The adapter is then
                // given this same list object.
                liveActivity.categories = categoryList;
                int shownIndex = indexOf(categoryList, shown);
                liveActivity.categoryIndex = shownIndex < 0 ? 2 : shownIndex;
                liveActivity.channels = liveActivity.queryChannels(liveActivity.categoryIndex);
                // channelPosition returns -1 when currentChannel is null or absent from the new
                // list, and Math.max turns that into 0.
                liveActivity.channelIndex = Math.max(0, channelPosition(liveActivity.channels, liveActivity.currentChannel));
                liveActivity.channelAdapter.setChannels(liveActivity.channelIndex, liveActivity.channels);
                LiveCategoryAdapter categoryAdapter = liveActivity.categoryAdapter;
                categoryAdapter.categories = categoryList;
                categoryAdapter.selectedIndex = liveActivity.categoryIndex;
                // The whole data set is refreshed, because groups may have added or removed rows.
                categoryAdapter.notifyDataSetChanged();
                liveActivity.categoryGrid.requestFocus();
            }
            // Runs after either branch, and also when is_changed holds neither value. It replays
            // currentChannel, hides the menu and puts focus back on the channel grid at
            // channelIndex.
            liveActivity.setCurrentChannel(liveActivity.currentChannel);
            liveActivity.setMenuVisible(false);
            liveActivity.channelGrid.requestFocus();
            liveActivity.channelGrid.setSelectedPosition(liveActivity.channelIndex);
        }
    }

    /** Position of the category with category's id and name in categories, or -1. */
    public static int indexOf(List categories, CategoryModel category) {
        // Both id and name must match with case-sensitive equals, and the first match wins.
        for (int i = 0; i < categories.size(); i++) {
            CategoryModel row = (CategoryModel) categories.get(i);
            if (row.getId().equals(category.getId()) && row.getName().equals(category.getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Position of the channel named as channel in channels, or -1. */
    public static int channelPosition(List channels, EPGChannel channel) {
        // A null channel makes the loop condition false at once, which gives -1. Names are
        // compared with case-sensitive equals, unlike the case-insensitive match in
        // onChannelSelected.
        for (int i = 0; channel != null && i < channels.size(); i++) {
            if (((EPGChannel) channels.get(i)).getName().equals(channel.getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void execute() {
        LiveActivity liveActivity = this.activity;
        // Only the resume category resets the channel selection to the first entry; any other
        // category redraws category row 1 (recently viewed), whose count changed.
        if (!liveActivity.categories.get(liveActivity.categoryIndex).getId().equalsIgnoreCase("resume_id")) {
            liveActivity.categoryAdapter.notifyItemChanged(1);
            return;
        }
        // The data is refreshed first. Then the adapter, the grid and channelIndex are all moved
        // to 0 so the three agree.
        liveActivity.channelAdapter.notifyDataSetChanged();
        liveActivity.channelAdapter.setSelectedPosition(0);
        liveActivity.channelGrid.scrollToPosition(0);
        liveActivity.channelGrid.setSelectedPosition(0);
        liveActivity.channelIndex = 0;
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        // A failed request shows the guide with null, the same as an empty response.
        this.activity.showEpg(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Each check guards the next one. A null body, null listings or an empty list all lead to
        // showEpg(null) below.
        if (response.body() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings() != null && ((CatchUpEpgResponse) response.body()).getEpg_listings().size() > 0) {
            List<CatchUpEpg> listings = ((CatchUpEpgResponse) response.body()).getEpg_listings();
            LiveActivity liveActivity = this.activity;
            // showEpg runs before epgList is assigned, so during that call the field still holds
            // the previous listings.
            liveActivity.showEpg(listings);
            // epgList is updated only for a non-empty response.
            liveActivity.epgList = ((CatchUpEpgResponse) response.body()).getEpg_listings();
            return;
        }
        this.activity.showEpg(null);
    }
}

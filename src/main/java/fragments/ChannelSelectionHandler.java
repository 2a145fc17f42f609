package fragments;

import app.mellario.tv.models.EPGChannel;
import listeners.CategoryListener;

import java.io.Serializable;
import java.util.Collections;

/**
 * Handles check changes from the channel list (mode 0) and from the hidden list (other modes).
 * hiddenNames holds the names of unchecked channels.
 */
public final class ChannelSelectionHandler implements CategoryListener {
    public final int mode;
    public final CategoryListPresenter presenter;

    public ChannelSelectionHandler(CategoryListPresenter categoryListPresenter, int mode) {
        this.mode = mode;
        this.presenter = categoryListPresenter;
    }

    @Override // callbacks.CategoryListener
    public final Object onItemSelected(Object obj, Serializable serializable, Serializable serializable2) {
        switch (this.mode) {
            case 0: {
                // A channel was checked or unchecked in the channel list
                EPGChannel channel = (EPGChannel) obj;
                Integer position = (Integer) serializable;
                Boolean selected = (Boolean) serializable2;
                CategoryListPresenter categoryListPresenter = this.presenter;
                // Checking removes the name and unchecking adds it. The contains checks keep
                // hiddenNames free of duplicates.
                if (selected) {
                    if (categoryListPresenter.hiddenNames.contains(channel.getName())) {
                        categoryListPresenter.hiddenNames.removeAll(Collections.singletonList(channel.getName()));
                    }
                } else if (!categoryListPresenter.hiddenNames.contains(channel.getName())) {
                    categoryListPresenter.hiddenNames.add(channel.getName());
                }
                // The hidden list shows only when it has entries; otherwise the empty icon and
                // text take its place. 0 is VISIBLE and 8 is GONE.
                if (categoryListPresenter.hiddenNames.size() > 0) {
                    categoryListPresenter.hiddenList.setVisibility(0);
                    categoryListPresenter.emptyIcon.setVisibility(8);
                    categoryListPresenter.emptyText.setVisibility(8);
                } else {
                    categoryListPresenter.hiddenList.setVisibility(8);
                    categoryListPresenter.emptyIcon.setVisibility(0);
                    categoryListPresenter.emptyText.setVisibility(0);
                }
                categoryListPresenter.hiddenAdapter.setItems(categoryListPresenter.hiddenNames);
                // Shows the count over 300, for example "12/300". This mode does not save; only
                // the other mode persists.
                categoryListPresenter.countText.setText(categoryListPresenter.hiddenNames.size() + "" + ("/" + 300));
                return null;
            }
            default: {
                // A name was unchecked in the hidden list
                String name = (String) obj;
                Integer position = (Integer) serializable;
                boolean booleanValue = ((Boolean) serializable2).booleanValue();
                CategoryListPresenter categoryListPresenter = this.presenter;
                int index = 0;
                // Only an uncheck acts; a checked event is ignored.
                if (booleanValue) {
                    return null;
                }
                categoryListPresenter.hiddenNames.remove(name);
                categoryListPresenter.hiddenAdapter.setItems(categoryListPresenter.hiddenNames);
                categoryListPresenter.countText.setText(categoryListPresenter.hiddenNames.size() + "/300");
                // Saved under categoryKey before the channel checks are rebuilt.
                categoryListPresenter.preferences.saveGroupChannels(categoryListPresenter.categoryKey, categoryListPresenter.hiddenNames);
                // Rebuilt in full so that each channel's check is the inverse of its membership in
                // hiddenNames. The name just removed shows as checked again.
                categoryListPresenter.checkedStates = new boolean[categoryListPresenter.channels.size()];
                while (index < categoryListPresenter.channels.size()) {
                    categoryListPresenter.checkedStates[index] = !categoryListPresenter.hiddenNames.contains(((EPGChannel) categoryListPresenter.channels.get(index)).getName());
                    index++;
                }
                categoryListPresenter.channelAdapter.setChannels(categoryListPresenter.channels, categoryListPresenter.checkedStates);
                return null;
            }
        }
    }
}

package fragments;

import android.view.View;

import app.mellario.tv.models.EPGChannel;
import listeners.CategoryListener;

import java.io.Serializable;
import java.util.Collections;

/**
 * Handles check changes from the channel list (mode 0) and from the group's list (other modes).
 * groupChannels holds the names of unchecked channels.
 */
public final class ChannelSelectionHandler implements CategoryListener {
    public final int mode;
    public final ChannelPickerFragment picker;

    public ChannelSelectionHandler(ChannelPickerFragment picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override // callbacks.CategoryListener
    public final Object onItemSelected(Object item, Serializable positionValue, Serializable checkedValue) {
        switch (this.mode) {
            case 0: {
                // A channel was checked or unchecked in the channel list
                EPGChannel channel = (EPGChannel) item;
                Integer position = (Integer) positionValue;
                Boolean selected = (Boolean) checkedValue;
                // Checking removes the name and unchecking adds it. The contains checks keep
                // groupChannels free of duplicates.
                if (selected) {
                    if (picker.groupChannels.contains(channel.getName())) {
                        picker.groupChannels.removeAll(Collections.singletonList(channel.getName()));
                    }
                } else if (!picker.groupChannels.contains(channel.getName())) {
                    picker.groupChannels.add(channel.getName());
                }
                // The group's list shows only when it has entries; otherwise the empty icon and
                // text take its place.
                if (picker.groupChannels.size() > 0) {
                    picker.groupChannelList.setVisibility(View.VISIBLE);
                    picker.emptyIcon.setVisibility(View.GONE);
                    picker.emptyText.setVisibility(View.GONE);
                } else {
                    picker.groupChannelList.setVisibility(View.GONE);
                    picker.emptyIcon.setVisibility(View.VISIBLE);
                    picker.emptyText.setVisibility(View.VISIBLE);
                }
                picker.groupChannelAdapter.setItems(picker.groupChannels);
                // Shows the count over 300, for example "12/300". This mode does not save; only
                // the other mode persists.
                picker.countText.setText(picker.groupChannels.size() + "/300");
                return null;
            }
            default: {
                // A name was unchecked in the group's list
                String name = (String) item;
                Integer position = (Integer) positionValue;
                boolean checked = (Boolean) checkedValue;
                int index = 0;
                // Only an uncheck acts; a checked event is ignored.
                if (checked) {
                    return null;
                }
                picker.groupChannels.remove(name);
                picker.groupChannelAdapter.setItems(picker.groupChannels);
                picker.countText.setText(picker.groupChannels.size() + "/300");
                // Saved under groupName before the channel checks are rebuilt.
                picker.preferences.saveGroupChannels(picker.groupName, picker.groupChannels);
                // Rebuilt in full so that each channel's check is the inverse of its membership in
                // groupChannels. The name just removed shows as checked again.
                picker.checkedStates = new boolean[picker.channels.size()];
                while (index < picker.channels.size()) {
                    picker.checkedStates[index] = !picker.groupChannels.contains(((EPGChannel) picker.channels.get(index)).getName());
                    index++;
                }
                picker.channelAdapter.setChannels(picker.channels, picker.checkedStates);
                return null;
            }
        }
    }
}

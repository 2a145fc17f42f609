/*
 * Serves three unrelated roles chosen by kind, all stored in the same five fields. The dialog form
 * (kinds 0 to 3) answers a pin prompt: onConfirm, onCancel and onDismiss cast target to one of
 * four live screens by kind and drive that screen with the stored action, position and channel.
 * Kind 6 keeps raw vertex and texture-coordinate arrays, and kind 7 is built from a kind-6 object
 * with those arrays wrapped by GlUtil.createBuffer. Kind 8 is a growable ring buffer of
 * timestamped values: its public push, clear, poll, pollUpTo and size are synchronized, while
 * grow, take and pollNearest are not synchronized themselves and are reached from those
 * synchronized methods.
 */
package app.mellario.tv.activities;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.GlUtil;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.models.EPGChannel;
import fragments.PasswordListener;

import java.util.Arrays;

/**
 * Holder whose role depends on {@code kind}: 0-3 pin dialog callbacks for the live screens,
 * 6-7 mesh data, 8 time-ordered value queue.
 */
public final class ChannelTask implements PasswordListener {
    /**
     * Fixed by the constructor. Only onConfirm, onCancel and onDismiss switch on it; the queue and
     * mesh forms never read it.
     */
    public final int kind;
    /**
     * Queue: the number of stored entries. Kind 6: the mode argument as given. Kind 7: 4, 5 or 6,
     * mapped from the source's count. Dialog: the channel position.
     */
    public int count;
    /**
     * Queue: the slot of the oldest entry. Mesh forms: the vertex count. Dialog: the action
     * requested before the pin check.
     */
    public int head;
    /**
     * Queue: a long[] of timestamps, kept parallel to target. Kind 6: the float[] vertices. Kind
     * 7: the buffer made from them. Dialog: the EPGChannel.
     */
    public Object values;
    /**
     * Queue: an Object[] of items, always the same length as values. Kind 6: the float[] texture
     * coordinates. Kind 7: their buffer. Dialog: the activity.
     */
    public Object target;

    /**
     * Both arrays start with 10 slots. grow replaces the two arrays together, so index i in values
     * and index i in target always belong to the same entry.
     */
    public ChannelTask() {
        this.kind = 8;
        this.values = new long[10];
        this.target = new Object[10];
    }

    /**
     * Expects source in the kind-6 form. Its values and target must both be float[], or the casts
     * throw ClassCastException. head becomes the vertex count at three floats per vertex, so 12
     * floats give 4.
     */
    public ChannelTask(ChannelTask source) {
        this.kind = 7;
        float[] vertices = (float[]) source.values;
        this.head = vertices.length / 3;
        this.values = GlUtil.createBuffer(vertices);
        this.target = GlUtil.createBuffer((float[]) source.target);
        // Source mode 1 becomes 5, mode 2 becomes 6, and any other value, 0 included, becomes 4.
        int mode = source.count;
        if (mode == 1) {
            this.count = 5;
        } else if (mode != 2) {
            this.count = 4;
        } else {
            this.count = 6;
        }
    }

    /**
     * The arrays are kept by reference. vertexCount is stored as given and is never compared with
     * the arrays.
     */
    public ChannelTask(int vertexCount, float[] vertices, float[] textureCoordinates, int mode) {
        this.kind = 6;
        this.head = vertexCount;
        // Requires three position floats for every two texture floats, so both arrays describe the
        // same number of points. For example, 12 and 8 floats pass because 12*2 = 24 = 8*3. The
        // products are long, so large lengths cannot overflow int.
        Assertions.checkArgument(vertices.length * 2L == textureCoordinates.length * 3L);
        this.values = vertices;
        this.target = textureCoordinates;
        this.count = mode;
    }

    /**
     * kind picks the class that target is cast to in every callback: LiveActivity for 0,
     * LiveChannelActivity for 1, LiveChannelMobileActivity for 2, and LiveMobileActivity for any
     * other value. A target of another class makes the callback throw ClassCastException.
     */
    public ChannelTask(AppCompatActivity activity, int action, int index, EPGChannel channel, int kind) {
        this.kind = kind;
        this.target = activity;
        this.head = action;
        this.count = index;
        this.values = channel;
    }

    /**
     * Timestamps must rise strictly. A time equal to or earlier than the newest entry's empties
     * the queue first, so afterwards it holds only the new value. The newest entry sits at (head +
     * count - 1) mod length. For example, head 8, count 2, length 10 gives slot 9, and the new
     * entry goes to slot 0.
     */
    public synchronized void push(long time, Object value) {
        int size = this.count;
        if (size > 0 && time <= ((long[]) this.values)[((this.head + size) - 1) % ((Object[]) this.target).length]) {
            clear();
        }
        // After a clear, count is 0, so grow returns at once. grow must run before the slot is
        // computed, because it can reset head to 0 and double the length.
        grow();
        int first = this.head;
        int total = this.count;
        Object[] items = (Object[]) this.target;
        int length = (first + total) % items.length;
        ((long[]) this.values)[length] = time;
        items[length] = value;
        this.count = total + 1;
    }

    /**
     * Only target is nulled, which drops the references to the stored objects. Old timestamps stay
     * in values but are never read, because every read stays within the count entries starting at
     * head.
     */
    public synchronized void clear() {
        this.head = 0;
        this.count = 0;
        Arrays.fill((Object[]) this.target, (Object) null);
    }

    /**
     * push calls it while holding the lock. It acts only when every slot is in use. The ring is
     * unrolled so the oldest entry lands at slot 0. For example, with length 10 and head 3, slots
     * 3-9 move to 0-6 and slots 0-2 move to 7-9; head then becomes 0 and count is unchanged.
     */
    public void grow() {
        int length = ((Object[]) this.target).length;
        if (this.count < length) {
            return;
        }
        int newLength = length * 2;
        long[] newTimes = new long[newLength];
        Object[] newItems = new Object[newLength];
        int first = this.head;
        System.arraycopy((long[]) this.values, first, newTimes, 0, length - first);
        System.arraycopy((Object[]) this.target, this.head, newItems, 0, length - first);
        int wrapped = this.head;
        // When head is 0, the first pair of copies has already moved all the entries.
        if (wrapped > 0) {
            System.arraycopy((long[]) this.values, 0, newTimes, length - wrapped, wrapped);
            System.arraycopy((Object[]) this.target, 0, newItems, length - this.head, this.head);
        }
        this.values = newTimes;
        this.target = newItems;
        this.head = 0;
    }

    /**
     * Removes from the front every entry whose time is at or before time, and returns the last one
     * removed, or null if none was removed. With onlyOlder false it can also take the first later
     * entry, when that entry is strictly closer than the last earlier one. previousDelta then
     * turns negative, so the loop stops at the following entry. With nothing earlier,
     * previousDelta is still Long.MAX_VALUE, so that first later entry is taken.
     */
    public Object pollNearest(long time, boolean onlyOlder) {
        long firstTime;
        Object result = null;
        long previousDelta = Long.MAX_VALUE;
        while (true) {
            int size = this.count;
            if (size > 0) {
                firstTime = ((long[]) this.values)[this.head];
                long delta = time - firstTime;
                // Take times 100, 200, 300 with onlyOlder false. At query 260, 100 and 200 are
                // taken (deltas 160, then 60); 300 is 40 ahead, 40 < 60, so it is taken and
                // returned. At query 250, 300 is 50 ahead, which is not below 50, so 200 is
                // returned and 300 stays.
                if (delta < 0 && (onlyOlder || -delta >= previousDelta)) {
                    break;
                }
                result = take();
                previousDelta = delta;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Returns the oldest entry whatever its time. An empty queue returns null here instead of
     * reaching take's state check.
     */
    public synchronized Object poll() {
        if (this.count == 0) {
            return null;
        }
        return take();
    }

    /**
     * Works like pollNearest with onlyOlder true, but under the lock. An entry later than time is
     * never removed.
     */
    public synchronized Object pollUpTo(long time) {
        return pollNearest(time, true);
    }

    public Object take() {
        // The count > 0 condition is handed to Assertions.checkState; every caller here reaches take only with
        // a non-empty queue.
        Assertions.checkState(this.count > 0);
        Object[] items = (Object[]) this.target;
        int first = this.head;
        Object value = items[first];
        // The slot is nulled so the queue stops referencing the removed object.
        items[first] = null;
        // Wraps to 0 past the end, so head 9 of length 10 becomes 0.
        this.head = (first + 1) % items.length;
        this.count--;
        return value;
    }

    public synchronized int size() {
        return this.count;
    }

    @Override
    public void onConfirm() {
        // Asks the user for the pin. Kinds above 2 read strings rather than labels.
        switch (this.kind) {
            case 0:
                Toast.makeText((LiveActivity) this.target, ((LiveActivity) this.target).labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Toast.makeText((LiveChannelActivity) this.target, ((LiveChannelActivity) this.target).labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText((LiveChannelMobileActivity) this.target, ((LiveChannelMobileActivity) this.target).labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText((LiveMobileActivity) this.target, ((LiveMobileActivity) this.target).strings.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    /**
     * Reports a wrong pin, choosing the activity class and the text source per kind in the same
     * way as onConfirm.
     */
    @Override
    public void onCancel() {
        switch (this.kind) {
            case 0:
                Toast.makeText((LiveActivity) this.target, ((LiveActivity) this.target).labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Toast.makeText((LiveChannelActivity) this.target, ((LiveChannelActivity) this.target).labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText((LiveChannelMobileActivity) this.target, ((LiveChannelMobileActivity) this.target).labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText((LiveMobileActivity) this.target, ((LiveMobileActivity) this.target).strings.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
        }
    }

    // head holds the action requested before the pin check, count the channel position
    @Override
    public void onDismiss() {
        // index and channel are the values given to the constructor. Several actions read the
        // activity's own channelIndex and channel list instead.
        int index = this.count;
        EPGChannel channel = (EPGChannel) this.values;
        switch (this.kind) {
            case 0:
                LiveActivity liveActivity = (LiveActivity) this.target;
                Handler liveHandler = liveActivity.handler;
                int liveAction = this.head;
                // Action 0 records the position and makes the channel current, which plays it.
                if (liveAction == 0) {
                    liveActivity.channelIndex = index;
                    liveActivity.setCurrentChannel(channel);
                    return;
                } else if (liveAction == 1) {
                    liveActivity.setCurrentChannel(channel);
                    // In playlist mode the empty guide is shown instead of a guide load being
                    // scheduled.
                    if (liveActivity.preferences.isPlaylistMode()) {
                        liveActivity.showEpg(null);
                    } else {
                        // Removes a pending epgLoadTask so a load queued for an earlier
                        // selection is not left waiting.
                        liveHandler.removeCallbacks(liveActivity.epgLoadTask);
                        liveActivity.scheduleEpgLoad(liveActivity.streamId);
                    }
                    // Uses the activity's channelIndex, which action 1 leaves unchanged, rather
                    // than the passed index.
                    liveActivity.showChannelInfo(liveActivity.channelIndex);
                    // Action 1 shows the controls even outside full screen.
                    if (liveActivity.controlLayout.getVisibility() == View.GONE) {
                        liveActivity.controlLayout.setVisibility(View.VISIBLE);
                    }
                    liveHandler.removeCallbacks(liveActivity.hideControlsTask);
                    liveActivity.scheduleHideControls();
                    liveActivity.nameText.setText(liveActivity.channelName);
                    liveActivity.channelGrid.setSelectedPosition(liveActivity.channelIndex);
                    return;
                } else if (liveAction == 2) {
                    liveActivity.setCurrentChannel(channel);
                    liveActivity.channelGrid.setSelectedPosition(liveActivity.channelIndex);
                    liveHandler.removeCallbacks(liveActivity.epgLoadTask);
                    // Action 2 loads the guide straight away with loadEpg; the controls reappear
                    // only in full screen.
                    liveActivity.loadEpg(liveActivity.streamId);
                    liveActivity.showChannelInfo(liveActivity.channelIndex);
                    if (liveActivity.controlLayout.getVisibility() == View.GONE && liveActivity.fullScreen) {
                        liveActivity.controlLayout.setVisibility(View.VISIBLE);
                    }
                    liveHandler.removeCallbacks(liveActivity.hideControlsTask);
                    liveActivity.scheduleHideControls();
                    return;
                } else if (liveAction != 3) {
                    // Any action outside 0 to 4 does nothing for this kind.
                    if (liveAction != 4) {
                        return;
                    }
                    // Action 4 passes the channel and its position to toggleLock. Both the lock
                    // state and the toast are then chosen from is_locked() as read after that
                    // call.
                    liveActivity.toggleLock(channel, index);
                    liveActivity.setLockState(!channel.is_locked());
                    if (channel.is_locked()) {
                        Toast.makeText(liveActivity, liveActivity.labels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(liveActivity, liveActivity.labels.getChannel_locked(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Action 3 ignores the passed channel and index. It replays the list entry at
                    // the activity's channelIndex and copies that entry's stream id into streamId
                    // before the guide load reads it.
                    liveActivity.setCurrentChannel(liveActivity.channels.get(liveActivity.channelIndex));
                    liveActivity.streamId = liveActivity.channels.get(liveActivity.channelIndex).getStream_id();
                    if (liveActivity.preferences.isPlaylistMode()) {
                        liveActivity.showEpg(null);
                    } else {
                        liveHandler.removeCallbacks(liveActivity.epgLoadTask);
                        liveActivity.scheduleEpgLoad(liveActivity.streamId);
                    }
                    liveActivity.nameText.setText(liveActivity.channelName);
                    liveActivity.showChannelInfo(liveActivity.channelIndex);
                    liveActivity.channelGrid.requestFocus();
                    liveActivity.channelGrid.setSelectedPosition(liveActivity.channelIndex);
                    liveActivity.channelGrid.scrollToPosition(liveActivity.channelIndex);
                    return;
                }
            // Kind 1 handles actions 0 to 3, and here 3 toggles the lock, so its numbering differs
            // from kind 0's.
            case 1:
                LiveChannelActivity liveChannelActivity = (LiveChannelActivity) this.target;
                Handler channelHandler = liveChannelActivity.handler;
                int channelAction = this.head;
                if (channelAction == 0) {
                    liveChannelActivity.channelPos = index;
                    liveChannelActivity.setCurrentChannel(channel);
                    return;
                } else if (channelAction == 1) {
                    liveChannelActivity.setCurrentChannel(channel);
                    if (liveChannelActivity.preferences.isPlaylistMode()) {
                        liveChannelActivity.showEpg(null);
                    } else {
                        channelHandler.removeCallbacks(liveChannelActivity.epgLoadTask);
                        liveChannelActivity.scheduleEpgLoad(liveChannelActivity.streamId);
                    }
                    liveChannelActivity.showChannelInfo(liveChannelActivity.channelPos);
                    // Unlike kind 0, action 1 here shows the controls only in full screen.
                    if (liveChannelActivity.controlLayout.getVisibility() == View.GONE && liveChannelActivity.fullScreen) {
                        liveChannelActivity.controlLayout.setVisibility(View.VISIBLE);
                    }
                    channelHandler.removeCallbacks(liveChannelActivity.hideControlsTask);
                    liveChannelActivity.scheduleHideControls();
                    liveChannelActivity.nameText.setText(liveChannelActivity.channelName);
                    liveChannelActivity.channelGrid.setSelectedPosition(liveChannelActivity.channelPos);
                    return;
                } else if (channelAction == 2) {
                    liveChannelActivity.setCurrentChannel(channel);
                    liveChannelActivity.channelGrid.setSelectedPosition(liveChannelActivity.channelPos);
                    channelHandler.removeCallbacks(liveChannelActivity.epgLoadTask);
                    liveChannelActivity.loadEpg(liveChannelActivity.streamId);
                    liveChannelActivity.showChannelInfo(liveChannelActivity.channelPos);
                    if (liveChannelActivity.controlLayout.getVisibility() == View.GONE && liveChannelActivity.fullScreen) {
                        liveChannelActivity.controlLayout.setVisibility(View.VISIBLE);
                    }
                    channelHandler.removeCallbacks(liveChannelActivity.hideControlsTask);
                    liveChannelActivity.scheduleHideControls();
                    return;
                } else if (channelAction != 3) {
                    return;
                } else {
                    liveChannelActivity.toggleLock(channel, index);
                    liveChannelActivity.setLockState(!channel.is_locked());
                    if (channel.is_locked()) {
                        Toast.makeText(liveChannelActivity, liveChannelActivity.labels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(liveChannelActivity, liveChannelActivity.labels.getChannel_locked(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            // Kind 2 plays through playChannel and, outside playlist mode, loads the guide at once
            // with loadEpg instead of scheduling it. Action 3 toggles the lock.
            case 2:
                LiveChannelMobileActivity liveChannelMobileActivity = (LiveChannelMobileActivity) this.target;
                Handler mobileChannelHandler = liveChannelMobileActivity.handler;
                int mobileChannelAction = this.head;
                if (mobileChannelAction == 0) {
                    liveChannelMobileActivity.channelIndex = index;
                    liveChannelMobileActivity.playChannel(channel);
                    if (liveChannelMobileActivity.settings.isPlaylistMode()) {
                        liveChannelMobileActivity.setEpgList(null);
                    } else {
                        mobileChannelHandler.removeCallbacks(liveChannelMobileActivity.epgLoadTask);
                        // Action 0 loads the guide for the passed channel's stream id, not for the
                        // activity's streamId field.
                        liveChannelMobileActivity.loadEpg(channel.getStream_id());
                    }
                    String name = channel.getName();
                    liveChannelMobileActivity.channelName = name;
                    liveChannelMobileActivity.nameText.setText(name);
                    liveChannelMobileActivity.updateFavoriteState(channel.is_favorite());
                    liveChannelMobileActivity.showChannelInfo(liveChannelMobileActivity.channelIndex);
                    return;
                } else if (mobileChannelAction == 1) {
                    // Action 1 plays the list entry at the activity's channelIndex, not the passed
                    // channel.
                    liveChannelMobileActivity.playChannel((EPGChannel) liveChannelMobileActivity.channelList.get(liveChannelMobileActivity.channelIndex));
                    if (liveChannelMobileActivity.settings.isPlaylistMode()) {
                        liveChannelMobileActivity.setEpgList(null);
                    } else {
                        mobileChannelHandler.removeCallbacks(liveChannelMobileActivity.epgLoadTask);
                        liveChannelMobileActivity.loadEpg(liveChannelMobileActivity.streamId);
                    }
                    liveChannelMobileActivity.showChannelInfo(liveChannelMobileActivity.channelIndex);
                    liveChannelMobileActivity.nameText.setText(liveChannelMobileActivity.channelName);
                    if (liveChannelMobileActivity.controlLayout.getVisibility() == View.GONE) {
                        liveChannelMobileActivity.controlLayout.setVisibility(View.VISIBLE);
                    }
                    mobileChannelHandler.removeCallbacks(liveChannelMobileActivity.hideControlsTask);
                    liveChannelMobileActivity.showControls();
                    liveChannelMobileActivity.channelRecycler.scrollToPosition(liveChannelMobileActivity.channelIndex);
                    return;
                } else if (mobileChannelAction == 2) {
                    liveChannelMobileActivity.playChannel(channel);
                    liveChannelMobileActivity.channelRecycler.scrollToPosition(liveChannelMobileActivity.channelIndex);
                    mobileChannelHandler.removeCallbacks(liveChannelMobileActivity.epgLoadTask);
                    // Action 2 calls the static loadShortEpg, passing the activity as the first
                    // argument.
                    LiveChannelMobileActivity.loadShortEpg(liveChannelMobileActivity, liveChannelMobileActivity.streamId);
                    liveChannelMobileActivity.showChannelInfo(liveChannelMobileActivity.channelIndex);
                    if (liveChannelMobileActivity.controlLayout.getVisibility() == View.GONE && liveChannelMobileActivity.fullScreen) {
                        liveChannelMobileActivity.controlLayout.setVisibility(View.VISIBLE);
                    }
                    mobileChannelHandler.removeCallbacks(liveChannelMobileActivity.hideControlsTask);
                    liveChannelMobileActivity.showControls();
                    return;
                } else if (mobileChannelAction != 3) {
                    return;
                } else {
                    liveChannelMobileActivity.toggleLock(channel, index);
                    liveChannelMobileActivity.updateLockIcon(!channel.is_locked());
                    if (channel.is_locked()) {
                        Toast.makeText(liveChannelMobileActivity, liveChannelMobileActivity.labels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(liveChannelMobileActivity, liveChannelMobileActivity.labels.getChannel_locked(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            // Every other kind, 3 included, drives a LiveMobileActivity. As in kind 0, action 3
            // replays the current list entry and action 4 toggles the lock.
            default:
                LiveMobileActivity liveMobileActivity = (LiveMobileActivity) this.target;
                Handler mobileHandler = liveMobileActivity.handler;
                int mobileAction = this.head;
                // Unlike kind 0, action 0 here also loads the guide and sets the title and the
                // favourite state from the passed channel.
                if (mobileAction == 0) {
                    liveMobileActivity.channelIndex = index;
                    liveMobileActivity.selectChannel(channel);
                    if (liveMobileActivity.preferences.isPlaylistMode()) {
                        liveMobileActivity.updateEpgList(null);
                    } else {
                        mobileHandler.removeCallbacks(liveMobileActivity.epgLoadTask);
                        liveMobileActivity.loadEpgDelayed(channel.getStream_id());
                    }
                    String mobileName = channel.getName();
                    liveMobileActivity.currentChannelName = mobileName;
                    liveMobileActivity.titleText.setText(mobileName);
                    liveMobileActivity.updateFavoriteButton(channel.is_favorite());
                    liveMobileActivity.updateChannelInfo(liveMobileActivity.channelIndex);
                    return;
                } else if (mobileAction == 1) {
                    liveMobileActivity.selectChannel(liveMobileActivity.channels.get(liveMobileActivity.channelIndex));
                    if (liveMobileActivity.preferences.isPlaylistMode()) {
                        liveMobileActivity.updateEpgList(null);
                    } else {
                        mobileHandler.removeCallbacks(liveMobileActivity.epgLoadTask);
                        liveMobileActivity.loadEpgDelayed(liveMobileActivity.currentStreamId);
                    }
                    liveMobileActivity.updateChannelInfo(liveMobileActivity.channelIndex);
                    if (liveMobileActivity.controlLayout.getVisibility() == View.GONE) {
                        liveMobileActivity.controlLayout.setVisibility(View.VISIBLE);
                    }
                    mobileHandler.removeCallbacks(liveMobileActivity.controlsHider);
                    liveMobileActivity.showControls();
                    liveMobileActivity.titleText.setText(liveMobileActivity.currentChannelName);
                    liveMobileActivity.channelList.scrollToPosition(liveMobileActivity.channelIndex);
                    return;
                } else if (mobileAction == 2) {
                    liveMobileActivity.selectChannel(channel);
                    liveMobileActivity.channelList.scrollToPosition(liveMobileActivity.channelIndex);
                    mobileHandler.removeCallbacks(liveMobileActivity.epgLoadTask);
                    LiveMobileActivity.loadShortEpg(liveMobileActivity, liveMobileActivity.currentStreamId);
                    liveMobileActivity.updateChannelInfo(liveMobileActivity.channelIndex);
                    if (liveMobileActivity.controlLayout.getVisibility() == View.GONE && liveMobileActivity.fullScreen) {
                        liveMobileActivity.controlLayout.setVisibility(View.VISIBLE);
                    }
                    mobileHandler.removeCallbacks(liveMobileActivity.controlsHider);
                    liveMobileActivity.showControls();
                    return;
                } else if (mobileAction != 3) {
                    if (mobileAction != 4) {
                        return;
                    }
                    liveMobileActivity.toggleChannelLock(channel, index);
                    liveMobileActivity.updateLockIcon(!channel.is_locked());
                    if (channel.is_locked()) {
                        Toast.makeText(liveMobileActivity, liveMobileActivity.strings.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Toast.makeText(liveMobileActivity, liveMobileActivity.strings.getChannel_locked(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    liveMobileActivity.selectChannel(liveMobileActivity.channels.get(liveMobileActivity.channelIndex));
                    // currentStreamId is taken from the replayed entry before loadEpgDelayed reads
                    // it.
                    liveMobileActivity.currentStreamId = liveMobileActivity.channels.get(liveMobileActivity.channelIndex).getStream_id();
                    if (liveMobileActivity.preferences.isPlaylistMode()) {
                        liveMobileActivity.updateEpgList(null);
                    } else {
                        mobileHandler.removeCallbacks(liveMobileActivity.epgLoadTask);
                        liveMobileActivity.loadEpgDelayed(liveMobileActivity.currentStreamId);
                    }
                    liveMobileActivity.titleText.setText(liveMobileActivity.currentChannelName);
                    liveMobileActivity.updateChannelInfo(liveMobileActivity.channelIndex);
                    liveMobileActivity.channelList.requestFocus();
                    liveMobileActivity.channelList.scrollToPosition(liveMobileActivity.channelIndex);
                    return;
                }
        }
    }
}

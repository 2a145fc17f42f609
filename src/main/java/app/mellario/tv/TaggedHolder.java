/*
 * Several unrelated callbacks and helpers share one class, and each reads kind, payload and count
 * in its own way. The constructors choose the role: a growable long list (payload is a long array,
 * count its used length), a lazily built MediaCodecList whose list kind is held in count, PIN and
 * category callbacks for a movie or live activity, a varint reader that peeks bytes into an 8-byte
 * scratch buffer, or a bitmap-to-bytes transcoder. Each method casts payload to the type its role
 * expects, so a method called on a holder set up for another role throws ClassCastException.
 */
package app.mellario.tv;

import data.ContentRepository;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.view.View;
import android.widget.Toast;

import app.mellario.tv.activities.LiveActivity;
import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.helper.ChannelSelectListener;
import app.mellario.tv.models.CategoryModel;

import adapters.VodRealmAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import fragments.PasswordListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import androidx.media3.extractor.ExtractorInput;

import androidx.media3.common.util.ParsableByteArray;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;

/**
 * Multi-purpose holder: {@code kind} selects the role, and {@code payload} and
 * {@code count} take a different meaning for each role.
 */
public final class TaggedHolder
implements PasswordListener,
ChannelSelectListener {
    public int kind;
    public Object payload;
    public int count;

    /**
     * Appends after the used prefix and doubles capacity when it is full; for example, count 32 in
     * a 32-slot array grows it to 64 before storing at index 32.
     */
    public void add(long value) {
        long[] values = (long[])this.payload;
        int size = this.count;
        if (size == values.length) {
            this.payload = Arrays.copyOf(values, size * 2);
        }
        ((long[])this.payload)[size] = value;
        this.count = size + 1;
    }

    /**
     * Grows to whichever is larger, double the capacity or the exact size needed, so a big batch
     * fits after one copy: count 30, capacity 32 and 50 new values gives max(64, 80) = 80 slots.
     */
    public void addAll(long[] values) {
        int newSize = this.count + values.length;
        long[] current = (long[])this.payload;
        if (newSize > current.length) {
            this.payload = Arrays.copyOf(current, Math.max(current.length * 2, newSize));
        }
        // Writes the batch starting at the first unused slot, which is index count.
        System.arraycopy(values, 0, this.payload, this.count, values.length);
        this.count = newSize;
    }

    /**
     * Builds the codec array on first use from the list kind in count, then serves later calls
     * from the copy cached in payload.
     */
    public MediaCodecInfo getCodecInfo(int index) {
        if (this.payload == null) {
            this.payload = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[])this.payload)[index];
    }

    public int getCodecCount() {
        if (this.payload == null) {
            this.payload = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[])this.payload).length;
    }

    /**
     * Checks the index against count rather than the array length, so spare slots past the used
     * prefix are rejected.
     */
    public long getLongAt(int index) {
        if (index >= 0 && index < this.count) {
            return ((long[])this.payload)[index];
        }
        throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + this.count);
    }

    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    /**
     * Passes straight through to the capabilities, and mimeType plays no part in the answer.
     */
    public boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Moves the bottom sheet held in payload to the state stored in count and reports the click as
     * handled.
     */
    public boolean onClick(View view) {
        ((BottomSheetBehavior)this.payload).setState(this.count);
        return true;
    }

    /**
     * Kind 1 means payload is a LiveActivity, and any other kind treats it as a MovieActivity.
     * Each activity shows its own PIN prompt text.
     */
    @Override
    public void onConfirm() {
        switch (this.kind) {
            default: {
                MovieActivity activity = (MovieActivity)this.payload;
                Toast.makeText(activity, activity.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Case 1 leaves the switch and falls to the live-activity code below, while the
            // default case returns early; onCancel and onDismiss use the same pattern.
            case 1: 
        }
        LiveActivity activity = (LiveActivity)this.payload;
        Toast.makeText(activity, activity.labels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        switch (this.kind) {
            default: {
                MovieActivity activity = (MovieActivity)this.payload;
                Toast.makeText(activity, activity.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: 
        }
        LiveActivity activity = (LiveActivity)this.payload;
        Toast.makeText(activity, activity.labels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the category at position count: it clears the search, reloads that category's items
     * with an empty query, and moves the grid back to its first item.
     */
    @Override
    public void onDismiss() {
        switch (this.kind) {
            default: {
                MovieActivity activity = (MovieActivity)this.payload;
                int position = this.count;
                activity.selectedCategory = position;
                activity.searchInput.setText("");
                activity.movies = ContentRepository.getInstance().getMovies((CategoryModel)activity.categories.get(position), "", activity.sessionHelper.isPlaylistMode(), activity.sortOrder);
                // The label is the name followed by the item count, so a category holding 12
                // movies reads Name(12).
                activity.categoryText.setText(((CategoryModel)activity.categories.get(position)).getName() + "(" + activity.movies.size() + ")");
                activity.movieAdapter.updateData(activity.movies);
                VodRealmAdapter adapter = activity.movieAdapter;
                int previous = adapter.selectedIndex;
                // Clears the highlight. Only the old row is notified (no row has index -1), so the old
                // row redraws unselected.
                adapter.selectedIndex = -1;
                adapter.notifyItemChanged(previous);
                activity.movieGrid.setSelectedPosition(0);
                return;
            }
            case 1: 
        }
        LiveActivity activity = (LiveActivity)this.payload;
        int position = this.count;
        activity.categoryIndex = position;
        // Integer addition runs before string concatenation, so the label is 1-based:
        // categoryIndex 0 gives "1 • Group : " and then the name.
        activity.groupName = activity.categoryIndex + 1 + " \u2022 Group : " + activity.categories.get(activity.categoryIndex).getName();
        activity.channels = ContentRepository.getInstance().getChannels(activity.categories.get(position), "", activity.preferences.isPlaylistMode(), activity.preferences.getSortOrder());
        activity.channelAdapter.setChannels(-1, activity.channels);
        activity.channelGrid.setSelectedPosition(0);
    }

    /**
     * If the current category's id equals lock_id, ignoring case, its channels are fetched again
     * and the list is reset. Otherwise only the row at position count is redrawn. In both cases
     * the repository's locked channels are then written back to settings.
     */
    @Override
    public void execute() {
        LiveChannelMobileActivity activity = (LiveChannelMobileActivity)this.payload;
        if (((CategoryModel)activity.categories.get(activity.categoryIndex)).getId().equalsIgnoreCase("lock_id")) {
            activity.channelList = ContentRepository.getInstance().getChannels((CategoryModel)activity.categories.get(activity.categoryIndex), "", activity.settings.isPlaylistMode(), activity.settings.getSortOrder());
            activity.channelAdapter.setChannels(0, activity.channelList);
        } else {
            activity.channelAdapter.notifyItemChanged(this.count);
        }
        activity.settings.setLockedChannels(ContentRepository.getInstance().getLockedChannels());
    }

    /**
     * Peeks a variable-length integer whose length is given by the leading
     * zero bits of the first byte; returns Long.MIN_VALUE if that byte is zero.
     */
    public long readVarInt(ExtractorInput input) throws IOException {
        // The scratch buffer comes from the constructor with 8 bytes, which fits one leading byte
        // plus at most 7 extra bytes. Seven is the most a nonzero first byte allows, and that case
        // is first byte 0x01.
        ParsableByteArray scratch = (ParsableByteArray)this.payload;
        byte[] data = scratch.getData();
        int index = 0;
        // Peeking reads bytes without consuming them, so count keeps a running total of bytes
        // peeked for the caller.
        input.peekFully(data, 0, 1, false);
        int firstByte = scratch.getData()[0] & 0xFF;
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        // Finds the marker bit. For example, first byte 0x40 stops after one shift with mask 0x40
        // and extraBytes 1, so the marker is stripped and one more byte is appended.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            ++extraBytes;
        }
        int value = firstByte & ~mask;
        input.peekFully(scratch.getData(), 1, extraBytes, false);
        while (index < extraBytes) {
            byte[] bytes = scratch.getData();
            ++index;
            value = (bytes[index] & 0xFF) + (value << 8);
        }
        // Adds the full encoded length to count; a leading 0x40 adds 2.
        this.count = extraBytes + 1 + this.count;
        return value;
    }

    /**
     * Kind 9 gives a 32-slot long list. Kind 5 gives a JPEG transcoder at quality 100. Kind 7
     * leaves payload null and count 0, so the codec list is built lazily as the regular-codecs
     * list. Any other kind gets the varint scratch buffer.
     */
    public TaggedHolder(byte marker, int kind) {
        this.kind = kind;
        switch (kind) {
            default: {
                this.payload = new ParsableByteArray(8);
                break;
            }
            case 9: {
                this.payload = new long[32];
                break;
            }
            case 5: {
                this.payload = Bitmap.CompressFormat.JPEG;
                this.count = 100;
                break;
            }
            case 7: 
        }
    }

    /**
     * Starts an empty long list with the given capacity.
     */
    public TaggedHolder(int capacity) {
        this.kind = 9;
        this.payload = new long[capacity];
    }

    public TaggedHolder(int count, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.count = count;
    }

    public TaggedHolder(boolean first, boolean second, boolean third) {
        this.kind = 13;
        // A payload of null defers building the codec list. Count becomes
        // MediaCodecList.ALL_CODECS (1) if any flag is set, otherwise REGULAR_CODECS (0).
        this.count = first || second || third ? 1 : 0;
    }

    /**
     * Compresses using the format in payload and the quality in count, then returns the encoded
     * bytes.
     */
    public Resource transcode(Resource resource, Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap)resource.get()).compress((Bitmap.CompressFormat)this.payload, this.count, stream);
        // The source bitmap is recycled only after compress has finished reading it.
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }
}

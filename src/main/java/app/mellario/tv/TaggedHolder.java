package app.mellario.tv;

import a6.ByteArrayResource;
import a6.ContentRepository;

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

import sessions.EventDispatcher;
import sessions.EventSink;
import sessions.SessionCleanable;
import sessions.SessionException;
import sessions.SessionInfo;
import sessions.SessionRecord;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import extractor.ExtractorInput;

import parsing.ParsableByteArray;

import resources.Recyclable;

import playback.PlaybackConfig;

import text.MessageBuilder;

import options.ResourceOptions;

import logging.ErrorLogger;

import resource.Resource;

import codec.CodecFilter;

import listeners.ViewClickListener;

/**
 * Multi-purpose holder: {@code kind} selects the role, and {@code payload} and
 * {@code count} take a different meaning for each role.
 */
public final class TaggedHolder
implements PasswordListener,
ChannelSelectListener,
ViewClickListener,
SessionCleanable,
Recyclable,
CodecFilter {
    public int kind;
    public Object payload;
    public int count;

    public void add(long value) {
        int size;
        long[] values = (long[])this.payload;
        int current = size = this.count;
        if (current == values.length) {
            // Grows by doubling when full. For example, 32 slots grow to 64 on the 33rd add.
            this.payload = Arrays.copyOf(values, size * 2);
        }
        ((long[])this.payload)[size] = value;
        this.count = size + 1;
    }

    public void addAll(long[] values) {
        int newSize = this.count + values.length;
        long[] current = (long[])this.payload;
        if (newSize > current.length) {
            // Grows to whichever is larger, double or exactly what is needed. For example, 32
            // slots holding 30 and adding 40 gives 70, not 64.
            this.payload = Arrays.copyOf(current, Math.max(current.length * 2, newSize));
        }
        System.arraycopy(values, 0, (long[])this.payload, this.count, values.length);
        this.count = newSize;
    }

    @Override
    public Object deleteSession() {
        EventDispatcher dispatcher = (EventDispatcher)this.payload;
        int sessionId = this.count;
        SessionRecord record = dispatcher.getSession(sessionId);
        EventSink sink = dispatcher.sink;
        int recordId = record.id;
        SessionInfo info = record.info;
        int status = info.status;
        long version = info.version;
        String name = info.name;
        // Only sessions in a terminal state (4, 5 or 6) may be removed.
        if (status == 5 || status == 6 || status == 4) {
            if (sink.getSessionDirectory(recordId, name, version).exists()) {
                EventSink.deleteRecursively(sink.getSessionDirectory(recordId, name, version));
            }
            status = info.status;
            // A session in state 4 loses only its session directory. The staging directory is
            // removed only in states 5 and 6.
            if ((status == 5 || status == 6) && sink.getStagingDirectory(recordId, name, version).exists()) {
                EventSink.deleteRecursively(sink.getStagingDirectory(recordId, name, version));
            }
            return null;
        }
        String message = String.format("Could not safely delete session %d because it is not in a terminal state.", Integer.valueOf(sessionId));
        throw new SessionException(message, sessionId);
    }

    @Override
    public MediaCodecInfo getCodecInfo(int index) {
        // The codec list is loaded once, on first use. count is the kind passed to MediaCodecList.
        if ((MediaCodecInfo[])this.payload == null) {
            this.payload = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[])this.payload)[index];
    }

    @Override
    public int getCodecCount() {
        if ((MediaCodecInfo[])this.payload == null) {
            this.payload = new MediaCodecList(this.count).getCodecInfos();
        }
        return ((MediaCodecInfo[])this.payload).length;
    }

    public long getLongAt(int index) {
        // Only indexes below count are valid. Slots past it are spare capacity, not data.
        if (index >= 0 && index < this.count) {
            return ((long[])this.payload)[index];
        }
        throw new IndexOutOfBoundsException(MessageBuilder.newBuilder("Invalid index ", index, ", size is ").append(this.count).toString());
    }

    @Override
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureRequired(feature);
    }

    @Override
    public boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return codecCapabilities.isFeatureSupported(feature);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean onClick(View view) {
        ((BottomSheetBehavior)this.payload).B(this.count);
        return true;
    }

    @Override
    public void onConfirm() {
        // Kind 1 expects a LiveActivity payload. Every other kind expects a MovieActivity.
        switch (this.kind) {
            default: {
                MovieActivity activity = (MovieActivity)this.payload;
                Toast.makeText(activity, activity.labels.getPut_pin_code(), 0).show();
                return;
            }
            case 1: 
        }
        LiveActivity activity = (LiveActivity)this.payload;
        Toast.makeText(activity, activity.labels.getPut_pin_code(), 0).show();
    }

    @Override
    public void onCancel() {
        switch (this.kind) {
            default: {
                MovieActivity activity = (MovieActivity)this.payload;
                Toast.makeText(activity, activity.labels.getPin_incorrect(), 0).show();
                return;
            }
            case 1: 
        }
        LiveActivity activity = (LiveActivity)this.payload;
        Toast.makeText(activity, activity.labels.getPin_incorrect(), 0).show();
    }

    @Override
    public void onDismiss() {
        switch (this.kind) {
            default: {
                MovieActivity activity = (MovieActivity)this.payload;
                // count holds the chosen category position. The search text is cleared and the
                // list is reloaded with an empty query.
                int position = this.count;
                activity.selectedCategory = position;
                activity.searchInput.setText("");
                activity.movies = ContentRepository.getInstance().getMovies((CategoryModel)activity.categories.get(position), "", activity.sessionHelper.getFilterMode(), activity.sortOrder);
                activity.categoryText.setText(((CategoryModel)activity.categories.get(position)).getName() + "(" + activity.movies.size() + ")");
                activity.movieAdapter.setItems(activity.movies);
                VodRealmAdapter adapter = activity.movieAdapter;
                int previous = adapter.selectedIndex;
                // Clears the highlight. Both the old row and the new index are notified so the old
                // row redraws unselected.
                adapter.selectedIndex = -1;
                adapter.notifyItemChanged(previous);
                adapter.notifyItemChanged(adapter.selectedIndex);
                activity.movieGrid.setSelectedPosition(0);
                return;
            }
            case 1: 
        }
        LiveActivity activity = (LiveActivity)this.payload;
        int position = this.count;
        activity.selectedCategory = position;
        // The group title numbers categories from 1. For example, position 0 shows as "1 • Group :
        // name".
        activity.groupTitle = activity.selectedCategory + 1 + " \u2022 Group : " + ((CategoryModel)activity.categories.get(activity.selectedCategory)).getName();
        activity.channels = ContentRepository.getInstance().getLiveChannels((CategoryModel)activity.categories.get(position), "", activity.sessionHelper.getFilterMode(), activity.sessionHelper.getLiveSortOrder());
        activity.channelAdapter.updateItems(-1, activity.channels);
        activity.channelGrid.setSelectedPosition(0);
    }

    @Override
    public void openLockedCategory() {
        LiveChannelMobileActivity activity = (LiveChannelMobileActivity)this.payload;
        // A category with id "lock_id" gets its channels reloaded. Any other category only redraws
        // the row at count.
        if (((CategoryModel)activity.categories.get(activity.selectedCategory)).getId().equalsIgnoreCase("lock_id")) {
            activity.channels = ContentRepository.getInstance().getLiveChannels((CategoryModel)activity.categories.get(activity.selectedCategory), "", activity.sessionHelper.getFilterMode(), activity.sessionHelper.getLiveSortOrder());
            activity.channelAdapter.updateItems(0, activity.channels);
        } else {
            activity.channelAdapter.notifyItemChanged(this.count);
        }
        activity.sessionHelper.setLiveCategories(ContentRepository.getInstance().getLiveCategories());
    }

    /**
     * Peeks a variable-length integer whose length is given by the leading
     * zero bits of the first byte; returns Long.MIN_VALUE if that byte is zero.
     */
    public long readVarInt(ExtractorInput input) {
        // The scratch must hold at least eight bytes: one leading byte plus up to seven more when
        // the first byte is 0x01.
        ParsableByteArray scratch = (ParsableByteArray)this.payload;
        byte[] data = scratch.data;
        int index = 0;
        input.peekFully(data, 0, 1, false);
        int firstByte = scratch.data[0] & 0xFF;
        if (firstByte == 0) {
            return Long.MIN_VALUE;
        }
        int mask = 128;
        int extraBytes = 0;
        // Each leading zero bit adds one byte. For example, 0x81 gives 1 with no extra bytes, and
        // 0x40 0x05 gives 5 with one extra byte.
        while ((firstByte & mask) == 0) {
            mask >>= 1;
            ++extraBytes;
        }
        // Drops the length marker bit, so the remaining bits become the highest part of the value.
        int value = firstByte & ~mask;
        input.peekFully(scratch.data, 1, extraBytes, false);
        while (index < extraBytes) {
            byte[] bytes = scratch.data;
            ++index;
            value = (bytes[index] & 0xFF) + (value << 8);
        }
        // count adds up the bytes read across all calls and is never reset here.
        this.count = extraBytes + 1 + this.count;
        return value;
    }

    public TaggedHolder(byte marker, int kind) {
        this.kind = kind;
        switch (kind) {
            // Any kind not listed gets the eight-byte scratch that readVarInt needs. Kind 7 leaves
            // payload null.
            default: {
                this.payload = new ParsableByteArray(8);
                break;
            }
            case 9: {
                this.payload = new long[32];
                break;
            }
            case 5: {
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                this.payload = format;
                // With kind 5, transcode writes JPEG at quality 100.
                this.count = 100;
                break;
            }
            case 7: 
        }
    }

    public TaggedHolder(int capacity) {
        this.kind = 9;
        // This sets up the same long list role as kind 9, but with the caller's starting capacity.
        this.payload = new long[capacity];
    }

    public TaggedHolder(int count, int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.count = count;
    }

    public TaggedHolder(PlaybackConfig playbackConfig, int count) {
        this.kind = 11;
        ErrorLogger.check(playbackConfig);
        this.payload = playbackConfig;
        this.count = count;
    }

    public TaggedHolder(boolean first, boolean second, boolean third) {
        this.kind = 13;
        boolean anySet = first || second || third;
        // count is 1 if any flag is set, otherwise 0.
        this.count = anySet ? 1 : 0;
    }

    @Override
    public Resource transcode(Resource resource, ResourceOptions options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        ((Bitmap)resource.get()).compress((Bitmap.CompressFormat)this.payload, this.count, stream);
        resource.recycle();
        return new ByteArrayResource(stream.toByteArray());
    }
}

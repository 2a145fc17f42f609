/*
 * Runs one of several behaviours picked by the int kind: accept checks a listener entry, apply
 * turns its input into another value, and construct returns what a ConstructorConstructor factory
 * gives. In apply, kind 1 loads transport contexts from a database, kinds 6 to 22 read or map
 * fields, and the default branch writes a text cue into a Bundle that kind 28 reads back by the
 * same keys. A cue sent through both comes back with its layout values, but a bitmap returns from
 * PNG bytes in place of the text and spans come back grouped by type.
 */
package a6;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Base64;

import c2.ListenerEntry;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import i1.FormatEntry;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

/*
 * Companion of DispatchingFunction: the library roles that R8 merged into that class, kept here
 * as the first commit has them: accept() kind 8 (a media3 listener-entry check); the whole of
 * apply() (kind 1 datatransport SQLiteEventStore.loadActiveContexts, kinds 6, 7, 9 and 20-22
 * media3 and pair mapping functions, kind 28 and default media3 Cue.fromBundle/toBundle); and
 * construct() (kinds 10-17 and default, Gson's default collection constructors). Only the
 * libraries themselves create these kinds, and their code needs library-internal classes that
 * have no public counterpart, so this file is kept out of the build (pom.xml). DispatchingFunction
 * keeps the app roles (the completion callbacks of ChannelSelectListener and the Realm
 * transactions) and the library roles that compile.
 */
final class DispatchingFunctionLibraryKinds {

    /**
     * Only kind 8 has a case; for every other kind accept returns without touching obj.
     */
    public void accept(Object obj) { switch (this.kind) {
            // Calling getClass only forces a NullPointerException when the entry has no listener.
            case 8:
                ((ListenerEntry) obj).listener.getClass();
                return;
    } }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            // The join lists only contexts that at least one event refers to, so a context with no
            // events is absent from the result.
            case 1: {
                // DISTINCT keeps one row per context even when many events point at it. With no
                // events the result is an empty list.
                Cursor cursor = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                ArrayList list;
                try {
                    list = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        // A new builder per row, so nothing set for one context carries into the
                        // next.
                        android.support.v4.media.session.a0_2 builder = s6.TransportContextInfo.newBuilder();
                        // Column 0, t._id, is selected but never read; columns 1 to 3 follow the
                        // SELECT order of backend name, priority and extras.
                        builder.X(cursor.getString(1));
                        builder.r_3 = d7.PriorityMapping.fromValue(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // Null extras stay null. Non-null text is Base64 with default flags, which
                        // throws IllegalArgumentException on bad input.
                        builder.q = extras == null ? null : Base64.decode(extras, 0);
                        list.add(builder.B());
                    }
                } finally {
                    // Closing in finally releases the cursor even if a decode throws.
                    cursor.close();
                }
                return list;
            }
            // The simple name has no package part, so delegates of same-named classes in different
            // packages give equal results.
            case 6:
                return ((k2.DelegateHolder) obj).getDelegate().getClass().getSimpleName();
            case 7:
                // Each group is mapped by a kind 9 instance, which reads FormatEntry.value.
                return o9.FixedLists.copyOf(o9.MappedLists.transform(((c2.PlayerState) obj).getTracks().groups, new DispatchingFunction(9)));
            case 9:
                return ((FormatEntry) obj).value;
            // Kinds 20 and 21 take the two halves of a pair and kind 22 only casts, so an input of
            // another type fails at the cast.
            case 20:
                return ((h3.ValuePair) obj).first;
            case 21:
                return ((h3.ValuePair) obj).second;
            case 22:
                return (e3.Entry) obj;
            // Rebuilds a cue from a bundle laid out like the one the default branch writes.
            // Missing keys take unset markers.
            case 28: {
                Bundle bundle = (Bundle) obj;
                CharSequence text = bundle.getCharSequence(k1.TextCue.KEY_TEXT);
                // With null text the span list is never read, so custom spans only return together
                // with their text.
                if (text != null) {
                    ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(k1.TextCue.KEY_CUSTOM_SPANS);
                    if (spanBundles != null) {
                        // The spans are set on the SpannableString, and text points at it so the
                        // cue receives the spanned version.
                        SpannableString spannable = SpannableString.valueOf(text);
                        text = spannable;
                        // Bundles are applied in list order, and overlapping spans all remain
                        // because each setSpan adds a new span object.
                        int count = spanBundles.size();
                        for (int index = 0; index < count; index++) {
                            Bundle spanBundle = spanBundles.get(index);
                            // Each span is placed by its stored offsets and flags; start 2 and end
                            // 5 covers characters 2, 3 and 4.
                            int start = spanBundle.getInt(k1.SpanBundles.KEY_START);
                            int end = spanBundle.getInt(k1.SpanBundles.KEY_END);
                            int flags = spanBundle.getInt(k1.SpanBundles.KEY_FLAGS);
                            // A missing type reads as -1 and, like any unknown type, adds no span.
                            int spanType = spanBundle.getInt(k1.SpanBundles.KEY_TYPE, -1);
                            BaseBundle params = spanBundle.getBundle(k1.SpanBundles.KEY_PARAMS);
                            switch (spanType) {
                                case 1:
                                    // Types 1, 2 and 4 need a params bundle; only type 3 is
                                    // written without one.
                                    spannable.setSpan(new k1.RubyTextSpan(Objects.requireNonNull(params.getString(k1.RubyTextSpan.KEY_TEXT)), params.getInt(k1.RubyTextSpan.KEY_POSITION)), start, end, flags);
                                    break;
                                case 2:
                                    spannable.setSpan(new k1.EmphasisSpan(params.getInt(k1.EmphasisSpan.KEY_MARK_SHAPE), params.getInt(k1.EmphasisSpan.KEY_MARK_FILL), params.getInt(k1.EmphasisSpan.KEY_POSITION)), start, end, flags);
                                    break;
                                case 3:
                                    spannable.setSpan(new k1.HorizontalInVerticalSpan(), start, end, flags);
                                    break;
                                case 4:
                                    // As with ruby text, a missing speaker name makes
                                    // requireNonNull throw NullPointerException, which ends the
                                    // whole read.
                                    spannable.setSpan(new k1.SpeakerSpan(Objects.requireNonNull(params.getString(k1.SpeakerSpan.KEY_NAME))), start, end, flags);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // getSerializable returns null for a missing key, so an absent alignment reaches
                // the cue as null.
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(k1.TextCue.KEY_TEXT_ALIGNMENT);
                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(k1.TextCue.KEY_MULTI_ROW_ALIGNMENT);
                // A parcelled bitmap wins over encoded bytes. Either source clears the text, even
                // when decoding the bytes yields null.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(k1.TextCue.KEY_BITMAP_PARCELABLE);
                if (bitmap == null) {
                    byte[] bitmapBytes = bundle.getByteArray(k1.TextCue.KEY_BITMAP_BYTES);
                    if (bitmapBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
                        text = null;
                    }
                } else {
                    text = null;
                }
                float line;
                int lineType;
                // Line and line type are taken only as a pair. If either key is missing, both fall
                // back, to -Float.MAX_VALUE and Integer.MIN_VALUE.
                if (bundle.containsKey(k1.TextCue.KEY_LINE) && bundle.containsKey(k1.TextCue.KEY_LINE_TYPE)) {
                    // The getters run only after containsKey, so a stored 0 is kept rather than
                    // mistaken for absence.
                    line = bundle.getFloat(k1.TextCue.KEY_LINE);
                    lineType = bundle.getInt(k1.TextCue.KEY_LINE_TYPE);
                } else {
                    line = -3.4028235E38F;
                    lineType = Integer.MIN_VALUE;
                }
                // The single values below fall back one by one, not in pairs: a missing position
                // gives -Float.MAX_VALUE even when its anchor key is present.
                int lineAnchor = bundle.containsKey(k1.TextCue.KEY_LINE_ANCHOR) ? bundle.getInt(k1.TextCue.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
                float position = bundle.containsKey(k1.TextCue.KEY_POSITION) ? bundle.getFloat(k1.TextCue.KEY_POSITION) : -3.4028235E38F;
                int positionAnchor = bundle.containsKey(k1.TextCue.KEY_POSITION_ANCHOR) ? bundle.getInt(k1.TextCue.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
                float textSize;
                int textSizeType;
                // Text size and its type follow the same pair rule as line.
                if (bundle.containsKey(k1.TextCue.KEY_TEXT_SIZE) && bundle.containsKey(k1.TextCue.KEY_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(k1.TextCue.KEY_TEXT_SIZE);
                    textSizeType = bundle.getInt(k1.TextCue.KEY_TEXT_SIZE_TYPE);
                } else {
                    textSize = -3.4028235E38F;
                    textSizeType = Integer.MIN_VALUE;
                }
                float size = bundle.containsKey(k1.TextCue.KEY_SIZE) ? bundle.getFloat(k1.TextCue.KEY_SIZE) : -3.4028235E38F;
                // Bitmap height uses the same -Float.MAX_VALUE marker as size, so an absent height
                // stays distinct from a stored 0.
                float bitmapHeight = bundle.containsKey(k1.TextCue.KEY_BITMAP_HEIGHT) ? bundle.getFloat(k1.TextCue.KEY_BITMAP_HEIGHT) : -3.4028235E38F;
                int windowColor;
                boolean hasWindowColor;
                // containsKey decides, so a stored 0xFF000000 and a missing key give the same
                // colour but differ in hasWindowColor.
                if (bundle.containsKey(k1.TextCue.KEY_WINDOW_COLOR)) {
                    windowColor = bundle.getInt(k1.TextCue.KEY_WINDOW_COLOR);
                    hasWindowColor = true;
                } else {
                    // -16777216 is 0xFF000000. It is kept as the colour when the key is absent,
                    // but windowColorSet then stays false.
                    windowColor = -16777216;
                    hasWindowColor = false;
                }
                // The set flag counts only when a colour was stored as well.
                boolean windowColorSet = bundle.getBoolean(k1.TextCue.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;
                int verticalType = bundle.containsKey(k1.TextCue.KEY_VERTICAL_TYPE) ? bundle.getInt(k1.TextCue.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
                // Shear and z index default to 0 rather than to an unset marker.
                float shearDegrees = bundle.containsKey(k1.TextCue.KEY_SHEAR_DEGREES) ? bundle.getFloat(k1.TextCue.KEY_SHEAR_DEGREES) : 0.0F;
                int zIndex = bundle.containsKey(k1.TextCue.KEY_Z_INDEX) ? bundle.getInt(k1.TextCue.KEY_Z_INDEX) : 0;
                // textSizeType is passed before textSize here, the reverse of the writer's put
                // order; only the keys tie reader and writer together.
                return new k1.TextCue(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees, zIndex);
            }
            default: {
                // Writes a cue in the bundle layout that case 28 reads. Span type ids 1 to 4 must
                // stay in step with that reader.
                k1.TextCue cue = (k1.TextCue) obj;
                Bitmap bitmap = cue.bitmap;
                // A new Bundle per call; the text key is added only for non-null text, so a
                // bitmap-only cue has no KEY_TEXT.
                Bundle bundle = new Bundle();
                CharSequence text = cue.text;
                if (text != null) {
                    bundle.putCharSequence(k1.TextCue.KEY_TEXT, text);
                    // Text that is not Spanned is stored without a span list.
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        String startKey = k1.SpanBundles.KEY_START;
                        ArrayList spanList = new ArrayList<>();
                        // Spans are grouped by class, not by position, so the list order can
                        // differ from the order in the text.
                        for (k1.RubyTextSpan span : spanned.getSpans(0, spanned.length(), k1.RubyTextSpan.class)) {
                            Bundle params = new Bundle();
                            params.putString(k1.RubyTextSpan.KEY_TEXT, span.text);
                            params.putInt(k1.RubyTextSpan.KEY_POSITION, span.position);
                            // A text with one speaker span before one ruby span gives a ruby
                            // bundle first and a speaker bundle second.
                            spanList.add(k1.SpanBundles.toBundle(spanned, span, 1, params));
                        }
                        for (k1.EmphasisSpan span : spanned.getSpans(0, spanned.length(), k1.EmphasisSpan.class)) {
                            Bundle params = new Bundle();
                            params.putInt(k1.EmphasisSpan.KEY_MARK_SHAPE, span.markShape);
                            params.putInt(k1.EmphasisSpan.KEY_MARK_FILL, span.markFill);
                            params.putInt(k1.EmphasisSpan.KEY_POSITION, span.position);
                            spanList.add(k1.SpanBundles.toBundle(spanned, span, 2, params));
                        }
                        for (k1.HorizontalInVerticalSpan span : spanned.getSpans(0, spanned.length(), k1.HorizontalInVerticalSpan.class)) {
                            spanList.add(k1.SpanBundles.toBundle(spanned, span, 3, null));
                        }
                        for (k1.SpeakerSpan span : spanned.getSpans(0, spanned.length(), k1.SpeakerSpan.class)) {
                            Bundle params = new Bundle();
                            params.putString(k1.SpeakerSpan.KEY_NAME, span.name);
                            spanList.add(k1.SpanBundles.toBundle(spanned, span, 4, params));
                        }
                        // The span list key is left out when there are no custom spans, and the
                        // reader then keeps the text as stored.
                        if (!spanList.isEmpty()) {
                            bundle.putParcelableArrayList(k1.TextCue.KEY_CUSTOM_SPANS, spanList);
                        }
                    }
                }
                // Every field below is written unconditionally, so a bundle from here never takes
                // the reader's fallback values.
                bundle.putSerializable(k1.TextCue.KEY_TEXT_ALIGNMENT, cue.textAlignment);
                bundle.putSerializable(k1.TextCue.KEY_MULTI_ROW_ALIGNMENT, cue.multiRowAlignment);
                // Values are written as they stand, so a cue holding -Float.MAX_VALUE for line
                // still writes both line keys, and the reader takes that value through its pair
                // branch.
                bundle.putFloat(k1.TextCue.KEY_LINE, cue.line);
                bundle.putInt(k1.TextCue.KEY_LINE_TYPE, cue.lineType);
                bundle.putInt(k1.TextCue.KEY_LINE_ANCHOR, cue.lineAnchor);
                bundle.putFloat(k1.TextCue.KEY_POSITION, cue.position);
                bundle.putInt(k1.TextCue.KEY_POSITION_ANCHOR, cue.positionAnchor);
                bundle.putInt(k1.TextCue.KEY_TEXT_SIZE_TYPE, cue.textSizeType);
                bundle.putFloat(k1.TextCue.KEY_TEXT_SIZE, cue.textSize);
                bundle.putFloat(k1.TextCue.KEY_SIZE, cue.size);
                bundle.putFloat(k1.TextCue.KEY_BITMAP_HEIGHT, cue.bitmapHeight);
                bundle.putBoolean(k1.TextCue.KEY_WINDOW_COLOR_SET, cue.windowColorSet);
                bundle.putInt(k1.TextCue.KEY_WINDOW_COLOR, cue.windowColor);
                bundle.putInt(k1.TextCue.KEY_VERTICAL_TYPE, cue.verticalType);
                bundle.putFloat(k1.TextCue.KEY_SHEAR_DEGREES, cue.shearDegrees);
                bundle.putInt(k1.TextCue.KEY_Z_INDEX, cue.zIndex);
                // The bitmap goes out as PNG bytes, not a parcelable, so the reader takes its byte
                // path and drops the text. PNG ignores the quality of 0.
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // compress writes the whole PNG into the stream before toByteArray takes the
                    // bytes, and its boolean result goes to checkState.
                    l1.Checks.checkState(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream));
                    bundle.putByteArray(k1.TextCue.KEY_BITMAP_BYTES, stream.toByteArray());
                }
                return bundle;
            }
        }
    }

    @Override
    public Object construct() {
        // Kinds 10 to 17 each pick their own factory; every other kind falls to the last one.
        switch (this.kind) {
            case 10:
                return ConstructorConstructor.p();
            case 11:
                return ConstructorConstructor.c();
            case 12:
                return ConstructorConstructor.j();
            case 13:
                return ConstructorConstructor.a();
            case 14:
                return ConstructorConstructor.h();
            case 15:
                return ConstructorConstructor.b();
            case 16:
                return ConstructorConstructor.l();
            case 17:
                return ConstructorConstructor.r();
            default:
                return ConstructorConstructor.t();
        }
    }
}

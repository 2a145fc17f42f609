/*
 * Parses M3U header and channel lines. parseAttributes splits a line into a leading duration,
 * key=value pairs and a channel name after the first comma, using a small state machine.
 * findAttribute looks a key up in three spellings, and parseHeader and parseChannel copy the
 * results into model objects. The same class also wraps other objects, chosen by type: a File or
 * ParcelFileDescriptor to open as a FileChannel, a ContentInfo or its builder, a CountDownLatch
 * released on success or failure, a main-thread Handler, or a FlagSet.Builder. The constructors
 * always set type and target together.
 */
package fragments;

import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.ContentInfo;

import androidx.media3.common.FlagSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import login.PlaylistEntry;
import login.PlaylistHeader;

/**
 * The M3U parser: parseAttributes reads the attributes of an #EXTM3U or #EXTINF line, and
 * parseHeader and parseChannel turn them into a PlaylistHeader or a PlaylistEntry. An instance
 * holds a target whose class depends on type: type 11 is the parser's shared holder of the entry
 * being read (instance), type 1 holds the SubtitleSettingsFragment of the colour picker, and the
 * other types are androidx and media3 roles that no code here creates. Each method casts target to
 * the class its role needs, so calling a method of another role throws ClassCastException.
 */
public class M3UParser {
    /**
     * Static, so a single value is shared by every caller.
     */
    public static M3UParser instance;
    /**
     * Fixed at construction. It picks the branch in openChannel, onSuccess and toString, and in
     * the one-argument constructor it decides what target becomes.
     */
    public final int type;
    /**
     * Not final, and its class depends on type; type 11 leaves it null.
     */
    public Object target;

    /**
     * Stores target as given, with no check that its class suits type.
     */
    public M3UParser(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    // Looks a key up as it is, then with the "tvg-" prefix, then with the "-tvg" suffix.
    public static String findAttribute(HashMap attributes, String key) {
        // For "logo" the lookups are "logo", "tvg-logo", then "logo-tvg"; the first non-null wins,
        // and null comes back when all three are absent.
        String value = (String) attributes.get(key);
        if (value != null) {
            return value;
        }
        // concat throws NullPointerException on a null key, so callers pass a non-null key.
        String prefixed = (String) attributes.get("tvg-".concat(key));
        if (prefixed != null) {
            return prefixed;
        }
        // The casts rely on the map holding only String values, which holds for maps from
        // parseAttributes.
        return (String) attributes.get(key.concat("-tvg"));
    }

    // Parses a leading duration, key=value attributes (quoted or not) and the channel name after a comma.
    public static HashMap parseAttributes(String text) {
        // Null or empty text gives an empty map, never null.
        HashMap attributes = new HashMap<>();
        if (text != null && !text.equals("")) {
            // One buffer is reused for the duration, then each key, then each value, so it is
            // emptied at every hand-over.
            StringBuffer buffer = new StringBuffer();
            char first = text.charAt(0);
            // A leading '-' or digit starts the duration, e.g. "-1 tvg-id=x" stores duration "-1";
            // a lone "-" stores "-".
            if (first == '-' || Character.isDigit(first)) {
                buffer.append(first);
                // position starts at 0 and is raised before each read, so the digit scan begins at
                // index 1. For example, "-1,News" buffers "-1" and stops at the comma.
                int position = 0;
                while (true) {
                    position++;
                    if (position >= text.length()) {
                        break;
                    }
                    char digit = text.charAt(position);
                    if (!Character.isDigit(digit)) {
                        break;
                    }
                    buffer.append(digit);
                }
                attributes.put("duration", buffer.toString());
                // replaceFirst takes a regex, but digits and '-' match themselves here, so this
                // strips the duration from the front of text.
                String rest = text.replaceFirst(buffer.toString(), "");
                if (rest == null) {
                    text = null;
                } else {
                    text = rest.trim();
                }
                // Cleared so the duration digits don't become the start of the first key.
                buffer.delete(0, buffer.length());
            }
            // Once the duration is stripped, text may be empty, as with "-1". The loop then never
            // runs, and only duration is returned.
            String key = "";
            int index = 0;
            boolean quoted = false;
            int state = 1;
            // Within the loop, stateCase 1 skips whitespace before a key and catches the comma, 2
            // collects a key up to '=', 3 skips whitespace before a value and notes an opening
            // quote, and 4 collects the value.
            while (index < text.length()) {
                int next = index + 1;
                char c = text.charAt(index);
                // The branch taken depends on this table lookup, not on state directly.
                int stateCase = AttributeStateMap.ordinalMap[support.EnumSupport.ordinal(state)];
                // The state entered after the first non-whitespace character: 2 from stateCase 1,
                // where a key has begun, and 4 from stateCase 3, where a value has begun.
                int nextState = 2;
                if (stateCase != 1) {
                    if (stateCase == 2) {
                        // For example, "group-title=News" buffers "group-title" here and, at the
                        // '=', moves it into key and waits for the value.
                        if (c == '=') {
                            // The new key is the old key plus the buffered text, trimmed, so
                            // spaces before '=' are dropped.
                            String keyText = new StringBuilder(key).append(buffer.toString()).toString();
                            if (keyText == null) {
                                key = null;
                            } else {
                                key = keyText.trim();
                            }
                            buffer.delete(0, buffer.length());
                            index = next;
                            state = 3;
                            continue;
                        }
                        // Whitespace inside a key is buffered as well; the trim at '=' removes it
                        // only from the ends.
                        buffer.append(c);
                    } else {
                        nextState = 4;
                        if (stateCase != 3) {
                            if (stateCase == 4) {
                                // The whole quoted value is read in this one pass. Afterwards next
                                // points past the closing quote, and the shared index = next below
                                // resumes there.
                                if (quoted) {
                                    // Copies up to the closing quote, keeping inner spaces, e.g.
                                    // tvg-name="A B" stores "A B".
                                    for (; c != '"' && next < text.length(); c = text.charAt(next), next++) {
                                        buffer.append(c);
                                    }
                                    // An empty quoted value "" adds no entry.
                                    if (buffer.length() > 0) {
                                        attributes.put(key, buffer.toString());
                                        buffer.delete(0, buffer.length());
                                    }
                                    // As after an unquoted value, the next key starts empty and
                                    // unquoted.
                                    key = "";
                                    quoted = false;
                                    state = 1;
                                } else if (!Character.isWhitespace(c)) {
                                    buffer.append(c);
                                } else {
                                    if (buffer.length() > 0) {
                                        attributes.put(key, buffer.toString());
                                        buffer.delete(0, buffer.length());
                                    }
                                    // Without this reset the next '=' would prepend this key to
                                    // the new one.
                                    key = "";
                                    state = 1;
                                }
                            }
                        } else if (!Character.isWhitespace(c)) {
                            if (c == '"') {
                                // The quote itself is not buffered, so the stored value never
                                // includes its quotes.
                                quoted = true;
                            } else {
                                buffer.append(c);
                            }
                            index = next;
                            state = nextState;
                            continue;
                        }
                    }
                } else if (!Character.isWhitespace(c)) {
                    if (c != ',') {
                        buffer.append(c);
                        index = next;
                        state = nextState;
                        continue;
                    }
                    // Everything after the first comma becomes channel_name, spaces included.
                    attributes.put("channel_name", text.substring(next));
                    // The name is not parsed for attributes.
                    break;
                }
                // Reached when whitespace was skipped or a value branch has finished. The paths
                // that continue move index themselves.
                index = next;
            }
            // A value running to the end of text with no trailing whitespace is only stored here.
            if (!key.equals("") && buffer.length() > 0) {
                attributes.put(key, buffer.toString());
                buffer.delete(0, buffer.length());
                return attributes;
            }
        }
        return attributes;
    }

    /**
     * Builds a PlaylistHeader from the line's attributes; each missing attribute leaves its field
     * null.
     */
    public static PlaylistHeader parseHeader(String text) {
        // A null or empty line gives an empty map, so every header field comes out null.
        HashMap attributes = parseAttributes(text);
        PlaylistHeader header = new PlaylistHeader(7, false);
        header.name = findAttribute(attributes, "name");
        header.type = findAttribute(attributes, "type");
        header.dlnaExtras = findAttribute(attributes, "dlna_extras");
        header.plugin = findAttribute(attributes, "plugin");
        return header;
    }

    /**
     * Fills a PlaylistEntry from an #EXTINF line. For example, "-1 tvg-id="a" tvg-logo="l",News"
     * gives tvgId "a" (found under tvg-id), logo "l", name "News" and duration -1.
     */
    public static PlaylistEntry parseChannel(String text) {
        HashMap attributes = parseAttributes(text);
        PlaylistEntry channel = new PlaylistEntry();
        channel.tvgId = findAttribute(attributes, "id");
        channel.name = findAttribute(attributes, "channel_name");
        String durationText = findAttribute(attributes, "duration");
        int duration = -1;
        try {
            // Missing, "-" or too large for an int (e.g. "99999999999") all leave duration at -1.
            duration = Integer.parseInt(durationText);
        } catch (Exception e) {
            // keeps -1 when the duration is missing or not a number
        }
        channel.duration = duration;
        // logo and the fields after it use the same three-way lookup, so "tvg-logo" or "logo-tvg"
        // are also accepted.
        channel.logo = findAttribute(attributes, "logo");
        channel.groupTitle = findAttribute(attributes, "group-title");
        channel.type = findAttribute(attributes, "type");
        channel.dlnaExtras = findAttribute(attributes, "dlna_extras");
        channel.plugin = findAttribute(attributes, "plugin");
        return channel;
    }

    /**
     * Type 26 holds a File; every other type must hold a ParcelFileDescriptor.
     */
    public FileChannel openChannel() throws IOException {
        // A target of the wrong class for the type throws ClassCastException at the cast.
        switch (this.type) {
            case 26:
                return new FileInputStream((File) this.target).getChannel();
            default:
                {
                    ParcelFileDescriptor descriptor = (ParcelFileDescriptor) this.target;
                    // getStatSize is -1 when the descriptor is not a regular file; it is closed
                    // before throwing so it does not stay open.
                    if (descriptor.getStatSize() == -1L) {
                        descriptor.close();
                        throw new IllegalArgumentException("Not a file: " + descriptor);
                    }
                    // Closing the returned channel closes the stream and with it the descriptor.
                    return new ParcelFileDescriptor.AutoCloseInputStream(descriptor).getChannel();
                }
        }
    }

    /**
     * ContentInfo was added in API level 31, so these getters need at least that level on the
     * device.
     */
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    public void j(int value) {}

    /**
     * Type 7 releases its latch when a result arrives; every other type ignores the result.
     */
    public void onSuccess(Object result) {
        switch (this.type) {
            case 7:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }

    /**
     * Returns the wrapped platform ContentInfo itself.
     */
    public ContentInfo getWrapped() {
        return (ContentInfo) this.target;
    }

    /**
     * setExtras, setLinkUri and setFlags configure the builder that the two-argument constructor
     * creates as type 18.
     */
    public void setExtras(Bundle bundle) {
        ((ContentInfo.Builder) this.target).setExtras(bundle);
    }

    public void t(int value) {}

    @Override
    public String toString() {
        // Type 19 prints the wrapped ContentInfo inside a ContentInfoCompat{...} label; every
        // other type falls back to Object.toString.
        switch (this.type) {
            case 19:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) this.target).setLinkUri(uri);
    }

    public void v(int value, float fraction) {}

    /**
     * Unlike onSuccess there is no type check, and target is cast to a latch directly. Only an
     * instance that holds a latch may receive this call; a waiter is then released on failure as
     * well as on success.
     */
    public void onFailure(Exception e) {
        ((CountDownLatch) this.target).countDown();
    }

    public void setFlags(int flags) {
        ((ContentInfo.Builder) this.target).setFlags(flags);
    }

    /**
     * Suits the default types, whose target the one-argument constructor makes a FlagSet.Builder.
     */
    public void setEnabledAt(int index, boolean enabled) {
        FlagSet.Builder capabilities = (FlagSet.Builder) this.target;
        if (enabled) {
            capabilities.add(index);
            return;
        }
        // Only true changes state; false only checks capabilities for null.
        capabilities.getClass();
    }

    /**
     * Wraps an existing ContentInfo as type 19, the form that toString and the getters expect.
     */
    public M3UParser(ContentInfo contentInfo) {
        this.type = 19;
        // getClass() throws on a null contentInfo before it is stored.
        contentInfo.getClass();
        this.target = contentInfo;
    }

    /**
     * Picks target from type: 7 gets a latch with a count of one, 11 gets nothing, 29 gets a
     * main-looper Handler, and any other type gets a FlagSet.Builder.
     */
    public M3UParser(int type) {
        this.type = type;
        switch (type) {
            case 7:
                // A count of 1, so the first countDown from onSuccess or onFailure opens it.
                this.target = new CountDownLatch(1);
                return;
            // Leaves target null; methods that cast target will fail for this type.
            case 11:
                return;
            case 29:
                {
                    Looper mainLooper = Looper.getMainLooper();
                    Handler handler;
                    // Handler.createAsync exists from API 28. Messages from an asynchronous
                    // handler are not held back by synchronization barriers in the looper.
                    if (Build.VERSION.SDK_INT >= 28) {
                        handler = Handler.createAsync(mainLooper);
                    } else {
                        try {
                            // Reflective call to the hidden constructor; the true argument asks
                            // for an asynchronous handler.
                            handler = (Handler) Handler.class
                                    .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                                    .newInstance(mainLooper, null, Boolean.TRUE);
                        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                            // When reflection fails a plain, non-asynchronous main-thread handler
                            // is used.
                            handler = new Handler(mainLooper);
                        } catch (InvocationTargetException e) {
                            // Errors thrown by the constructor itself are rethrown unwrapped; a
                            // checked cause is wrapped in RuntimeException.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        }
                    }
                    // All three routes leave target as a Handler on the main looper; only the
                    // asynchronous flag can differ.
                    this.target = handler;
                    return;
                }
            default:
                // Every type not listed gets a FlagSet.Builder, as setEnabledAt expects.
                this.target = new FlagSet.Builder();
                return;
        }
    }

    /**
     * Creates a ContentInfo.Builder from the clip and source, which needs API level 31; the
     * builder setters of this class act on it.
     */
    public M3UParser(ClipData clipData, int source) {
        this.type = 18;
        // setExtras, setLinkUri and setFlags cast this target to ContentInfo.Builder.
        this.target = new ContentInfo.Builder(clipData, source);
    }
}

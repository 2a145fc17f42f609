package fragments;

import android.content.ClipData;
import android.content.ClipDescription;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import app.mellario.tv.activities.DeliveryRunnable;

import com.google.android.gms.common.api.Status;
import com.google.android.material.behavior.SwipeDismissBehavior;

import i1.f1_2;

import j9.d1_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import m.a2_2;
import m.s2_2;

/**
 * One wrapper class serves many roles, chosen by type; each method casts target to the class its
 * role needs, so calling a method of another role throws ClassCastException.
 */
public class CompatWrapper implements i2.l0_2, l7.o_2, i8.c_2, i8.b_2, k9.f_2, a2_2, l.w_2, l.j_2, m.t0_2, m0.c_2, m0.e_2, n0.q_2 {
    public static CompatWrapper instance;
    public final int type;
    /**
     * Not final, and its class depends on type; type 11 leaves it null.
     */
    public Object target;

    public CompatWrapper(int type, Object target) {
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
        String prefixed = (String) attributes.get("tvg-".concat(key));
        if (prefixed != null) {
            return prefixed;
        }
        return (String) attributes.get(key.concat("-tvg"));
    }

    // Parses a leading duration, key=value attributes (quoted or not) and the channel name after a comma.
    public static HashMap parseAttributes(String text) {
        // Null or empty text gives an empty map, never null.
        HashMap attributes = new HashMap<>();
        if (text != null && !text.equals("")) {
            StringBuffer buffer = new StringBuffer();
            char first = text.charAt(0);
            // A leading '-' or digit starts the duration, e.g. "-1 tvg-id=x" stores duration "-1";
            // a lone "-" stores "-".
            if (first == '-' || Character.isDigit(first)) {
                buffer.append(first);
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
            String key = "";
            int index = 0;
            boolean quoted = false;
            int state = 1;
            while (index < text.length()) {
                int next = index + 1;
                char c = text.charAt(index);
                // The branch taken depends on this table lookup, not on state directly.
                int stateCase = ja.b_2.a[s.e_2.b(state)];
                int nextState = 2;
                if (stateCase != 1) {
                    if (stateCase == 2) {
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
                        buffer.append(c);
                    } else {
                        nextState = 4;
                        if (stateCase != 3) {
                            if (stateCase == 4) {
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
                }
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
     * Builds an x4.i_2 from the line's attributes; each missing attribute leaves its field null.
     */
    public static x4.i_2 parseHeader(String text) {
        HashMap attributes = parseAttributes(text);
        x4.i_2 header = new x4.i_2(7, false);
        header.q = findAttribute(attributes, "name");
        header.s = findAttribute(attributes, "type");
        header.p = findAttribute(attributes, "dlna_extras");
        header.r = findAttribute(attributes, "plugin");
        return header;
    }

    public static ja.a_2 parseChannel(String text) {
        HashMap attributes = parseAttributes(text);
        ja.a_2 channel = new ja.a_2();
        channel.a = findAttribute(attributes, "id");
        channel.b = findAttribute(attributes, "channel_name");
        String durationText = findAttribute(attributes, "duration");
        int duration = -1;
        try {
            // Missing, "-" or too large for an int (e.g. "99999999999") all leave duration at -1.
            duration = Integer.parseInt(durationText);
        } catch (Exception e) {
            // keeps -1 when the duration is missing or not a number
        }
        channel.d = duration;
        channel.f = findAttribute(attributes, "logo");
        channel.e = findAttribute(attributes, "group-title");
        channel.i = findAttribute(attributes, "type");
        channel.c = findAttribute(attributes, "dlna_extras");
        channel.g = findAttribute(attributes, "plugin");
        return channel;
    }

    public n0.g createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * Type 26 holds a File; every other type must hold a ParcelFileDescriptor.
     */
    public FileChannel openChannel() throws IOException {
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

    public boolean onAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * The target must be an i0.d_2, as the Handler constructor builds it.
     */
    public void postResponse(m5.i_2 request, c4.e_2 response, DeliveryRunnable runnable) {
        // Set under request.s so code locking the same object sees the flag.
        synchronized (request.s) {
            request.x = true;
        }
        request.a("post-response");
        ((i0.d_2) this.target).execute(new g7.c0_2(request, response, runnable, 6));
    }

    @Override
    public void a(f1_2 event) {}

    @Override
    public ClipData b() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public m0.f_2 build() {
        // Needs a ContentInfo.Builder target; the result is wrapped as a new type 19 wrapper.
        return new m0.f_2(new CompatWrapper(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public Object c() {
        switch (this.type) {
            case 8:
                {
                    d1_2 source = (d1_2) this.target;
                    // Type 12 falls to the default branch, so the new wrapper's c() forwards to
                    // the d1_2 itself.
                    CompatWrapper wrapper = new CompatWrapper(12, source);
                    k9.e_2 provider = new k9.e_2(wrapper);
                    return new j9.w_2(provider);
                }
            case 10:
                return ((androidx.emoji2.text.o_2) this.target).o;
            default:
                return ((k9.f_2) this.target).c();
        }
    }

    @Override
    public int d() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public void e(l.l_2 menu, boolean allMenusAreClosing) {
        if (menu instanceof l.d0_2) {
            ((l.d0_2) menu).z.k().c(false);
        }
        l.w_2 callback = ((m.k_2) this.target).s;
        if (callback != null) {
            callback.e(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean f(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;
        // When r rejects the view nothing moves and false is returned.
        boolean canSwipe = behavior.r(view);
        boolean rtl = false;
        if (canSwipe) {
            // 1 is View.LAYOUT_DIRECTION_RTL.
            if (view.getLayoutDirection() == 1) {
                rtl = true;
            }
            int swipeDirection = behavior.d_3;
            // Direction 0 in RTL or 1 in LTR slides left by the width, anything else slides right;
            // for width 300 the offset is -300 or 300.
            int offset = swipeDirection == 0 && rtl || swipeDirection == 1 && !rtl ? -view.getWidth() : view.getWidth();
            WeakHashMap viewState = m0.k0_2.a;
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0F);
            return true;
        }
        return false;
    }

    @Override
    public void g(long requestId, long elapsed, long timestamp, String requestName) {
        i7.n_2 client = (i7.n_2) this.target;
        // An IllegalStateException from R is logged, not thrown, so the listeners below are told
        // either way.
        try {
            Status status = new Status(2103, null, null, null);
            client.R(new i7.l_2(status, 1));
        } catch (IllegalStateException e) {
            l7.b_2 logger = i7.h_2.k;
            Object[] args = new Object[0];
            Log.e(logger.a, logger.d("Result already set when calling onRequestReplaced", args), e);
        }
        // The CopyOnWriteArrayList is iterated as a snapshot, so listeners may change the list
        // from inside f.
        for (i7.g listener : (CopyOnWriteArrayList<i7.g>) client.q.i) {
            listener.f(requestName, requestId, 2103, elapsed, timestamp);
        }
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public boolean h(l.l_2 menu, MenuItem item) {
        m.n_2 listener = ((ActionMenuView) this.target).N;
        if (listener != null) {
            for (androidx.fragment.app.b0_2 provider : (CopyOnWriteArrayList<androidx.fragment.app.b0_2>) ((s2_2) listener).o.U.q) {
                // The first provider whose a.o() returns true stops the loop; with no listener the
                // result is false.
                if (provider.a.o()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void i() {
        i2.l_2 renderer = (i2.l_2) this.target;
        Surface surface = renderer.k1;
        if (surface != null) {
            i2.k0_2 dispatcher = renderer.W0;
            Handler handler = dispatcher.b;
            if (handler != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The timestamp is taken at post time, not when the handler runs it.
                handler.post(new i2.h0(dispatcher, surface, elapsedRealtime));
            }
            // Set even when there is no handler to post to.
            renderer.n1 = true;
        }
    }

    @Override
    public void j(int value) {}

    @Override
    public void k() {
        i2.l_2 renderer = (i2.l_2) this.target;
        if (renderer.k1 != null) {
            renderer.M0(0, 1);
        }
    }

    @Override
    public void l(Object result) {
        switch (this.type) {
            case 7:
                ((CountDownLatch) this.target).countDown();
                return;
            default:
                {
                    j9.p_2 store = (j9.p_2) this.target;
                    List names = (List) result;
                    int current = store.b.a();
                    ArrayList files = store.e();
                    int size = files.size();
                    int index = 0;
                    while (index < size) {
                        Object item = files.get(index);
                        index++;
                        File file = (File) item;
                        // Only a file whose name is absent from the result and whose b value
                        // differs from current goes to f.
                        if (!names.contains(file.getName()) && j9.p_2.b(file) != current) {
                            j9.p_2.f(file);
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void m(l.l_2 menu, l.n_2 item) {
        l.f_2 popup = (l.f_2) this.target;
        Handler handler = popup.t;
        // Clears every pending callback, including ones posted for other menus.
        handler.removeCallbacksAndMessages(null);
        ArrayList infos = popup.v;
        int size = infos.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == ((l.e_2) infos.get(index)).b) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        index++;
        // The last entry has no next one, so null is passed on.
        l.e_2 nextInfo = index < infos.size() ? (l.e_2) infos.get(index) : null;
        // Posted with menu as token, 200 ms later, so q can cancel it with the same token.
        handler.postAtTime(new com.google.android.gms.internal.cast.o_2(this, nextInfo, item, menu, 1), menu,
                SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public void n(String requestName, long requestId, int statusCode, Object data, long elapsed, long timestamp) {
        i7.n_2 client = (i7.n_2) this.target;
        try {
            Status status = new Status(statusCode, null, null, null);
            l7.m_2 customData = data instanceof l7.m_2 ? (l7.m_2) data : null;
            client.R(new i7.l_2(status, 2));
        } catch (IllegalStateException e) {
            l7.b_2 logger = i7.h_2.k;
            Object[] args = new Object[0];
            Log.e(logger.a, logger.d("Result already set when calling onRequestCompleted", args), e);
        }
        for (i7.g listener : (CopyOnWriteArrayList<i7.g>) client.q.i) {
            listener.f(requestName, requestId, statusCode, elapsed, timestamp);
        }
    }

    @Override
    public void o() {
        s1.d0_2 listener = ((i2.l_2) this.target).U;
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    public boolean p(l.l_2 subMenu) {
        m.k_2 presenter = (m.k_2) this.target;
        // The presenter's own menu is never forwarded.
        if (subMenu == presenter.q) {
            return false;
        }
        ((l.d0_2) subMenu).A.getClass();
        presenter.getClass();
        l.w_2 callback = presenter.s;
        if (callback != null) {
            return callback.p(subMenu);
        }
        return false;
    }

    @Override
    public void q(l.l_2 menu, MenuItem item) {
        ((l.f_2) this.target).t.removeCallbacksAndMessages(menu);
    }

    @Override
    public void r(l.l_2 menu) {
        s2_2 listener = ((ActionMenuView) this.target).I;
        if (listener != null) {
            listener.r(menu);
        }
    }

    @Override
    public ContentInfo s() {
        return (ContentInfo) this.target;
    }

    @Override
    public void setExtras(Bundle bundle) {
        a9.e_2.x((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void t(int value) {}

    @Override
    public String toString() {
        switch (this.type) {
            case 19:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public void u(Uri uri) {
        a9.e_2.w((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public void v(int value, float fraction) {}

    @Override
    public void w(Exception e) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void x(int flags) {
        a9.e_2.v((ContentInfo.Builder) this.target, flags);
    }

    public void setEnabledAt(int index, boolean enabled) {
        ea.a_2 capabilities = (ea.a_2) this.target;
        if (enabled) {
            capabilities.a(index);
            return;
        }
        // Only true changes state; false only checks capabilities for null.
        capabilities.getClass();
    }

    public n0.g findFocus(int focus) {
        return null;
    }

    public CompatWrapper(Handler handler) {
        this.type = 20;
        // This is the executor postResponse hands deliveries to.
        this.target = new i0.d_2(handler, 2);
    }

    public CompatWrapper(i1.d_2 audioAttributes) {
        this.type = 2;
        // Content type 0 and usage 1 are AudioAttributes.CONTENT_TYPE_UNKNOWN and USAGE_MEDIA; the
        // audioAttributes argument is not read.
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
        int sdk = Build.VERSION.SDK_INT;
        // The helper calls are gated by SDK level so older releases never reach them.
        if (sdk >= 29) {
            android.support.v4.media.session.w_2.p(builder);
        }
        if (sdk >= 32) {
            f2.l_2.k(builder);
            f2.l_2.e(builder);
        }
        this.target = builder.build();
    }

    public CompatWrapper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.type = 24;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new o0.f_2(uri, clipDescription, uri2);
        } else {
            this.target = new x4.m_2(uri, clipDescription, uri2, 17);
        }
    }

    public CompatWrapper(ContentInfo contentInfo) {
        this.type = 19;
        // getClass() throws on a null contentInfo before it is stored.
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }

    public CompatWrapper(int type) {
        this.type = type;
        switch (type) {
            case 7:
                // A count of 1, so the first countDown from l or w opens it.
                this.target = new CountDownLatch(1);
                return;
            // Leaves target null; methods that cast target will fail for this type.
            case 11:
                return;
            case 22:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new n0.i_2(this);
                } else {
                    this.target = new n0.h_2(this);
                }
                return;
            case 29:
                {
                    Looper mainLooper = Looper.getMainLooper();
                    Handler handler;
                    if (Build.VERSION.SDK_INT >= 28) {
                        handler = c0.b_2.a(mainLooper);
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
                    this.target = handler;
                    return;
                }
            default:
                // Every type not listed gets an ea.a_2, as setEnabledAt expects.
                this.target = new ea.a_2(1);
                return;
        }
    }

    public CompatWrapper(ClipData clipData, int source) {
        this.type = 18;
        // build, setExtras, u and x cast this target to ContentInfo.Builder.
        this.target = a9.e_2.l(clipData, source);
    }
}

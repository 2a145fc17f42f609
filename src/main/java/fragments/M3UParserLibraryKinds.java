/*
 * Groups several callback roles in one class whose int type, set by each constructor, decides what
 * the Object target holds and so which methods can be called. The Handler constructor gives type
 * 20 for postResponse, the AudioAttributes constructor type 2, the three-argument Uri constructor
 * type 24, and the int constructor fills target for 22. Most methods cast target straight to the
 * one class they expect, so a call on a wrapper built for another role ends in a
 * ClassCastException. The type and target pair, set at construction, is the only state the methods
 * share.
 */
package fragments;

import android.content.ClipDescription;
import android.media.AudioAttributes;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import app.mellario.tv.activities.DeliveryRunnable;

import com.google.android.gms.common.api.Status;
import com.google.android.material.behavior.SwipeDismissBehavior;

import i1.f1_2;

import j9.d1_2;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import m.a2_2;
import m.s2_2;

/*
 * Companion of CompatWrapper: the library roles that R8 merged into that class, kept here as the
 * first commit has them: androidx.core AccessibilityNodeProviderCompat (type 22 with
 * createAccessibilityNodeInfo, onAction, findFocus), InputContentInfoCompat (the (Uri,
 * ClipDescription, Uri) constructor) and ContentInfoCompat build(); Volley ExecutorDelivery
 * (postResponse with the Handler constructor); media3 (the AudioAttributes constructor of type 2
 * and the video renderer's listener a(), i(), k(), o()); Play Core (c() of types 8 and 12, the
 * asset-pack clean-up in the default of l()) and emoji2 (c() of type 10); Google Cast request
 * callbacks g() and n(); appcompat menu callbacks e(), h(), m(), p(), q(), r(); Material
 * SwipeDismissBehavior's accessibility command f(). Only the libraries themselves create these
 * roles, and their code needs library-internal classes that have no public counterpart, so this
 * file is kept out of the build (pom.xml). CompatWrapper keeps the app roles (types 1 and 11, the
 * M3U parser) and the library roles that compile.
 */
final class CompatWrapperLibraryKinds {

    static final class CompatWrapper {
    /**
     * Type 20 pairs with postResponse; the Handler itself is never stored, only the i0.d_2 built
     * around it with argument 2.
     */
    public CompatWrapper(Handler handler) {
        this.type = 20;
        // This is the executor postResponse hands deliveries to.
        this.target = new i0.d_2(handler, 2);
    }

    /**
     * The built platform AudioAttributes is stored as target, not the builder, so the wrapper's
     * attributes are fixed once construction ends.
     */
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
        // The gates nest by value, not by branch: on SDK 33 all three helper calls run, on SDK 30
        // only the first, and below 29 none; build runs after them, so whatever they set is in the
        // stored attributes.
        if (sdk >= 32) {
            f2.l_2.k(builder);
            f2.l_2.e(builder);
        }
        this.target = builder.build();
    }

    /**
     * Type 24 picks its backing class by platform level: SDK 25 and up gets o0.f_2, older levels
     * x4.m_2 with an extra 17; both receive the two Uris and the description in the same order.
     */
    public CompatWrapper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.type = 24;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new o0.f_2(uri, clipDescription, uri2);
        } else {
            this.target = new x4.m_2(uri, clipDescription, uri2, 17);
        }
    }
    /**
     * Only 22 has a case; the provider chosen for it is handed this wrapper, SDK 26 and up getting
     * n0.i_2 and earlier levels n0.h_2.
     */
    public CompatWrapper(int type) { switch (type) {
            case 22:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new n0.i_2(this);
                } else {
                    this.target = new n0.h_2(this);
                }
                return;
    } }
    }

    /**
     * Returns null for every virtual view id, so this wrapper supplies no node of its own.
     */
    public n0.g createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * Every action is reported as not handled, whatever the id or arguments.
     */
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
    public m0.f_2 build() {
        // Needs a ContentInfo.Builder target; the result is wrapped as a new type 19 wrapper.
        return new m0.f_2(new CompatWrapper(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public Object c() {
        // Type 8 returns a j9.w_2 around a k9.e_2 around a new type 12 wrapper of the same d1_2.
        // Type 10 returns the o field of its emoji2 target. Every other type, 12 included, casts
        // target to k9.f_2 and returns its c(), which is how the inner wrapper reaches the d1_2.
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
    public void e(l.l_2 menu, boolean allMenusAreClosing) {
        // For an l.d0_2 menu the call through its z field runs first; the close then goes to the
        // presenter's s callback with the same two arguments, and a null callback ends the method.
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
            // The view is shifted and made transparent in that order and stays in its parent;
            // nothing here removes it or changes its visibility.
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
            // The same code 2103 goes into the Status and to every listener below, so both see one
            // code for this request.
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
    public boolean h(l.l_2 menu, MenuItem item) {
        m.n_2 listener = ((ActionMenuView) this.target).N;
        if (listener != null) {
            // The list is reached through the listener's o.U.q chain, and the cast to s2_2 means a
            // listener of any other class throws here.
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
        // With no surface neither the post nor the n1 flag happens, so n1 only turns true while k1
        // is held.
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
    public void k() {
        i2.l_2 renderer = (i2.l_2) this.target;
        if (renderer.k1 != null) {
            renderer.M0(0, 1);
        }
    }

    public void l(Object result) { switch (this.type) {
            default:
                {
                    j9.p_2 store = (j9.p_2) this.target;
                    List names = (List) result;
                    // current is read once before the scan, so every file is compared with the
                    // same value.
                    int current = store.b.a();
                    ArrayList files = store.e();
                    int size = files.size();
                    int index = 0;
                    // Files are visited in the order e() returns them, and names is searched
                    // linearly for each one. For result ["a"] and files a and c, a is kept
                    // whatever its b value, while c goes to f only when j9.p_2.b(c) is not
                    // current.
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
    } }

    @Override
    public void m(l.l_2 menu, l.n_2 item) {
        l.f_2 popup = (l.f_2) this.target;
        Handler handler = popup.t;
        // Clears every pending callback, including ones posted for other menus.
        handler.removeCallbacksAndMessages(null);
        ArrayList infos = popup.v;
        int size = infos.size();
        int index = 0;
        // Searches by identity for the entry whose b is this menu; index becomes -1 when no entry
        // matches, and the method then posts nothing.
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
        // Steps to the entry after the match: with three entries, a match at 0 passes entry 1 and
        // a match at 2 passes null.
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
            // Unlike g, the status code comes from the caller and goes unchanged both into the
            // Status and to each listener.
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
        // After the own-menu check, the cast throws ClassCastException for a sub-menu that is not
        // an l.d0_2, and getClass throws NullPointerException when its A field is null; either way
        // nothing is forwarded.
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

    /**
     * Removes only callbacks posted with this menu as token, the token m uses, so a delayed run
     * scheduled there for this menu is cancelled while runs for other menus remain.
     */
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

    /**
     * No focused node is reported for any focus type.
     */
    public n0.g findFocus(int focus) {
        return null;
    }
}

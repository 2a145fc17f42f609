/*
 * Holds two library callback roles that only read the fields target, value and kind. f(View)
 * applies value as a new state of a SideSheetBehavior, either at once or after a pending layout
 * pass. invoke(Object) forwards value to a media listener and picks the listener method by kind.
 */
package c5;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import i1.a0_2;
import i1.m0_2;
import i1.t0_2;

import java.lang.ref.Reference;

import n0.q_2;

import s1.y0_2;

/*
 * Companion of MultiActionCallback: the library roles that R8 merged into that class, kept here
 * as the first commit has them: f(View), Material SideSheetBehavior's accessibility command, and
 * invoke(Object), media3 listener events (kind 2 and default). Only the libraries themselves
 * create these roles, and their code needs library-internal classes that have no public
 * counterpart, so this file is kept out of the build (pom.xml). MultiActionCallback keeps the app
 * role (the favourite-change refresh of LiveChannelMobileActivity).
 */
final class MultiActionCallbackLibraryKinds {

    @Override // n0.q_2
    public boolean f(View v) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        int i = this.value;
        // Values 1 and 2 are rejected with an exception, and the message names them STATE_DRAGGING
        // and STATE_SETTLING.
        if (i == 1 || i == 2) {
            StringBuilder sb = new StringBuilder("STATE_");
            // The message is built from the fixed prefix and the chosen suffix, so it names
            // exactly the rejected state.
            throw new IllegalArgumentException(android.support.v4.media.d_2.r(sb, i == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
        }
        Reference reference = sideSheetBehavior.p;
        // With no view held, or a cleared reference, the state is applied at once through `r`.
        if (reference == null || reference.get() == null) {
            sideSheetBehavior.r(i);
        } else {
            View vw = (View) sideSheetBehavior.p.get();
            d0.j_2 animatingTaskx = new d0.j_2(i, 1, sideSheetBehavior);
            ViewParent parent = vw.getParent();
            // While the parent has a layout pending and the view is attached, the change is posted
            // to the view's queue rather than run mid-layout. Otherwise it runs immediately.
            if (parent != null && parent.isLayoutRequested() && vw.isAttachedToWindow()) {
                vw.post(animatingTaskx);
            } else {
                animatingTaskx.run();
            }
        }
        return true;
    }

    @Override // l1.m_2
    public void invoke(Object obj) {
        int i = this.kind;
        int i2 = this.value;
        // Kind 2 casts target to `y0_2` and passes `value` to `e`. Every other kind casts target
        // to `a0_2` and hands it with `value` to `s`.
        switch (i) {
            case 2:
                y0_2 state = (y0_2) this.target;
                m0_2 listener = (m0_2) obj;
                t0_2 stateValue = state.a;
                // value reaches the listener unchanged; only the method that receives it depends
                // on kind.
                listener.e(i2);
                break;
            default:
                a0_2 payload = (a0_2) this.target;
                m0_2 defaultListener = (m0_2) obj;
                defaultListener.s(payload, i2);
                break;
        }
    }

}

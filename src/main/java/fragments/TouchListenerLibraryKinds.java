/*
 * Watches presses on a view for a popup: ACTION_DOWN inside a showing popup posts the popup's F
 * runnable on its J handler with a 250 ms delay, and ACTION_UP removes it again.
 */
package fragments;

import android.os.Handler;
import android.widget.PopupWindow;

import m.w1_2;
import m.z1_2;

/*
 * Companion of TouchListener: the library role that R8 merged into that listener, kept here as
 * the first commit has it: the default index, appcompat ListPopupWindow's PopupTouchInterceptor.
 * Only appcompat itself creates it, and its code needs library-internal fields of the popup that
 * have no public counterpart, so this file is kept out of the build (pom.xml). TouchListener
 * keeps the app indexes 0 and 1 (EpisodeFragment's close button and "see all" text).
 */
final class TouchListenerLibraryKinds {

    public final boolean onTouch(View view, MotionEvent motionEvent) { switch (index) {
            default:
                z1_2 CustomPopUpWindow = (z1_2) target;
                w1_2 runnable = CustomPopUpWindow.F;
                Handler handler = CustomPopUpWindow.J;

                PopupWindow popupWindow = CustomPopUpWindow.N;
                // Coordinates are relative to the touched view and are checked against the popup's
                // size, so only presses inside a showing popup schedule the runnable.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && popupWindow != null && popupWindow.isShowing() && (int) motionEvent.getX() >= 0 && (int) motionEvent.getX() < popupWindow.getWidth() && (int) motionEvent.getY() >= 0 && (int) motionEvent.getY() < popupWindow.getHeight()) {
                    // For a 200 by 100 popup, a press at x 10, y 5 posts the runnable, while x 200
                    // or y 100 is outside because the upper checks are strict.
                    handler.postDelayed(runnable, 250L);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release within 250 ms removes the pending runnable, so only a press held
                    // that long runs it.
                    handler.removeCallbacks(runnable);
                }
                // False for every event, so the touch is not consumed and still reaches the view's
                // own handling.
                return false;
    } }
}

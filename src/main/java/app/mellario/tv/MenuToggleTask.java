/*
 * Finishes a menu toggle on the main thread: it hides or shows the full panel, then scrolls the
 * matching list to the current page's entry and gives that list focus.
 */
package app.mellario.tv;

import android.view.View;

/**
 * The second half of MainActivity.toggleMenu, run 100 ms later: mode 0 closes the full menu panel
 * and leaves the icon rail, mode 1 opens the panel and puts the focus on the current page's entry.
 */
public final class MenuToggleTask implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public MenuToggleTask(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The task can run after the activity has started finishing, and in that case it touches
        // no views.
        if (activity.isFinishing()) {
            return;
        }
        if (mode == 0) {
            activity.viewMenu.setVisibility(View.GONE);
            // indexOf returns -1 for an unknown page, and max turns that into 0. The bound check
            // then skips the scroll only when the list is empty, for example when there are 0
            // items.
            int index = Math.max(0, activity.iconAdapter.indexOf(activity.currentPage));
            if (index < activity.iconAdapter.getItemCount()) {
                activity.iconRecyclerView.scrollToPosition(index);
            }
            activity.iconRecyclerView.requestFocus();
        } else {
            activity.viewMenu.setVisibility(View.VISIBLE);
            int index = Math.max(0, activity.menuAdapter.indexOf(activity.currentPage));
            if (index < activity.menuAdapter.getItemCount()) {
                activity.menuRecyclerView.scrollToPosition(index);
            }
            activity.menuRecyclerView.requestFocus();
        }
    }
}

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
        MainActivity a = activity;
        if (a.isFinishing()) {
            return;
        }
        if (mode == 0) {
            a.viewMenu.setVisibility(View.GONE);
            int index = Math.max(0, a.iconAdapter.indexOf(a.currentPage));
            if (index < a.iconAdapter.getItemCount()) {
                a.iconRecyclerView.scrollToPosition(index);
            }
            a.iconRecyclerView.requestFocus();
        } else {
            a.viewMenu.setVisibility(View.VISIBLE);
            int index = Math.max(0, a.menuAdapter.indexOf(a.currentPage));
            if (index < a.menuAdapter.getItemCount()) {
                a.menuRecyclerView.scrollToPosition(index);
            }
            a.menuRecyclerView.requestFocus();
        }
    }
}

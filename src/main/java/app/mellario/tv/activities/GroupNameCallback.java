/*
 * Handles row actions from the group list in AddGroupActivity by casting the untyped arguments to
 * a name, an index and two flags, then branching on them. Non-rename actions record the index as
 * the activity's selection and either toggle the rename dialog or show the group's contents.
 * Rename actions either start a new group edit or move focus to the channels panel. The method
 * returns Kotlin's Unit so that it fits the Kotlin-side callback signature.
 */
package app.mellario.tv.activities;

import android.view.View;

import app.mellario.tv.helper.AppHelper;
import callbacks.ChannelActionCallback;
import fragments.RenameFragment;
import kotlin.Unit;

public final class GroupNameCallback implements ChannelActionCallback {

  public final AddGroupActivity activity;

  public GroupNameCallback(final AddGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object onChannelAction(
      final Object rowName,
      final Object groupIndex,
      final Object isRename,
      final Object onlyShowDialog) {
    // The casts assume the caller passes a String, an Integer and two Booleans; any other type
    // throws ClassCastException.
    final String name = (String) rowName;
    final Integer position = (Integer) groupIndex;
    if (!(Boolean) isRename) {
      activity.selectedIndex = position;
      // Only indices above 1 open the dialog, so a dialog request for index 0 or 1 falls through
      // to showGroup instead.
      if ((Boolean) onlyShowDialog && position > 1) {
        final androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        final androidx.fragment.app.Fragment fragmentRename = fm.findFragmentByTag("fragment_rename");
        // Close an already open rename dialog instead of stacking a second one
        if (fragmentRename != null) {
          ft.remove(fragmentRename);
          ft.commit();
        } else {
          final RenameFragment fragment = new RenameFragment();
          // The dialog reports back through a GroupListCallback bound to the same activity.
          fragment.callback = new GroupListCallback(activity);
          fragment.show(fm, "fragment_rename");
        }
      } else {
        activity.showGroup(position, name);
      }
    } else {
      // Index 0 starts a fresh edit with an empty name; every other index opens the panel for that
      // group.
      if (position == 0) { activity.editGroup("", false); } else {
        if (activity.channelsPanel.getVisibility() == View.GONE) {
          activity.channelsPanel.setVisibility(View.VISIBLE);
        }
        activity.channelsPanel.requestFocus();
        // On TV the panel only gains focus, while on other devices the group is also loaded and
        // selected.
        if (!AppHelper.isTv(activity)) {
          activity.showGroup(position, name);
          activity.selectedIndex = position;
        }
      }
    }
    return Unit.INSTANCE;
  }
}

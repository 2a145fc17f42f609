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
      final Object param,
      final Object groupIndex,
      final Object isRename,
      final Object onlyShowDialog) {
    final String name = (String) param;
    final Integer position = (Integer) groupIndex;
    AddGroupActivity context = activity;
    if (!(Boolean) isRename) {
      context.selectedIndex = position;
      if ((Boolean) onlyShowDialog && position > 1) {
        final androidx.fragment.app.FragmentManager fm = context.getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        final androidx.fragment.app.Fragment fragmentRename = fm.findFragmentByTag("fragment_rename");
        // Close an already open rename dialog instead of stacking a second one
        if (fragmentRename != null) {
          ft.remove(fragmentRename);
          ft.commit();
        } else {
          final RenameFragment fragment = new RenameFragment();
          fragment.activity = new GroupListCallback(context);
          fragment.show(fm, "fragment_rename");
        }
      } else {
        context.showGroup(position, name);
      }
    } else {
      if (position == 0) { context.editGroup("", false); } else {
        if (context.channelsPanel.getVisibility() == View.GONE) {
          context.channelsPanel.setVisibility(View.VISIBLE);
        }
        context.channelsPanel.requestFocus();
        if (!AppHelper.isTv(context)) {
          context.showGroup(position, name);
          context.selectedIndex = position;
        }
      }
    }
    return Unit.INSTANCE;
  }
}

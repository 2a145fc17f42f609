package app.mellario.tv.activities;

import android.view.View;

import app.mellario.tv.helper.AppHelper;
import callbacks.ChannelActionCallback;
import fragments.RenameFragment;
import results.VoidResult;

public final class GroupNameCallback implements ChannelActionCallback {

  public final AddGroupActivity activity;

  public GroupNameCallback(final AddGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object onAction(
      final Object param,
      final Object groupIndex,
      final Object isRename,
      final Object onlyShowDialog) {
    final String name = (String) param;
    final Integer position = (Integer) groupIndex;
    AddGroupActivity context = activity;
    if (!(Boolean) isRename) {
      context.selectedGroup = position;
      if ((Boolean) onlyShowDialog && position > 1) {
        final androidx.fragment.app.j0_2 fm = context.n();
        final androidx.fragment.app.a_2 ft = android.support.v4.media.d_2.i(fm, fm);
        final androidx.fragment.app.s_2 fragmentRename = fm.A("fragment_rename");
        ft.e(false);
        // Close an already open rename dialog instead of stacking a second one
        if (fragmentRename != null) {
          ft.h(fragmentRename);
          ft.c();
        } else {
          final RenameFragment fragment = new RenameFragment();
          fragment.onRenameListener = new GroupListCallback(context);
          fragment.M(fm, "fragment_rename");
        }
      } else {
        context.showGroup(position, name);
      }
    } else {
      if (position == 0) { context.createGroup("", false); } else {
        if (context.channelsPanel.getVisibility() == View.GONE) {
          context.channelsPanel.setVisibility(View.VISIBLE);
        }
        context.channelsPanel.requestFocus();
        if (!AppHelper.isTvDevice(context)) {
          context.showGroup(position, name);
          context.selectedGroup = position;
        }
      }
    }
    return VoidResult.INSTANCE;
  }
}

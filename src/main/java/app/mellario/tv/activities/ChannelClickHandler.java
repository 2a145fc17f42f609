/*
 * Routes an action from a channel list to one of four screens, chosen by the type field: 0 goes to
 * LiveActivity, 1 to LiveChannelActivity, 2 to LiveChannelMobileActivity, and any other value to
 * SearchFragment. Each branch casts target to that screen, records the position on it, and then
 * treats the event as a click, a favorite toggle, or neither. A click either switches to full
 * screen when the current stream is clicked again, opens a lock dialog for locked or restricted
 * channels, or plays the channel. An event that is neither refreshes the EPG and info panel
 * without playing. The call always returns null.
 */
package app.mellario.tv.activities;

import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.mellario.tv.activities.mobile.LiveChannelMobileActivity;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import callbacks.ChannelActionCallback;
import login.AdultFilterConfig;
import fragments.LockDialogFragment;
import fragments.SearchFragment;
import app.network.ChannelLockListener;

public final class ChannelClickHandler implements ChannelActionCallback {
   /**
    * Selects the branch in onChannelAction. It must match the class of target, because each branch
    * casts target without a check and a mismatch throws ClassCastException.
    */
   public final int type;
   public final Object target;

   public ChannelClickHandler(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final Object onChannelAction(Object channelArg, Object positionArg, Object clickArg, Object favoriteArg) {
      if(this.type != 0) {
         if(this.type != 1) {
            if(this.type != 2) {
               EPGChannel channel = (EPGChannel)channelArg;
               Integer position = (Integer)positionArg;
               Boolean isClick = (Boolean)clickArg;
               Boolean isFavoriteToggle = (Boolean)favoriteArg;
               SearchFragment fragment = (SearchFragment)this.target;
               // The position is stored before any lock check, so it is kept even when the lock
               // dialog is shown.
               fragment.selectedPosition = position;
               if(isClick) {
                  // Search mode 4 skips the per-channel lock flag, and because it is never 2 it
                  // selects the channel directly. In other modes an unlocked channel is selected
                  // directly unless the mode is 2. Example: mode 2, unlocked, playlist mode,
                  // category "Adult TV": restricted is true, so the lock dialog opens.
                  if(fragment.searchMode == 4 || !channel.is_locked()) {
                     if(fragment.searchMode != 2) {
                        fragment.channelListener.onChannelSelected(channel);
                        fragment.dismiss();
                        return null;
                     }

                     String categoryId = channel.getCategory_id();
                     String categoryName = channel.getCategory_name();
                     boolean restricted;
                     // In playlist mode the category name is matched by substring in any case, so
                     // "XXX Adult" matches. Otherwise the category id must appear in
                     // the configured id set. A null name or id fails here.
                     if(fragment.sessionHelper.isPlaylistMode()) {
                        restricted = categoryName.toLowerCase().contains("adult") || categoryName.toLowerCase().contains("xxx") || categoryName.toLowerCase().contains("porn");
                     } else {
                        restricted = AdultFilterConfig.adultLiveCategoryIds.contains(categoryId);
                     }

                     if(!restricted) {
                        fragment.channelListener.onChannelSelected(channel);
                        fragment.dismiss();
                        return null;
                     }
                  }

                  // Reached for a locked channel in any mode but 4, and for a restricted category
                  // in mode 2.
                  FragmentManager fragmentManager = fragment.getParentFragmentManager();
                  FragmentTransaction transaction = fragmentManager.beginTransaction();
                  Fragment existingDialog = fragmentManager.findFragmentByTag("fragment_channel_lock");
                  if(existingDialog != null) {
                     // A lock dialog is already attached
                     transaction.remove(existingDialog).addToBackStack(null).commit();
                  } else {
                     // The new dialog is shown under the same tag that is looked up above. A
                     // second click while it is attached therefore removes it instead of stacking
                     // another.
                     LockDialogFragment lockDialog = LockDialogFragment.newInstance(fragment.sessionHelper.getLockPassword());
                     lockDialog.listener = new ChannelLockListener(fragment, channel, false);
                     lockDialog.show(fragmentManager, "fragment_channel_lock");
                  }
               }
            } else {
               EPGChannel channel = (EPGChannel)channelArg;
               Integer position = (Integer)positionArg;
               Boolean isClick = (Boolean)clickArg;
               Boolean isFavoriteToggle = (Boolean)favoriteArg;
               LiveChannelMobileActivity activity = (LiveChannelMobileActivity)this.target;
               // pendingIndex is set for every event kind, and the neither-branch below passes it
               // to showChannelInfo.
               activity.pendingIndex = position;
               Handler handler = activity.handler;
               if(isClick) {
                  // Clicks made while in full screen do nothing.
                  if(!activity.fullScreen) {
                     // Clicking the stream that is already playing enters full screen instead of
                     // restarting it. When the current category id is resume_id, channelIndex is
                     // also reset to 0.
                     if(activity.streamId.equalsIgnoreCase(channel.getStream_id())) {
                        if(((CategoryModel)activity.categories.get(activity.categoryIndex)).getId().equalsIgnoreCase("resume_id")) {
                           activity.channelIndex = 0;
                        }

                        activity.fullScreen = true;
                        activity.applyScreenMode();
                     } else if(((CategoryModel)activity.categories.get(activity.categoryIndex)).getId().equalsIgnoreCase("all_id") && activity.isAdultCategory(channel.getCategory_id(), channel.getCategory_name())) {
                        activity.showLockDialog(channel, position, 0);
                     } else if(!activity.isAdultCategory(channel.getCategory_id(), channel.getCategory_name()) && !((CategoryModel)activity.categories.get(activity.categoryIndex)).getId().equalsIgnoreCase("lock_id") && channel.is_locked()) {
                        activity.showLockDialog(channel, position, 0);
                     } else {
                        // channelIndex changes only when a channel is actually played, not when
                        // the lock dialog opens.
                        activity.channelIndex = position;
                        activity.playChannel(channel);
                        // In playlist mode the EPG list is cleared rather than loaded by stream
                        // id.
                        if(activity.settings.isPlaylistMode()) {
                           activity.setEpgList(null);
                        } else {
                           // Removes any queued run of epgLoadTask so it cannot fire after this
                           // direct load.
                           handler.removeCallbacks(activity.epgLoadTask);
                           activity.loadEpg(channel.getStream_id());
                        }

                        String name = channel.getName();
                        activity.channelName = name;
                        activity.nameText.setText(name);
                        activity.updateFavoriteState(channel.is_favorite());
                        activity.showChannelInfo(activity.channelIndex);
                     }
                  }
               } else if(isFavoriteToggle) {
                  // The favorite state is read back from the channel after toggleFavorite, so the
                  // icon reflects the new value.
                  activity.toggleFavorite(channel, position);
                  activity.updateFavoriteState(channel.is_favorite());
               } else if(!activity.fullScreen) {
                  // Non-click, non-favorite events outside full screen update the EPG, name and
                  // info panel but do not start playback. The info panel uses pendingIndex, not
                  // channelIndex.
                  if(activity.settings.isPlaylistMode()) {
                     activity.setEpgList(null);
                  } else {
                     handler.removeCallbacks(activity.epgLoadTask);
                     activity.loadEpg(channel.getStream_id());
                  }

                  String name = channel.getName();
                  activity.channelName = name;
                  activity.nameText.setText(name);
                  activity.updateFavoriteState(channel.is_favorite());
                  activity.showChannelInfo(activity.pendingIndex);
               }
            }
         } else {
            EPGChannel channel = (EPGChannel)channelArg;
            Integer position = (Integer)positionArg;
            Boolean isClick = (Boolean)clickArg;
            Boolean isFavoriteToggle = (Boolean)favoriteArg;
            // Follows the same decision order as the mobile branch, using categoryPos and
            // channelPos. Playback goes through selectChannel, and the EPG goes through
            // scheduleEpgLoad.
            LiveChannelActivity activity = (LiveChannelActivity)this.target;
            activity.pendingIndex = position;
            if(isClick) {
               if(!activity.fullScreen) {
                  if(activity.streamId.equalsIgnoreCase(channel.getStream_id())) {
                     if(activity.categories.get(activity.categoryPos).getId().equalsIgnoreCase("resume_id")) {
                        activity.channelPos = 0;
                     }

                     activity.fullScreen = true;
                     activity.updateFullScreenLayout();
                  } else if(activity.categories.get(activity.categoryPos).getId().equalsIgnoreCase("all_id") && activity.isLockedCategory(channel.getCategory_id(), channel.getCategory_name())) {
                     activity.showLockDialog(channel, position, 0);
                  } else if(!activity.isLockedCategory(channel.getCategory_id(), channel.getCategory_name()) && !activity.categories.get(activity.categoryPos).getId().equalsIgnoreCase("lock_id") && channel.is_locked()) {
                     activity.showLockDialog(channel, position, 0);
                  } else {
                     activity.channelPos = position;
                     activity.selectChannel(channel);
                  }
               }
            } else if(isFavoriteToggle) {
               activity.toggleFavorite(channel, position);
               activity.updateFavoriteIcon(channel.is_favorite());
            } else if(!activity.fullScreen) {
               if(activity.preferences.isPlaylistMode()) {
                  activity.showEpg(null);
               } else {
                  // Pending epgLoadTask runs are cleared first, so only the load for the latest
                  // channel stays scheduled.
                  activity.handler.removeCallbacks(activity.epgLoadTask);
                  activity.scheduleEpgLoad(channel.getStream_id());
               }

               String name = channel.getName();
               activity.channelName = name;
               activity.nameText.setText(name);
               activity.updateFavoriteIcon(channel.is_favorite());
               activity.showChannelInfo(activity.pendingIndex);
            }
         }
      } else {
         EPGChannel channel = (EPGChannel)channelArg;
         Integer position = (Integer)positionArg;
         Boolean isClick = (Boolean)clickArg;
         Boolean isFavoriteToggle = (Boolean)favoriteArg;
         // Same structure as the type 1 branch, with categoryIndex and channelIndex as the
         // position fields.
         LiveActivity activity = (LiveActivity)this.target;
         activity.pendingIndex = position;
         if(isClick) {
            if(!activity.fullScreen) {
               if(activity.streamId.equalsIgnoreCase(channel.getStream_id())) {
                  if(activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("resume_id")) {
                     activity.channelIndex = 0;
                  }

                  activity.fullScreen = true;
                  activity.updateFullScreenLayout();
               } else if(activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("all_id") && activity.isLockedCategory(channel.getCategory_id(), channel.getCategory_name())) {
                  activity.showLockDialog(channel, position, 0);
               } else if(!activity.isLockedCategory(channel.getCategory_id(), channel.getCategory_name()) && !activity.categories.get(activity.categoryIndex).getId().equalsIgnoreCase("lock_id") && channel.is_locked()) {
                  activity.showLockDialog(channel, position, 0);
               } else {
                  activity.channelIndex = position;
                  activity.selectChannel(channel);
               }
            }
         } else if(isFavoriteToggle) {
            activity.toggleFavorite(channel, position);
            activity.updateFavoriteIcon(channel.is_favorite());
         } else if(!activity.fullScreen) {
            if(activity.preferences.isPlaylistMode()) {
               activity.showEpg(null);
            } else {
               activity.handler.removeCallbacks(activity.epgLoadTask);
               activity.scheduleEpgLoad(channel.getStream_id());
            }

            String name = channel.getName();
            activity.channelName = name;
            activity.nameText.setText(name);
            activity.updateFavoriteIcon(channel.is_favorite());
            activity.showChannelInfo(activity.pendingIndex);
         }
      }

      return null;
   }
}

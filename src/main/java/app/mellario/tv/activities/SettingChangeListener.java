/*
 * Stores the option index picked in a settings list under a preference key chosen by type. The
 * mapping is: 0 is is_allow_protocol, 1 is update_period, 2 is the app mode, 3 is live_order, 4 is
 * time_format, 5 is external_player, and any other value is live_stream_format. Writes use apply,
 * so they finish asynchronously.
 */
package app.mellario.tv.activities;

import android.content.SharedPreferences;

import app.mellario.tv.helper.PreferencesHelper;
import fragments.IndexListener;
import utils.DeviceUtils;

public final class SettingChangeListener implements IndexListener {
   /**
    * Fixed at construction, so each listener instance always writes the same setting.
    */
   public final int type;
   public final SettingActivity activity;

   public SettingChangeListener(SettingActivity activity, int type) {
      this.type = type;
      this.activity = activity;
   }

   @Override
   public void onIndexSelected(int index) {
      SharedPreferences.Editor editor;
      if(type != 0) {
         if(type != 1) {
            if(type != 2) {
               if(type != 3) {
                  if(type != 4) {
                     if(type != 5) {
                        PreferencesHelper helper = this.activity.preferencesHelper;
                        String format;
                        // Only index 0 maps to ts. Every other index, including out-of-range ones,
                        // maps to m3u8.
                        if(index == 0) {
                           format = "ts";
                        } else {
                           format = "m3u8";
                        }

                        editor = helper.preferences.edit();
                        editor.putString("live_stream_format", format);
                        editor.apply();
                     } else {
                        editor = this.activity.preferencesHelper.preferences.edit();
                        // The raw index is stored unchecked, as it is for time_format, live_order
                        // and update_period.
                        editor.putInt("external_player", index);
                        editor.apply();
                     }
                  } else {
                     editor = this.activity.preferencesHelper.preferences.edit();
                     editor.putInt("time_format", index);
                     editor.apply();
                  }
               } else {
                  editor = this.activity.preferencesHelper.preferences.edit();
                  editor.putInt("live_order", index);
                  editor.apply();
               }
            } else if(index != 0) {
               // Any index other than 0 selects mobile. Index 0 selects amazon or tv depending on
               // the device check.
               this.activity.preferencesHelper.setAppMode("mobile");
            } else if(DeviceUtils.isAmazonDevice()) {
               this.activity.preferencesHelper.setAppMode("amazon");
            } else {
               this.activity.preferencesHelper.setAppMode("tv");
            }
         } else {
            editor = this.activity.preferencesHelper.preferences.edit();
            editor.putInt("update_period", index);
            editor.apply();
         }
      } else {
         PreferencesHelper helper = this.activity.preferencesHelper;
         boolean allowProtocol;
         // Only index 1 enables the flag. Every other index stores false.
         if(index == 1) {
            allowProtocol = true;
         } else {
            allowProtocol = false;
         }

         editor = helper.preferences.edit();
         editor.putBoolean("is_allow_protocol", allowProtocol);
         editor.apply();
      }

   }
}

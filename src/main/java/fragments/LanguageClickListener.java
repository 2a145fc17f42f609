/*
 * Click handler for the language dialog's buttons. In mode 0 it looks up the language at the
 * fragment's selectedIndex in the holder's list and saves that language's code under
 * language_code. It then rebuilds the SettingActivity's words and items and pushes the new items
 * into the activity's option adapter before dismissing.
 */
package fragments;

import android.content.SharedPreferences;
import android.view.View;

import holders.LanguageHolder;

import adapters.OptionAdapter;

import app.mellario.tv.activities.SettingActivity;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.LanguageModel;

import java.util.ArrayList;
import java.util.List;

public final class LanguageClickListener implements View.OnClickListener {
    public final int mode;
    public final LanguageFragment owner;

    public LanguageClickListener(LanguageFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // 0: store the chosen language and reload the labels, otherwise just close
        switch (mode) {
            case 0:
                LanguageFragment fragment = this.owner;
                LanguageHolder holder = fragment.languageHolder;
                int index = fragment.selectedIndex;
                // This cast needs the holder's activity to be a SettingActivity; any other
                // activity throws ClassCastException.
                SettingActivity activity = (SettingActivity) holder.activity;
                List languages = (List) holder.languages;

                PreferencesHelper helper = activity.preferencesHelper;
                // selectedIndex must lie inside the languages list, or get throws
                // IndexOutOfBoundsException.
                String code = ((LanguageModel) languages.get(index)).getCode();
                SharedPreferences.Editor editor = helper.preferences.edit();
                editor.putString("language_code", code);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();

                activity.words = AppHelper.getWordModels(activity);
                ArrayList items = activity.createItems(activity.words);
                activity.items = items;
                OptionAdapter adapter = activity.optionAdapter;
                // The adapter gets the same new list the activity stores; notifyDataSetChanged
                // then redraws every row.
                adapter.extra = items;
                adapter.notifyDataSetChanged();

                fragment.dismiss();
                break;

            default:
                this.owner.dismiss();
                break;
        }
    }
}

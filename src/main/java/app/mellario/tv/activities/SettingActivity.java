/*
 * Builds the settings list from a fixed set of rows, each pairing a label, a SETTING_ id and an
 * icon, and opens one dialog for a row when it is clicked. onCreate creates the rows, wires the
 * adapter and its callback, and picks the list layout for TV or touch devices. onSettingSelected
 * records focus and clicks and passes the clicked row's id to openSetting. openSetting reads the
 * current value from the preferences, fills the matching fragment and hands it to show, which
 * keeps one dialog per tag. The last focus, click and opened setting live in static fields, so
 * they outlive this activity instance.
 */
package app.mellario.tv.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import function.DispatchingFunction;

import adapters.OptionAdapter;

import app.mellario.tv.R;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.LanguageModel;
import app.mellario.tv.models.WordModels;
import app.mellario.tv.view.LiveVerticalGridView;

import fragments.ClearResumeFragment;
import fragments.ExternalPlayerFragment;
import fragments.HideCategoriesFragment;
import fragments.IndexListener;
import fragments.LanguageFragment;
import fragments.NoConnectionFragment;
import fragments.ParentControlFragment;
import fragments.SortFragment;
import fragments.SubtitleSettingsFragment;
import fragments.UpdateFragment;

import holders.LanguageHolder;

import login.MenuOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.AppInfoUtils;

/**
 * The settings screen: a list of settings (OptionAdapter mode 2, its rows reported through
 * ListActionCallback 0 to onSettingSelected); each row opens its dialog, which saves the setting
 * where the other screens read it.
 */
public class SettingActivity extends AppCompatActivity {
    /** The row that has the focus. */
    public static int settingIndex = 0;
    /** The setting (its SETTING_ id) whose dialog was opened last. */
    public static int settingMode = -1;
    /** The row that was clicked last. */
    public static int selectedIndex = 0;

    /**
     * These are row ids, not positions: indexOf maps an id to its row, so the order in createItems
     * can change without changing these values.
     */
    public static final int SETTING_LANGUAGE = 0;
    public static final int SETTING_PARENT_CONTROL = 1;
    public static final int SETTING_HIDE_LIVE = 2;
    public static final int SETTING_HIDE_MOVIES = 3;
    public static final int SETTING_HIDE_SERIES = 4;
    public static final int SETTING_CLEAR_MOVIES = 5;
    public static final int SETTING_CLEAR_SERIES = 6;
    public static final int SETTING_SUBTITLES = 7;
    public static final int SETTING_EXTERNAL_PLAYER = 8;
    public static final int SETTING_LIVE_ORDER = 9;
    public static final int SETTING_TIME_FORMAT = 10;
    public static final int SETTING_STREAM_FORMAT = 11;
    public static final int SETTING_UPDATE_PERIOD = 12;
    public static final int SETTING_APP_MODE = 13;
    public static final int SETTING_PROTOCOL = 14;
    public static final int SETTING_VIEW_MODE = 15;
    public static final int SETTING_UPDATE = 16;

    /** The open dialog. */
    public DialogFragment dialog;
    /**
     * Holds the MenuOption rows from createItems; the same list is the adapter's extra, so a
     * position reported back indexes straight into it.
     */
    public ArrayList items;
    public OptionAdapter optionAdapter;
    /**
     * Created first in onCreate; openSetting reads every current setting through it or through its
     * preferences.
     */
    public PreferencesHelper preferencesHelper;
    /**
     * Labels loaded once in onCreate; several rows and dialogs take their text from here.
     */
    public WordModels words;
    /** The portal's app info, which tells whether an update (its APK link) is there. */
    public AppInfoModel updateInfo;
    public LiveVerticalGridView settingList;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        preferencesHelper = new PreferencesHelper(this);
        words = AppHelper.getWordModels(this);
        // The helper must exist before the app info can be read, which is why it is created on the
        // line above.
        updateInfo = preferencesHelper.getAppInfo();
        titleText = findViewById(R.id.setting_title);
        titleText.setText(words.getSettings());
        ((ImageButton) findViewById(R.id.setting_back)).setOnClickListener(v -> finish());

        // items must be filled before indexOf runs for the adapter's selected row, since indexOf
        // walks this list.
        items = createItems(words);
        OptionAdapter adapter = new OptionAdapter(2);
        // The adapter's fields are used crosswise: the rows go into extra and the click callback
        // into items.
        adapter.extra = items;
        adapter.items = new ListActionCallback(this, 0);
        // The update row carries the update mark while the portal offers a newer app.
        adapter.selected = AppInfoUtils.hasUpdate(updateInfo) ? indexOf(SETTING_UPDATE) : 0;
        optionAdapter = adapter;

        settingList = findViewById(R.id.setting_list);
        // On TV the grid acts as a one-column list that stops at both ends instead of wrapping and
        // keeps focus across layouts; elsewhere a plain vertical list is used.
        if (AppHelper.isTv(this)) {
            settingList.setNumColumns(1);
            settingList.setLoop(false);
            settingList.setPreserveFocusAfterLayout(true);
        } else {
            settingList.setLayoutManager(new LinearLayoutManager(this));
        }
        settingList.setAdapter(adapter);
        // Focus goes to the list so a remote can move through the rows at once.
        settingList.requestFocus();
    }

    /** The rows of the settings list, labelled in the current language. */
    public ArrayList createItems(WordModels words) {
        // Each row's position here equals its id, but indexOf searches by id, so that need not
        // stay true.
        ArrayList<MenuOption> options = new ArrayList<>();
        options.add(new MenuOption(words.getChange_language(), SETTING_LANGUAGE, R.drawable.ph_info));
        options.add(new MenuOption(words.getParent_control(), SETTING_PARENT_CONTROL, R.drawable.ic_lock));
        options.add(new MenuOption(getString(R.string.setting_hide_live), SETTING_HIDE_LIVE, R.drawable.ph_live));
        options.add(new MenuOption(getString(R.string.setting_hide_movies), SETTING_HIDE_MOVIES, R.drawable.icon_movie));
        options.add(new MenuOption(getString(R.string.setting_hide_series), SETTING_HIDE_SERIES, R.drawable.icon_series));
        options.add(new MenuOption(words.getClear_movie_header(), SETTING_CLEAR_MOVIES, R.drawable.ph_delete));
        options.add(new MenuOption(words.getClear_series_header(), SETTING_CLEAR_SERIES, R.drawable.ph_delete));
        options.add(new MenuOption(words.getSubtitle_settings(), SETTING_SUBTITLES, R.drawable.ph_subtitle));
        options.add(new MenuOption(getString(R.string.setting_external_player), SETTING_EXTERNAL_PLAYER, R.drawable.ic_play));
        options.add(new MenuOption(getString(R.string.setting_live_order), SETTING_LIVE_ORDER, R.drawable.ph_live));
        options.add(new MenuOption(getString(R.string.setting_time_format), SETTING_TIME_FORMAT, R.drawable.ph_info));
        options.add(new MenuOption(getString(R.string.setting_stream_format), SETTING_STREAM_FORMAT, R.drawable.ph_resolution));
        options.add(new MenuOption(getString(R.string.setting_update_period), SETTING_UPDATE_PERIOD, R.drawable.icon_reload));
        options.add(new MenuOption(getString(R.string.setting_app_mode), SETTING_APP_MODE, R.drawable.icon_home));
        options.add(new MenuOption(getString(R.string.setting_protocol), SETTING_PROTOCOL, R.drawable.ph_archive));
        options.add(new MenuOption(getString(R.string.setting_view_mode), SETTING_VIEW_MODE, R.drawable.ph_episodes));
        options.add(new MenuOption(getString(R.string.setting_update), SETTING_UPDATE, R.drawable.ph_update));
        return options;
    }

    /** Position of the row of this setting, 0 when there is none. */
    public final int indexOf(int setting) {
        // This is a linear search over the rows; if two rows share an id, the first one wins.
        for (int i = 0; i < items.size(); i++) {
            if (((MenuOption) items.get(i)).id == setting) {
                return i;
            }
        }
        // With this fallback an unknown id yields the first row, so openSetting would use the
        // language row's label as the title.
        return 0;
    }

    /** A row got the focus (clicked false) or was clicked: a click opens the row's dialog. */
    public void onSettingSelected(int position, boolean clicked) {
        // Focus is recorded for clicks too, so settingIndex always holds the last row touched.
        settingIndex = position;
        if (!clicked) {
            return;
        }
        selectedIndex = position;
        // The dialog is chosen by the row's id, not its position.
        openSetting(((MenuOption) items.get(position)).id);
    }

    /** Opens the dialog of a setting (one of the SETTING_ ids). */
    public void openSetting(int setting) {
        // settingMode is set before any branch, even for an id that opens no dialog.
        settingMode = setting;
        SharedPreferences preferences = preferencesHelper.preferences;
        // The row label becomes the header of every choice dialog below.
        String title = ((MenuOption) items.get(indexOf(setting))).label;
        switch (setting) {
            case SETTING_LANGUAGE: {
                List<LanguageModel> languages = AppHelper.getLanguages(this);
                // Without a stored code, "en" is matched.
                String code = preferences.getString("language_code", "en");
                LanguageFragment fragment = new LanguageFragment();
                fragment.context = this;
                fragment.items = languages;
                // There is no break: if several codes match ignoring case, the last one wins; with
                // none, selectedIndex keeps the fragment's own starting value.
                for (int i = 0; i < languages.size(); i++) {
                    if (languages.get(i).getCode().equalsIgnoreCase(code)) {
                        fragment.selectedIndex = i;
                    }
                }
                fragment.languageHolder = new LanguageHolder(this, languages);
                show(fragment, "fragment_language");
                return;
            }
            case SETTING_PARENT_CONTROL:
                show(new ParentControlFragment(), "fragment_parent");
                return;
            case SETTING_HIDE_LIVE:
            case SETTING_HIDE_MOVIES:
            case SETTING_HIDE_SERIES: {
                // The three ids are consecutive, so live 2 gives mode 0, movies 3 gives 1 and
                // series 4 gives 2, which picks the category list.
                int mode = setting - SETTING_HIDE_LIVE;
                List categories = mode == 0 ? preferencesHelper.getLiveCategories()
                        : mode == 1 ? preferencesHelper.getMovieCategories() : preferencesHelper.getSeriesCategories();
                // Without loaded categories there is nothing to hide: the playlist must be
                // loaded again first (Retry opens the playlist screen).
                if (categories.isEmpty()) {
                    NoConnectionFragment fragment = new NoConnectionFragment();
                    fragment.context = this;
                    fragment.retryListener = new SettingListener(this);
                    fragment.networkHint = words.getNo_channels();
                    show(fragment, "fragment_no_connection");
                    return;
                }
                HideCategoriesFragment fragment = new HideCategoriesFragment();
                fragment.mode = mode;
                fragment.settingActivity = this;
                fragment.host = new DispatchingFunction(4);
                show(fragment, "fragment_hide_categories");
                return;
            }
            case SETTING_CLEAR_MOVIES:
            case SETTING_CLEAR_SERIES: {
                ClearResumeFragment fragment = new ClearResumeFragment();
                // Movies map to 1 and series to 2.
                fragment.mode = setting == SETTING_CLEAR_MOVIES ? 1 : 2;
                fragment.activity = this;
                show(fragment, "fragment_clear_resume");
                return;
            }
            case SETTING_SUBTITLES: {
                SubtitleSettingsFragment fragment = new SubtitleSettingsFragment();
                fragment.context = this;
                show(fragment, "fragment_subtitle");
                return;
            }
            case SETTING_EXTERNAL_PLAYER: {
                ExternalPlayerFragment fragment = new ExternalPlayerFragment();
                fragment.context = this;
                fragment.header = title;
                fragment.items = options(R.array.setting_players);
                // The stored player type is used as a position in setting_players, so it must
                // match that array's order.
                fragment.selectedPosition = preferencesHelper.getPlayerType();
                fragment.listener = new SettingChangeListener(this, 5);
                show(fragment, "fragment_external_player");
                return;
            }
            case SETTING_LIVE_ORDER:
                // The stored sort order is used as the index into setting_live_orders.
                showChoice(title, R.array.setting_live_orders, preferencesHelper.getSortOrder(), new SettingChangeListener(this, 3));
                return;
            case SETTING_TIME_FORMAT:
                // With nothing stored, 0 selects the first format.
                showChoice(title, R.array.setting_time_formats, preferences.getInt("time_format", 0), new SettingChangeListener(this, 4));
                return;
            case SETTING_STREAM_FORMAT:
                // Only "ts" maps to 0; any other stored format, null included, selects 1.
                showChoice(title, R.array.setting_stream_formats, "ts".equals(preferencesHelper.getStreamFormat()) ? 0 : 1, new SettingChangeListener(this, 6));
                return;
            case SETTING_UPDATE_PERIOD:
                showChoice(title, R.array.setting_update_periods, preferences.getInt("update_period", 0), new SettingChangeListener(this, 1));
                return;
            case SETTING_APP_MODE:
                // The current state is taken from isTv rather than a stored value: 0 on TV, 1
                // elsewhere.
                showChoice(title, R.array.setting_app_modes, AppHelper.isTv(this) ? 0 : 1, new SettingChangeListener(this, 2));
                return;
            case SETTING_PROTOCOL:
                // true selects index 1 and false index 0.
                showChoice(title, R.array.setting_off_on, preferences.getBoolean("is_allow_protocol", false) ? 1 : 0, new SettingChangeListener(this, 0));
                return;
            case SETTING_VIEW_MODE:
                // View mode reports through SettingListener rather than a SettingChangeListener;
                // is_grid set to true selects 1.
                showChoice(title, R.array.setting_view_modes, preferences.getBoolean("is_grid", false) ? 1 : 0, new SettingListener(this));
                return;
            case SETTING_UPDATE: {
                UpdateFragment fragment = new UpdateFragment();
                // This uses the same hasUpdate check that marked the row in onCreate, so the
                // dialog text agrees with the mark.
                fragment.updateAvailable = AppInfoUtils.hasUpdate(updateInfo);
                fragment.description = fragment.updateAvailable ? words.getNew_software_update_available() : getString(R.string.setting_no_update);
                fragment.okLabel = words.getOk();
                fragment.cancelLabel = words.getCancel();
                fragment.settingsHost = new SettingChangeListener(this, 1);
                show(fragment, "fragment_update");
                return;
            }
            // For other ids only settingMode has changed; nothing is shown.
            default:
        }
    }

    /** A single-choice dialog over the options of an array resource. */
    public final void showChoice(String title, int optionsRes, int selected, IndexListener listener) {
        // Every choice dialog shares one tag, so while any of them is open another is not shown.
        show(SortFragment.newInstance(this, options(optionsRes), selected, title, listener), "fragment_live_sort");
    }

    public final ArrayList<String> options(int optionsRes) {
        // Arrays.asList returns a fixed-size list, so its contents are copied into an ArrayList
        // that the receiver can grow or shrink.
        return new ArrayList<>(Arrays.asList(getResources().getStringArray(optionsRes)));
    }

    /** Shows a dialog unless one is open under the same tag; it becomes the open dialog. */
    public final void show(DialogFragment fragment, String tag) {
        FragmentManager manager = getSupportFragmentManager();
        // A second request under the same tag is dropped, and dialog keeps pointing at the dialog
        // already open.
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        // dialog is set before show, so it refers to the new fragment from the moment it is shown.
        dialog = fragment;
        fragment.show(manager, tag);
    }
}

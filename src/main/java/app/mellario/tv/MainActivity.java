/*
 * Runs the home screen: a full menu and a narrow icon rail, both built from one item list, send
 * focus and clicks to onMenuItem. onMenuItem either opens a dialog, opens the playlist screen, or
 * sets currentPage and lets loadCurrentPage start the matching activity. Creation loads the stored
 * portal, user and settings into Config, then sends the login whose answer, in onAppInfoLoaded,
 * checks the account's expiry and then opens the selected playlist, shows a message or exits.
 * menuOpen, currentPage, searchSelected and lastItemSelected are shared by the click handler,
 * toggleMenu and dispatchKeyEvent, which uses the two flags to stop D-pad focus at the ends of the
 * list. A "reload" entry sets BaseActivity.reloading and shows the loader, and onDataLoaded clears
 * both.
 */
package app.mellario.tv;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.activities.CatchUpActivity;
import app.mellario.tv.activities.CategoryActivity;
import app.mellario.tv.activities.ChangePlaylistActivity;
import app.mellario.tv.activities.LiveActivity;
import app.mellario.tv.activities.MovieActivity;
import app.mellario.tv.activities.SearchActivity;
import app.mellario.tv.activities.SeriesActivity;
import app.mellario.tv.activities.SettingActivity;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.base.BaseActivity;
import app.mellario.tv.base.Config;
import app.mellario.tv.base.DataListener;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.view.LiveVerticalGridView;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.DataRequestBody;
import app.mellario.tv.models.WordModels;

import callbacks.ResultCallback;

import fragments.AccountFragment;
import fragments.ConfirmFragment;

import http.HttpUtils;

import app.network.ApiClient;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.RequestBody;

import org.json.JSONObject;

import utils.AppInfoUtils;

import v4.ApiCallback;

/**
 * Main screen (the launcher, and the main menu after a playlist load) with a full menu
 * (menuRecyclerView) and a narrow icon rail (iconRecyclerView). Both adapters share the same
 * MenuItem list and report to onMenuItem.
 * Each page opens its screen. On start it logs in to the vendor portal, whose answer (the licence
 * and the playlists) goes to onAppInfoLoaded.
 */
public class MainActivity extends BaseActivity implements DataListener {
    public ImageView imSettings, imIcon, imUpdateIcon, imAccount, imExit;
    public LinearLayout layoutBottom, layClock;
    public RecyclerView iconRecyclerView;
    public LiveVerticalGridView menuRecyclerView;
    public ConstraintLayout drawerLayout;
    public PreferencesHelper prefsHelper;
    public RelativeLayout laySettings, viewMenu;
    /**
     * Both adapters read the list built by buildMenuItems, and iconAdapter holds a sublist view
     * without the last three entries. Each keeps its own selectedKey, which toggleMenu and
     * loadCurrentPage bring into line with currentPage.
     */
    public MenuAdapter menuAdapter, iconAdapter;
    public WordModels words;
    /** The dialog shown over the menu (the account dialog); its pay button closes it. */
    public DialogFragment currentDialog;

    public static final int DEFAULT_INDEX = 0;

    /**
     * Always a menu key from buildMenuItems; loadCurrentPage opens its screen.
     */
    public String currentPage = "home";
    /**
     * menuOpen starts true, so the toggleMenu call in onCreate closes the menu and the screen
     * opens on the icon rail. searchSelected and lastItemSelected mark focus on the first and last
     * entries, and dispatchKeyEvent swallows D-pad up and down while they are set.
     */
    public boolean menuOpen = true, leftNavLocked = false, searchSelected = false, lastItemSelected = false;

    /**
     * Handles both selection (selected true) and focus changes (false). Selecting the key already
     * in currentPage opens nothing and only closes the menu. For example, after "reload"
     * currentPage stays "reload", since loadCurrentPage returns before resetting it, so picking
     * reload again only closes the menu until another page is chosen.
     */
    private void onMenuItem(MenuItem menuItem, Boolean selected) {
        if (selected) {
            if (!currentPage.equals(menuItem.key)) {
                // Catch-up shows the channel a live screen picked; without one, currentPage and the
                // focus flags stay unchanged and only a toast shows.
                if (menuItem.key.equals("catch_up") && LTVApp.selectedChannelName == null) {
                    Toast.makeText(this, "No Catch up categories", Toast.LENGTH_SHORT).show();
                } else {
                    // Exit, account and playlists leave currentPage as it was, so the flags below
                    // are worked out from the previous page.
                    if (menuItem.key.equals("exit")) {
                        showExitDialog();
                    } else if (menuItem.key.equals("account")) {
                        showAccountDialog();
                    } else if (menuItem.key.equals("playlists")) {
                        Intent intent = new Intent(MainActivity.this, ChangePlaylistActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("is_home", true);
                        startActivity(intent);
                    } else {
                        // Worked example: choosing "films" from "home" sets currentPage to
                        // "films". loadCurrentPage starts the movie screen and resets currentPage
                        // to "home", so both flags below come out false.
                        currentPage = menuItem.key;
                        imSettings.setImageResource(currentPage.equals("settings") ? R.drawable.icon_settings_selected : R.drawable.icon_settings);
                        loadCurrentPage();
                    }
                    lastItemSelected = Objects.equals(currentPage, menuOpen ? "exit" : "settings");
                    searchSelected = Objects.equals(currentPage, "search");
                }
            }
            // Every selection closes an open menu, even a repeat or a catch-up that only showed
            // the toast.
            if (menuOpen) {
                toggleMenu();
            }
        } else if (!AppHelper.isTv(this) || menuOpen) {
            lastItemSelected = menuItem.key.equals(menuOpen ? "exit" : "settings");
            searchSelected = menuItem.key.equals("search");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        prefsHelper = new PreferencesHelper(this);
        // Config is filled from the stored portal, user and settings first, because requestAppInfo
        // reads Config.username, Config.password, Config.endpoint and Config.token.
        Config.loadPortal(prefsHelper.getPortal(), this, prefsHelper);
        Config.loadUser(prefsHelper.getUser(), prefsHelper);
        Config.loadSettings(prefsHelper.getSettings(), prefsHelper);

        // The words must be loaded before buildMenuItems, which takes every entry label from them.
        words = AppHelper.getWordModels(this);
        currentPage = "home";

        ((TextView) findViewById(R.id.textDate)).setText(new SimpleDateFormat("E, MMM dd", Locale.getDefault()).format(Calendar.getInstance().getTime()));

        layClock = findViewById(R.id.lay_clock);
        layoutBottom = findViewById(R.id.layoutBottom);
        menuRecyclerView = findViewById(R.id.menu_recyclerview);
        drawerLayout = findViewById(R.id.drawer_layout);
        imIcon = findViewById(R.id.im_icon);
        iconRecyclerView = findViewById(R.id.icon_recyclerview);
        viewMenu = findViewById(R.id.view_menu);
        imSettings = findViewById(R.id.im_settings);
        imUpdateIcon = findViewById(R.id.im_update_icon);
        laySettings = findViewById(R.id.lay_settings);
        // appInfo is inherited. When it reports an update, the badge shows and a long toast
        // announces it; otherwise the badge is removed from the layout.
        if (AppInfoUtils.hasUpdate(appInfo)) {
            imUpdateIcon.setVisibility(View.VISIBLE);
            Toast.makeText(this, words.getNew_software_update_available(), Toast.LENGTH_LONG).show();
        } else
            imUpdateIcon.setVisibility(View.GONE);

        imAccount = findViewById(R.id.im_account);
        imExit = findViewById(R.id.im_exit);
        // Both adapters are still null here, so buildMenuItems only builds and returns the list
        // without refreshing them.
        List<MenuItem> menuItems = buildMenuItems();
        iconRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        iconAdapter = new MenuAdapter(1);
        iconAdapter.selectedKey = currentPage;
        // The rail drops the last three entries (account, settings, exit). With no section hidden
        // the list has 11 items, and the rail shows the first 8, search through playlists.
        iconAdapter.items = menuItems.subList(0, menuItems.size() - 3);
        iconAdapter.listener = this::onMenuItem;
        iconRecyclerView.setAdapter(iconAdapter);

        // On TV the menu is a one-column grid that does not wrap at the ends and keeps focus
        // across relayouts; other devices use a plain vertical list.
        if (AppHelper.isTv(this)) {
            menuRecyclerView.setNumColumns(1);
            menuRecyclerView.setLoop(false);
            menuRecyclerView.setPreserveFocusAfterLayout(true);
        } else
            menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        menuAdapter = new MenuAdapter(0);
        menuAdapter.selectedKey = currentPage;
        menuAdapter.items = menuItems;
        menuAdapter.listener = this::onMenuItem;
        menuRecyclerView.setAdapter(menuAdapter);

        // TV builds hide the exit icon and reach exit through the menu entry; elsewhere the icon
        // opens the same confirm dialog.
        if (AppHelper.isTv(this))
            imExit.setVisibility(View.GONE);
        else {
            imExit.setVisibility(View.VISIBLE);
            imExit.setOnClickListener(v -> showExitDialog());
        }

        // The settings area bypasses onMenuItem: it starts the settings screen without comparing
        // against currentPage and leaves the focus flags as they are.
        laySettings.setOnClickListener(v -> {
            currentPage = "settings";
            imSettings.setImageResource(currentPage.equals("settings") ? R.drawable.icon_settings_selected : R.drawable.icon_settings);
            loadCurrentPage();
        });
        imAccount.setOnClickListener(view -> showAccountDialog());
        // menuOpen is true at this point, so this call closes the menu.
        toggleMenu();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // currentPage is "home" here, which starts no screen; the call only syncs the rail's
        // highlight and the settings icon.
        loadCurrentPage();
        requestAppInfo();
        updateClock();
    }

    /**
     * Sends the portal login (the licence check). The answer reaches onAppInfoLoaded through
     * ResultCallback 18; the portal address is a setting (Config.portal).
     */
    public void requestAppInfo() {
        ResultCallback callback = new ResultCallback(18, this);

        String user = Config.username, password = Config.password;
        Map<String, String> params = new HashMap<>();
        params.put("username", user);
        params.put("password", password);
        // The credentials come from Config as loaded in onCreate and are sent as a JSON object
        // body.
        JSONObject jo = new JSONObject(params);

        String endpoint = Config.endpoint;
        String token = Config.token;
        // If building or sending the request throws, a null result goes to the same callback, so
        // the failure follows the callback's path instead of escaping here.
        try {
            RequestBody body = RequestBody.create(HttpUtils.parseMediaType("application/json; charset=utf-8"), jo.toString());
            ApiClient.createService(Config.portal("https://portal.example/")).login(endpoint, body, token, "PostmanRuntime/7.33.0").enqueue(new ApiCallback(4, callback));
        } catch (Exception e) {
            callback.onResult(null);
        }
    }

    /**
     * Goes on after the description dialog (its cancel button, Back, or OK on TV when there is no
     * playlist): to the selected playlist, or to the playlist screen when there is none.
     */
    public void proceed() {
        openSelectedPlaylist();
    }

    /**
     * The description dialog's continue button: asks the portal again for the app info and its
     * playlists, which then lead on as in onAppInfoLoaded.
     */
    public void reloadPlaylists() {
        // The inherited retry counter starts again from zero for this request, as onAppInfoLoaded
        // also does when an answer arrives.
        retryCount = 0;
        requestAppInfo();
    }

    /**
     * Entries come in a fixed order, search first and exit last, which the D-pad guards in
     * dispatchKeyEvent rely on. hide_live, hide_vod and hide_series drop sections, and hide_live
     * removes both live TV and catch-up. Adapters that already exist are refilled and redrawn with
     * the new list.
     */
    public ArrayList<MenuItem> buildMenuItems() {
        ArrayList<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(R.drawable.icon_search, R.drawable.icon_search_selected, words.getSearch(), "search"));
        items.add(new MenuItem(R.drawable.icon_home, R.drawable.icon_home_selected, words.getHome(), "home"));

        if (!prefsHelper.preferences.getBoolean("hide_live", false)) {
            items.add(new MenuItem(R.drawable.icon_live, R.drawable.icon_live_selected, words.getLive_tv(), "live_tv"));
            items.add(new MenuItem(R.drawable.icon_catch_up, R.drawable.icon_catch_up_selected, words.getCatch_up(), "catch_up"));
        }

        if (!prefsHelper.preferences.getBoolean("hide_vod", false))
            items.add(new MenuItem(R.drawable.icon_movie, R.drawable.icon_movie_selected, words.getMovies(), "films"));

        if (!prefsHelper.preferences.getBoolean("hide_series", false))
            items.add(new MenuItem(R.drawable.icon_series, R.drawable.icon_series_selected, words.getSeries(), "series"));

        items.add(new MenuItem(R.drawable.icon_reload, R.drawable.icon_reload_selected, words.getReload_portal(), "reload"));
        items.add(new MenuItem(R.drawable.icon_playlist, R.drawable.icon_playlist_selected, words.getChange_playlist(), "playlists"));
        items.add(new MenuItem(R.drawable.icon_account, R.drawable.icon_account_selected, words.getAccount(), "account"));
        items.add(new MenuItem(R.drawable.icon_settings, R.drawable.icon_settings_selected, words.getSettings(), "settings"));
        items.add(new MenuItem(R.drawable.icon_exit, R.drawable.icon_exit_selected, words.getExit(), "exit"));

        if (menuAdapter != null) {
            menuAdapter.items = items;
            menuAdapter.notifyDataSetChanged();
        }

        if (iconAdapter != null) {
            // The list always holds at least 7 entries, so size - 3 is at least 4 and the rail is
            // never empty.
            iconAdapter.items = items.subList(0, items.size() - 3);
            iconAdapter.notifyDataSetChanged();
        }
        return items;
    }

    @Override
    public void onRequestStarted() {
    }

    /**
     * Ends a reload started in loadCurrentPage: hides the loader it showed and clears
     * BaseActivity.reloading, whether or not the load failed.
     */
    @Override
    public void onDataLoaded(boolean error) {
        hideLoader();
        BaseActivity.reloading = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are handled here. Key-up events, and down events not consumed
        // below, go to the default dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = keyEvent.getKeyCode();
            // Back and Menu toggle the menu instead of navigating.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                toggleMenu();
                return true;
            }

            switch (keyCode) {
                // Returning true swallows the key, so focus cannot leave the list past search (up)
                // or past the last entry (down).
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (searchSelected)
                        return true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (lastItemSelected)
                        return true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT opens the menu when leftNavLocked is set, and is swallowed while the menu
                    // is open.
                    if (leftNavLocked && !menuOpen) {
                        toggleMenu();
                        return true;
                    } else if (menuOpen)
                        return true;
                    break;
                // RIGHT closes an open menu and is consumed; with the menu closed it moves focus
                // as usual.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (menuOpen) {
                        toggleMenu();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Opens the screen of currentPage. The pages are this version's screens, started over the
     * menu; "home" is the menu itself.
     */
    public void loadCurrentPage() {
        // The rail's highlight follows currentPage before anything opens.
        if (!currentPage.equals(iconAdapter.selectedKey)) {
            iconAdapter.selectedKey = currentPage;
            iconAdapter.notifyDataSetChanged();
        }

        // A reload shows the loader and reopens the selected playlist. Returning early leaves
        // currentPage as "reload" and starts no screen; onDataLoaded later hides the loader.
        if (Objects.equals(currentPage, "reload")) {
            BaseActivity.reloading = true;
            showLoader();
            openSelectedPlaylist();
            return;
        }

        Intent intent = null;
        // Keys without a case here, such as "home", leave intent null, so nothing starts unless
        // the grid setting below applies.
        switch (currentPage) {
            case "search": {
                intent = new Intent(this, SearchActivity.class);
                Bundle bundle = new Bundle();
                // Search opens with an empty search key.
                bundle.putString("search_key", "");
                intent.putExtras(bundle);
                break;
            }

            case "series": {
                intent = new Intent(this, SeriesActivity.class);
                break;
            }

            case "settings": {
                intent = new Intent(this, SettingActivity.class);
                break;
            }

            case "catch_up": {
                intent = new Intent(this, CatchUpActivity.class);
                break;
            }

            case "films": {
                intent = new Intent(this, MovieActivity.class);
                break;
            }

            case "live_tv": {
                // Live TV picks the TV or mobile player by device and opens it with is_full set to
                // false.
                intent = new Intent(this, AppHelper.isTv(this) ? LiveActivity.class : LiveMobileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_full", false);
                intent.putExtras(bundle);
                break;
            }

            default: {
                break;
            }
        }
        // The list/grid setting (is_grid, written by SettingListener): in grid view a section opens
        // in the category grid, CategoryActivity, which takes the section from LTVApp.contentType.
        int section = Arrays.asList("live_tv", "films", "series").indexOf(currentPage) + 1;
        // indexOf gives 0, 1 or 2 for the three sections and -1 otherwise, so section is 1 for
        // live TV, 2 for films, 3 for series and 0 for every other page. For example, "films" with
        // is_grid set stores 2 in LTVApp.contentType.
        if (section > 0 && prefsHelper.preferences.getBoolean("is_grid", false)) {
            LTVApp.contentType = section;
            intent = new Intent(this, CategoryActivity.class);
        }
        // After a screen starts, currentPage goes back to "home" and the rail is redrawn even if
        // its key already matched.
        if (intent != null) {
            startActivity(intent);
            // Back on "home", so that the same entry opens its screen again on return.
            currentPage = "home";
            iconAdapter.selectedKey = currentPage;
            iconAdapter.notifyDataSetChanged();
        }
        // The settings icon follows the final currentPage, so after any screen starts it shows as
        // unselected.
        imSettings.setImageResource(Objects.equals(currentPage, "settings") ? R.drawable.icon_settings_selected : R.drawable.icon_settings);
    }

    /**
     * Applies the show_clock and time_format preferences to the clock, and does nothing when the
     * clock layout is missing. time_format 0, the default, gives a 12-hour clock; any other value
     * gives a 24-hour clock. Setting the other pattern to null makes the chosen one apply in
     * either system mode, because TextClock falls back to the remaining pattern.
     */
    public void updateClock() {
        if (layClock != null) {
            if (prefsHelper.preferences.getBoolean("show_clock", true)) {
                layClock.setVisibility(View.VISIBLE);
                TextClock textClock = findViewById(R.id.textClock);
                if (prefsHelper.preferences.getInt("time_format", 0) == 0) {
                    textClock.setFormat12Hour("hh:mm a");
                    textClock.setFormat24Hour(null);
                } else {
                    textClock.setFormat12Hour(null);
                    textClock.setFormat24Hour("HH:mm");
                }
            } else
                layClock.setVisibility(View.GONE);
        }
    }

    /**
     * Works as a toggle: the fragment tag lets a second call find the open account dialog and
     * remove it instead of showing another, with the removal added to the back stack. A newly
     * shown dialog gets this activity and a DialogCallback, and is kept in currentDialog.
     */
    public void showAccountDialog() {
        imAccount.setImageResource(R.drawable.icon_account_selected);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("fragment_account");
        if (fragmentByTag != null) {
            fragmentTransaction.remove(fragmentByTag).addToBackStack(null).commit();
            return;
        }

        AccountFragment fragment = new AccountFragment();
        fragment.homeActivity = MainActivity.this;
        fragment.callback = new DialogCallback(this);
        currentDialog = fragment;
        fragment.show(fragmentManager, "fragment_account");
    }

    /**
     * Toggles the exit confirmation the same way through its own tag. The dialog gets a
     * DialogCallback but, unlike the account dialog, is not stored in currentDialog.
     */
    public void showExitDialog() {
        imExit.setImageResource(R.drawable.icon_exit_selected);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("fragment_exit");
        if (fragmentByTag != null) {
            fragmentTransaction.remove(fragmentByTag).addToBackStack(null).commit();
            return;
        }

        ConfirmFragment fragment = ConfirmFragment.newInstance(words.getExit(), words.getExit_description(), words.getStr_yes(), words.getNo());
        fragment.callback = new DialogCallback(this);
        fragment.show(fragmentManager, "fragment_exit");
    }

    /**
     * Flips menuOpen at once and posts a MenuToggleTask, 0 when closing and 1 when opening, to run
     * after 100 ms. Before that, the adapter about to be shown has its highlight synced with
     * currentPage: the rail on close, the full menu on open. If currentPage is null the flag still
     * flips, but no task is posted.
     */
    public void toggleMenu() {
        if (menuOpen) {
            menuOpen = false;
            if (currentPage != null) {
                if (!currentPage.equals(iconAdapter.selectedKey)) {
                    iconAdapter.selectedKey = currentPage;
                    iconAdapter.notifyDataSetChanged();
                }
                new Handler().postDelayed(new MenuToggleTask(this, 0), 100);
            }
        } else {
            menuOpen = true;
            if (currentPage != null) {
                if (!currentPage.equals(menuAdapter.selectedKey)) {
                    menuAdapter.selectedKey = currentPage;
                    menuAdapter.notifyDataSetChanged();
                }
                new Handler().postDelayed(new MenuToggleTask(this, 1), 100);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // For example, with one entry or none the press is ignored; with two, the default handling
        // runs.
        int size = getSupportFragmentManager().getBackStackEntryCount();
        // Never pop the last remaining back stack entry
        if (size - 1 < 1)
            return;

        getSupportFragmentManager().getBackStackEntryAt(size - 1).getClass();
        super.onBackPressed();
    }

    /**
     * Takes the login answer. A limited account with under a week left is handled first; only an
     * unlimited account or one with more time reaches the playlist check. openSelectedPlaylist
     * reads the inherited appInfo, not this parameter.
     */
    @Override
    public void onAppInfoLoaded(AppInfoModel appInfoModel) {
        words = AppHelper.getWordModels(this);
        retryCount = 0;
        long millis = 0;
        // A missing or unreadable date leaves millis at 0, so the remaining time is negative and a
        // limited account is treated as expired.
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date parse = simpleDateFormat.parse(appInfoModel.getExpiredDate());
            millis = parse.getTime();
        } catch (Exception e) {
        }
        // Less than a week left (or already expired) on a limited account
        if ((millis - new Date().getTime()) < 604800000L && !AppInfoUtils.isUnlimited(appInfoModel)) {
            // 604800000 ms is 7 × 24 × 3600 × 1000, one week. Worked example: an expiry three days
            // ahead leaves about 259200000 ms, which is above 0 and under a week, so the playlist
            // still opens. A past expiry gives a negative value, so the toast shows and the app
            // exits.
            if ((millis - new Date().getTime()) > 0 && (millis - new Date().getTime()) < 604800000L)
                openSelectedPlaylist();
            else {
                Toast.makeText(this, words.getAccount_expired(), Toast.LENGTH_SHORT).show();
                exitApp();
            }
        } else
            if (!appInfoModel.getResult().isEmpty()) {
                openSelectedPlaylist();
            } else
                showMessage("", 0, words.getNo_playlist_description());
    }

    public void exitApp() {
        // The recents entry is removed and the task finished before the process ends.
        ActivityManager systemService = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // If the service or its task list is unavailable, the task is still finished and the
        // process ended.
        if (systemService != null) {
            List<ActivityManager.AppTask> appTasks = systemService.getAppTasks();
            if (appTasks != null && !appTasks.isEmpty()) {
                appTasks.get(0).setExcludeFromRecents(true);
            }
        }
        finishAndRemoveTask();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public void hideLoader() {
        findViewById(R.id.image_loader).setVisibility(View.GONE);
    }

    @Override
    public void openSelectedPlaylist() {
        // The saved index picks the playlist. Any failure falls back to the playlist screen.
        // Failures include no app info or no playlists, a first playlist with id "0" when
        // allowsDefaultPlaylist is false, an index past the end (index 2 with two playlists throws
        // IndexOutOfBoundsException), or an exception from openPlaylist.
        final int defValue = AppHelper.getPlaylistIndex(this);
        try {
            if (appInfo == null || appInfo.getResult() == null || appInfo.getResult().isEmpty()) {
                throw new Exception();
            } else {
                if (!AppInfoUtils.allowsDefaultPlaylist() && appInfo.getResult().get(0).getId().equalsIgnoreCase("0"))
                    throw new Exception();
                openPlaylist(appInfo.getResult().get(defValue));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, ChangePlaylistActivity.class));
            // Finishing removes this screen, so the playlist screen takes its place.
            finish();
        }
    }

    @Override
    public void onDataRequest(DataRequestBody dataRequestBody) {
    }

    @Override
    public void showLoader() {
        // Shows the same loader view that hideLoader removes; loadCurrentPage shows it for a
        // reload.
        findViewById(R.id.image_loader).setVisibility(View.VISIBLE);
    }
}

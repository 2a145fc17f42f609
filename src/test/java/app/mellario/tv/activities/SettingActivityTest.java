/*
 * Drives the phone settings screen under Robolectric. Each test opens SettingActivity the way the
 * main menu does, picks rows in one of its dialogs, then builds the screen that reads the saved
 * choice and checks what it shows or starts. setUp loads a LoadedPlaylist, whose server also backs
 * the movie URL of AdultFilterConfig, and sets the portal property; tearDown closes the playlist.
 * The helpers idle the main looper around every click so dialogs, fragment commits and
 * started-activity intents are settled before assertions. Tests that wait on the network run a
 * local HTTP server and poll with LoadedPlaylist.await.
 */
package app.mellario.tv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextClock;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.C;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.mellario.tv.MainActivity;
import app.mellario.tv.MenuItem;
import app.mellario.tv.R;
import app.mellario.tv.activities.mobile.LiveMobileActivity;
import app.mellario.tv.activities.mobile.MovieMobilePlayer;
import app.mellario.tv.base.Config;
import app.mellario.tv.helper.AppHelper;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.AppInfoModel;
import app.mellario.tv.models.CategoryModel;
import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.ResumeModel;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import fragments.ClearResumeFragment;
import fragments.ExternalPlayerFragment;
import fragments.HideCategoriesFragment;
import fragments.LanguageFragment;
import fragments.NoConnectionFragment;
import fragments.ParentControlFragment;
import fragments.SortFragment;
import fragments.SubtitleColorFragment;
import fragments.SubtitleSettingsFragment;
import fragments.UpdateFragment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import login.AdultFilterConfig;
import login.MenuOption;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LicencePortal;

import testsupport.ExitRecorder;
import testsupport.LoadedPlaylist;

/** The settings screen, its dialogs, and the screens that read what they save (phone). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ExitRecorder.class)
public class SettingActivityTest {
    /**
     * Portal address set before every test. The parental portal test swaps in a LicencePortal
     * address and puts this one back in its finally block.
     */
    private static final String NO_PORTAL = "http://127.0.0.1:1/";
    /**
     * Created fresh in setUp and closed in tearDown; its server's url() is the base that play
     * intents are checked against.
     */
    private LoadedPlaylist playlist;

    @Before
    public void setUp() throws Exception {
        // Set before the playlist loads so nothing built in this test reads an address left over
        // from an earlier test.
        System.setProperty(Config.PORTAL_PROPERTY, NO_PORTAL);
        playlist = LoadedPlaylist.load(false);
        // A static field, so each test points it at its own playlist server.
        AdultFilterConfig.tmdbMovieUrl = playlist.server.tmdbUrl() + "movie/";
    }

    @After
    public void tearDown() {
        playlist.close();
    }

    /** The screen a key of the main menu starts (settings has its own view on the menu). */
    static Intent fromMenu(String key) {
        // A whole MainActivity is built on every call, so the menu reflects whatever the test has
        // saved so far.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settings has no row in menuAdapter, so its view is clicked directly; the loop below
        // skips the "settings" key so it fires nothing extra.
        if (key.equals("settings")) {
            main.laySettings.performClick();
        }
        for (MenuItem item : main.menuAdapter.items) {
            if (item.key.equals(key) && !key.equals("settings")) {
                // Calls the adapter's listener the way a row selection would, with true as the
                // second argument.
                main.menuAdapter.listener.accept(item, true);
            }
        }
        main.finish();
        // The shadow still holds the intent after finish(); the result is null if no row matched
        // the key.
        return shadowOf(main).getNextStartedActivity();
    }

    static void clickRow(RecyclerView list, int position) {
        // Scrolling and then idling lets RecyclerView bind the row. Without it,
        // findViewHolderForAdapterPosition returns null for an off-screen position, and
        // performClick throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The second idle runs work posted by the click, such as showing a dialog or committing a
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingActivity openSettings() {
        Intent intent = fromMenu("settings");
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Clears the launch of settings itself, so later getNextStartedActivity calls see only
        // what the test triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> T open(SettingActivity settings, int setting) {
        clickRow(settings.settingList, settings.indexOf(setting));
        assertTrue(settings.dialog.getDialog().isShowing());
        return (T) settings.dialog;
    }

    private static MovieInfoActivity movieInfo() {
        // The extras the movie rows (and the search) put.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieInfoActivity.class)
                .putExtra("name", "Fast Road").putExtra("stream_id", "1001").putExtra("category_name", "Action");
        return Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
    }

    @Test(timeout = 60000)
    public void opensEveryDialog() throws Exception {
        SettingActivity settings = openSettings();
        List<String> shown = new ArrayList<>();
        // Rows are clicked in order and each dialog is dismissed before the next, so
        // settings.dialog always refers to the dialog just opened.
        for (int i = 0; i < settings.items.size(); i++) {
            clickRow(settings.settingList, i);
            assertTrue(settings.dialog.getDialog().isShowing());
            shown.add(settings.dialog.getClass().getSimpleName());
            settings.dialog.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Seventeen rows in display order; several rows share one fragment class (three hide rows,
        // two clear rows, seven choice rows).
        assertEquals(Arrays.asList("LanguageFragment", "ParentControlFragment", "HideCategoriesFragment", "HideCategoriesFragment",
                "HideCategoriesFragment", "ClearResumeFragment", "ClearResumeFragment", "SubtitleSettingsFragment",
                "ExternalPlayerFragment", "SortFragment", "SortFragment", "SortFragment", "SortFragment", "SortFragment",
                "SortFragment", "SortFragment", "UpdateFragment"), shown);
    }

    @Test(timeout = 60000)
    public void changedLanguageIsSeenByTheScreens() throws Exception {
        SettingActivity settings = openSettings();
        LanguageFragment language = open(settings, SettingActivity.SETTING_LANGUAGE);
        // Row 1 of the language list is expected to save "fr" and switch the labels, including
        // those of screens built afterwards.
        clickRow(language.languageList, 1);
        language.okButton.performClick();
        assertEquals("fr", settings.preferencesHelper.preferences.getString("language_code", ""));
        assertEquals("Changer de langue", ((MenuOption) settings.items.get(0)).label);
        // The search screen is built after the change, so its label shows the newly saved
        // language.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, fromMenu("search")).setup().get();
        assertEquals("Films", search.moviesTxt.getText().toString());
    }

    @Test(timeout = 60000)
    public void hiddenCategoryIsLeftOutOfTheMovieScreen() throws Exception {
        SettingActivity settings = openSettings();
        HideCategoriesFragment hide = open(settings, SettingActivity.SETTING_HIDE_MOVIES);
        assertEquals("Comedy", hide.names[1]);
        // Clicking the row toggles the tick on "Comedy", which sits at index 1 of the names.
        clickRow(hide.recyclerView, 1);
        hide.okButton.performClick();
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class, fromMenu("films")).setup().get();
        List<String> shown = new ArrayList<>();
        for (Object category : movies.categories) {
            shown.add(((CategoryModel) category).getName());
        }
        assertTrue(shown.contains("Action"));
        assertFalse(shown.contains("Comedy"));
    }

    @Test(timeout = 60000)
    public void sortOrderOrdersTheLiveList() throws Exception {
        SettingActivity settings = openSettings();
        SortFragment sort = open(settings, SettingActivity.SETTING_LIVE_ORDER);
        assertEquals("Name Z-A", sort.items.get(3));
        // Row 3 is "Name Z-A", so the expected channel list below runs in reverse alphabetical
        // order.
        clickRow(sort.sortList, 3);
        sort.okButton.performClick();
        LiveMobileActivity live = Robolectric.buildActivity(LiveMobileActivity.class, fromMenu("live_tv")).setup().get();
        List<String> names = new ArrayList<>();
        for (EPGChannel channel : live.channels) {
            names.add(channel.getName());
        }
        assertEquals(Arrays.asList("World News 24", "Sport One", "Night Club", "Goal TV", "City News", "Cartoon Land"), names);
    }

    @Test(timeout = 60000)
    public void subtitleStyleReachesThePlayer() throws Exception {
        SettingActivity settings = openSettings();
        SubtitleSettingsFragment subtitles = open(settings, SettingActivity.SETTING_SUBTITLES);
        // One press of the plus button is expected to give the text size of 20 checked at the end.
        subtitles.plusButton.performClick();
        // The player later asserts that the text track type is disabled, so this toggle leaves
        // subtitles off in the saved setting.
        subtitles.enableRow.performClick();
        subtitles.textColorRow.performClick();
        // Idling commits the colour fragment so that findFragmentByTag can return it.
        shadowOf(Looper.getMainLooper()).idle();
        SubtitleColorFragment colors = (SubtitleColorFragment) settings.getSupportFragmentManager().findFragmentByTag("fragment_subtitle_color");
        // Row 2 of the colour list is expected to become the subtitle foreground colour
        // 0xffffff00.
        clickRow(colors.colorList, 2);

        MovieInfoActivity info = movieInfo();
        info.playMovie();
        Intent play = shadowOf(info).getNextStartedActivity();
        // The player is built from the intent playMovie started, so it reads the saved subtitle
        // settings as a real launch would.
        MovieMobilePlayer player = Robolectric.buildActivity(MovieMobilePlayer.class, play).setup().get();
        assertTrue(player.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
        // style and defaultTextSize are private fields of the subtitle view, read through
        // reflection.
        Object view = player.playerView.getSubtitleView();
        assertEquals(0xffffff00, ((CaptionStyleCompat) field(view, "style")).foregroundColor);
        assertEquals(20f, (Float) field(view, "defaultTextSize"), 0f);
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself; a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test(timeout = 60000)
    public void externalPlayerGetsTheNextPlay() throws Exception {
        SettingActivity settings = openSettings();
        ExternalPlayerFragment players = open(settings, SettingActivity.SETTING_EXTERNAL_PLAYER);
        // Row 1 picks the player whose package is installed below.
        clickRow(players.recyclerView, 1);
        players.okButton.performClick();
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        // Registers the package with the shadow package manager, so the app finds it and addresses
        // the play intent to it.
        shadowOf(settings.getPackageManager()).installPackage(vlc);
        MovieInfoActivity info = movieInfo();
        info.playMovie();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals("org.videolan.vlc", play.getPackage());
        // The data is the stream URL under the playlist server, ending in stream id 1001 from
        // movieInfo.
        assertEquals(playlist.server.url() + "movie/demo/demo123/1001.mp4", play.getDataString());
    }

    @Test(timeout = 60000)
    public void missingExternalPlayerIsOfferedForInstall() throws Exception {
        SettingActivity settings = openSettings();
        // Selects index 2 directly through the listener, with 5 as the second argument, without
        // opening a dialog. That player's package is never installed, so playMovie starts nothing
        // and shows a dialog instead.
        new SettingChangeListener(settings, 5).onIndexSelected(2);
        MovieInfoActivity info = movieInfo();
        info.playMovie();
        assertNull(shadowOf(info).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's launch reach the shadow, so the intent whose data ends
        // with the package id can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(info).getNextStartedActivity().getDataString().endsWith("id=com.mxtech.videoplayer.ad"));
    }

    @Test(timeout = 60000)
    public void parentalPasswordChangeIsRefusedByThePortal() throws Exception {
        SettingActivity settings = openSettings();
        // The setting screen already exists; the property is changed here, before the dialog sends
        // its request.
        LicencePortal portal = new LicencePortal(0);
        System.setProperty(Config.PORTAL_PROPERTY, portal.address());
        try {
            ParentControlFragment parent = open(settings, SettingActivity.SETTING_PARENT_CONTROL);
            parent.passwordInput.setText("0000");
            parent.newPasswordInput.setText("1234");
            parent.confirmPasswordInput.setText("1234");
            parent.okButton.performClick();
            // A one-element array, because the lambda can only capture effectively final locals.
            boolean[] answered = {false};
            // The static queue is read through reflection so a listener can report when the
            // request has finished.
            RequestQueue queue = (RequestQueue) staticField(c2.j1_2.class, "queue");
            queue.addRequestFinishedListener(request -> answered[0] = true);
            LoadedPlaylist.await(() -> answered[0], "portal answer");
            // After the refusal, the old password is still stored and the dialog stays open.
            assertEquals("0000", settings.preferencesHelper.getLockPassword());
            assertTrue(parent.getDialog().isShowing());
        } finally {
            System.setProperty(Config.PORTAL_PROPERTY, NO_PORTAL);
            // Restoring the property and stopping the portal in finally keeps a failed assertion
            // from leaking them into other tests.
            portal.stop();
        }
    }

    private static Object staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test(timeout = 60000)
    public void parentalPasswordRules() throws Exception {
        SettingActivity settings = openSettings();
        ParentControlFragment parent = open(settings, SettingActivity.SETTING_PARENT_CONTROL);
        parent.passwordInput.setText("9999");
        // A wrong current password shows the pin_incorrect toast.
        parent.okButton.performClick();
        assertEquals(parent.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        parent.passwordInput.setText("0000");
        parent.newPasswordInput.setText("1234");
        // New and confirm passwords differ, which shows the confirm_password toast.
        parent.confirmPasswordInput.setText("4321");
        parent.okButton.performClick();
        assertEquals(parent.wordModels.getConfirm_password(), ShadowToast.getTextOfLatestToast());
        // The server's "status true" saves the new password and closes the dialog.
        parent.confirmPasswordInput.setText("1234");
        // onResult is called directly with 1000 as its second argument, which skips the network
        // round trip.
        parent.onResult(new JSONObject("{\"status\":true}"), 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1234", settings.preferencesHelper.getLockPassword());
        assertEquals(parent.wordModels.getParent_pass_changed(), ShadowToast.getTextOfLatestToast());
        // isAdded turns false once the dialog has closed itself.
        assertFalse(parent.isAdded());
    }

    @Test(timeout = 60000)
    public void selectAllThenUntickHidesAllButThatOne() throws Exception {
        SettingActivity settings = openSettings();
        HideCategoriesFragment hide = open(settings, SettingActivity.SETTING_HIDE_LIVE);
        // The fixed rows (recent, all, favourites, locked, add group) cannot be hidden.
        assertEquals(Arrays.asList("News", "Sports", "Kids", "XXX Adult"), Arrays.asList(hide.names));
        // Ticking News, pressing select all and clicking News again leaves the other three ticked;
        // their ids 2, 3 and 4 are saved.
        clickRow(hide.recyclerView, 0);
        hide.allButton.performClick();
        clickRow(hide.recyclerView, 0);
        hide.okButton.performClick();
        assertEquals(Arrays.asList("2", "3", "4"), settings.preferencesHelper.getHiddenLiveIds());
        // The live screen then shows News and leaves the ticked groups out.
        LiveMobileActivity live = Robolectric.buildActivity(LiveMobileActivity.class, fromMenu("live_tv")).setup().get();
        List<String> shown = new ArrayList<>();
        for (CategoryModel category : live.categories) {
            shown.add(category.getName());
        }
        assertTrue(shown.contains("News"));
        assertFalse(shown.contains("Kids"));
    }

    @Test(timeout = 60000)
    public void selectAllClearsEveryResumePoint() throws Exception {
        List<ResumeModel> resumes = new ArrayList<>();
        for (String name : Arrays.asList("Fast Road", "Last Mission")) {
            ResumeModel resume = new ResumeModel();
            resume.setName(name);
            resume.setLast_position(600000L);
            resumes.add(resume);
        }
        SettingActivity settings = openSettings();
        // Resumes are stored before the dialog opens so it lists them.
        settings.preferencesHelper.setMovieResumes(resumes);
        ClearResumeFragment clear = open(settings, SettingActivity.SETTING_CLEAR_MOVIES);
        clear.selectAllButton.performClick();
        clear.okButton.performClick();
        assertTrue(settings.preferencesHelper.getMovieResumes().isEmpty());
    }

    @Test(timeout = 60000)
    public void choiceDialogsSaveWhatTheScreensRead() throws Exception {
        SettingActivity settings = openSettings();
        int[] choices = {SettingActivity.SETTING_TIME_FORMAT, SettingActivity.SETTING_STREAM_FORMAT, SettingActivity.SETTING_UPDATE_PERIOD,
                SettingActivity.SETTING_PROTOCOL, SettingActivity.SETTING_VIEW_MODE, SettingActivity.SETTING_APP_MODE};
        // Row picks paired with the choices above: row 1 of time format is expected to give
        // "HH:mm", row 1 of stream format "m3u8", row 2 of update period a stored interval of 3,
        // row 1 of protocol allowed, row 1 of view mode the grid, and row 0 of app mode TV.
        int[] picks = {1, 1, 2, 1, 1, 0};
        for (int i = 0; i < choices.length; i++) {
            SortFragment choice = open(settings, choices[i]);
            clickRow(choice.sortList, picks[i]);
            choice.okButton.performClick();
            // Idling lets each dialog finish closing before the next row is clicked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("m3u8", settings.preferencesHelper.getStreamFormat());
        assertEquals(3, settings.preferencesHelper.getUpdateInterval());
        assertTrue(settings.preferencesHelper.preferences.getBoolean("is_allow_protocol", false));
        assertTrue(settings.preferencesHelper.preferences.getBoolean("is_grid", false));
        assertTrue(AppHelper.isTv(settings));
        // A dialog opens on the saved choice.
        SortFragment update = open(settings, SettingActivity.SETTING_UPDATE_PERIOD);
        // Reopening shows the dialog on the stored pick, 2, rather than a default row.
        assertEquals(2, update.selectedIndex);
        // A fresh MainActivity reads the time format when it is created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("HH:mm", ((TextClock) main.findViewById(R.id.textClock)).getFormat24Hour().toString());
        main.finish();
    }

    @Test(timeout = 60000)
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the link.
        HttpServer apks = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apks.createContext("/app.apk", exchange -> {
            byte[] body = "PK-update".getBytes();
            // HttpServer matches contexts by prefix, so "/app.apkx" also reaches this handler and
            // gets 404 here.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/app.apk") ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        apks.start();
        try {
            String link = "http://127.0.0.1:" + apks.getAddress().getPort() + "/app.apk";
            // App info with version_code 99 is saved before settings opens; the assertion below
            // expects the update row to be preselected because of it.
            settingsHelper().setAppInfo(new Gson().fromJson("{\"version_code\": 99, \"apk_link\": \"" + link + "\"}", AppInfoModel.class));
            SettingActivity settings = openSettings();
            assertEquals(settings.indexOf(SettingActivity.SETTING_UPDATE), settings.optionAdapter.selected);
            UpdateFragment update = open(settings, SettingActivity.SETTING_UPDATE);
            update.okButton.performClick();
            // The download does not finish on the main thread, so the test polls until an intent
            // is recorded.
            LoadedPlaylist.await(() -> shadowOf(settings).peekNextStartedActivity() != null, "download");
            Intent install = shadowOf(settings).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file reaches the installer through a content URI with the
            // package-archive type.
            assertEquals("content", install.getData().getScheme());

            // A link that fails tells so and installs nothing.
            settingsHelper().setAppInfo(new Gson().fromJson("{\"version_code\": 99, \"apk_link\": \"" + link + "x\"}", AppInfoModel.class));
            SettingActivity again = openSettings();
            UpdateFragment failing = open(again, SettingActivity.SETTING_UPDATE);
            failing.okButton.performClick();
            // Polls until the update_failed toast appears, since failure is reported
            // asynchronously.
            LoadedPlaylist.await(() -> again.words.getUpdate_failed().equals(ShadowToast.getTextOfLatestToast()), "failure");
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            apks.stop(0);
        }
    }

    private static PreferencesHelper settingsHelper() {
        // A helper on the application context; the tests rely on it reading and writing the same
        // preferences as the activities.
        return new PreferencesHelper(RuntimeEnvironment.getApplication());
    }

    @Test(timeout = 60000)
    public void noCategoriesOffersToReloadThePlaylist() throws Exception {
        // With no live categories stored, the hide-live row opens NoConnectionFragment instead of
        // the category list.
        settingsHelper().setLiveCategories(new ArrayList<>());
        SettingActivity settings = openSettings();
        NoConnectionFragment none = open(settings, SettingActivity.SETTING_HIDE_LIVE);
        none.retryButton.performClick();
        // Retry starts ChangePlaylistActivity and finishes the settings screen.
        assertEquals(ChangePlaylistActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}

/*
 * Keeps one process-wide Application object and the lists the screens share while the app runs.
 * onCreate records the instance and the application context and initialises Realm, so getInstance
 * and appContext hold values only after the system has created the app. The static lists and
 * fields, and the per-instance item lists, are plain shared state with no locking.
 */
package app.mellario.tv.apps;

import android.app.Application;
import android.content.Context;

import app.mellario.tv.models.CategoryModel;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * The Application: opens the store (Realm) and holds what the screens share while the app runs:
 * the category lists of the loaded playlist (without the categories the user hid), the entries
 * of a parsed M3U playlist split into live, movie and series, the channel picked for catch-up and
 * the tab of the category screen.
 */
public class LTVApp extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static LTVApp instance;
    public static Context appContext;

    /** Live, movie and series categories of the loaded playlist, as the screens show them. */
    public static ArrayList<CategoryModel> liveCategories = new ArrayList<>();
    public static ArrayList<CategoryModel> vodCategories = new ArrayList<>();
    public static ArrayList<CategoryModel> seriesCategories = new ArrayList<>();

    /** Tab of the category screen: 1 live, 2 movies, 3 series. */
    public static int contentType = 1;
    /** Name of the channel whose catch-up guide is opened. */
    public static String selectedChannelName;
    /** Shift of guide times from the server's clock to the device's, in ms. */
    public static long epgTimeOffset = 0L;

    /** The parsed M3U entries (login.PlaylistEntry) of the last load, by kind. */
    public ArrayList liveItems = new ArrayList();
    /**
     * Raw lists with no element type, so readers must cast what they take out.
     */
    public ArrayList movieItems = new ArrayList();
    public ArrayList seriesItems = new ArrayList();

    public static LTVApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        // Runs after instance and appContext are set, and before any screen starts, so later Realm
        // calls find the library initialised.
        Realm.init(this);
    }
}

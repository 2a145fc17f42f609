/*
 * Holds static state, with no instances, shared by the login and the browsing screens. At login,
 * LoginActivity empties the adult id sets and fills them as it reads M3U category names.
 * finishLogin then calls the three apply methods. They rebuild the visible lists in LTVApp from
 * the saved preferences and regenerate the search predicates from the current id sets. The apply
 * methods must therefore run after the categories are saved, or the lists and predicates reflect
 * the previous load.
 */
package login;

import android.content.Context;

import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.CategoryModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * What the screens filter: the ids of adult live and movie categories (names with "adult", "xxx"
 * or "porn", found at login; their content asks for the PIN), the category lists without the
 * categories the user hid, the search filters that keep adult channels and movies out of a
 * search, the TMDB addresses, and the credentials of the loaded playlist.
 */
public final class AdultFilterConfig {
    private AdultFilterConfig() {
    }

    public static final HashSet<String> adultLiveCategoryIds = new HashSet<>();
    public static final HashSet<String> adultMovieCategoryIds = new HashSet<>();

    /**
     * Realm predicates that keep the adult categories out of a search by category id (one entry,
     * or none when there is no adult category).
     */
    public static final ArrayList<String> liveFilters = new ArrayList<>();
    public static final ArrayList<String> movieFilters = new ArrayList<>();

    /** TMDB API root; the system property ltv.tmdb.url points it elsewhere (a stand-in). */
    public static String tmdbApiUrl = System.getProperty("ltv.tmdb.url", "https://api.themoviedb.org/3/");
    /**
     * Derived once when the class is initialized, so a later change to tmdbApiUrl does not reach
     * these two.
     */
    public static String tmdbMovieUrl = tmdbApiUrl + "movie/";
    public static String tmdbPersonUrl = tmdbApiUrl + "person/";
    public static String tmdbImageUrl = System.getProperty("ltv.tmdb.image.url", "https://image.tmdb.org/t/p/w500");

    /** Credentials of the loaded playlist. */
    public static String username = "";
    public static String password = "";

    /** Live categories of the last load without the hidden ones (the fixed entries and groups stay). */
    public static void applyLiveFilter(Context context, List hiddenIds) {
        PreferencesHelper prefs = new PreferencesHelper(context);
        // Five fixed entries lead the saved live list, followed by one per group. With two groups,
        // the first seven entries always stay, whatever the hidden ids.
        int fixed = 5 + prefs.getGroupNames().size();
        LTVApp.liveCategories = visible(prefs.getLiveCategories(), hiddenIds, fixed);
        setFilter(liveFilters, adultLiveCategoryIds);
    }

    /** Movie categories of the last load without the hidden ones (the three fixed entries stay). */
    public static void applyVodFilter(List hiddenIds, Context context) {
        LTVApp.vodCategories = visible(new PreferencesHelper(context).getMovieCategories(), hiddenIds, 3);
        setFilter(movieFilters, adultMovieCategoryIds);
    }

    /** Series categories of the last load without the hidden ones (the three fixed entries stay). */
    public static void applySeriesFilter(List hiddenIds, Context context) {
        LTVApp.seriesCategories = visible(new PreferencesHelper(context).getSeriesCategories(), hiddenIds, 3);
    }

    private static ArrayList<CategoryModel> visible(List<CategoryModel> categories, List hiddenIds, int fixed) {
        ArrayList<CategoryModel> shown = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            CategoryModel category = categories.get(i);
            // Only the position protects the fixed head, so the saved list must keep that order. A
            // null hiddenIds keeps every category.
            if (i < fixed || hiddenIds == null || !hiddenIds.contains(category.getId())) {
                shown.add(category);
            }
        }
        return shown;
    }

    private static void setFilter(ArrayList<String> filters, HashSet<String> adultIds) {
        // The list is cleared first so a predicate from an earlier call never lingers. An empty id
        // set leaves no predicate at all.
        filters.clear();
        if (adultIds.isEmpty()) {
            return;
        }
        StringBuilder predicate = new StringBuilder();
        for (String id : adultIds) {
            if (predicate.length() > 0) {
                predicate.append(" AND ");
            }
            // Quotes are stripped so an id cannot end the quoted text early. For example, ids a
            // and b give category_id != "a" AND category_id != "b", joined in HashSet order.
            predicate.append("category_id != \"").append(id.replace("\"", "")).append('"');
        }
        filters.add(predicate.toString());
    }
}

/*
 * Serves two roles, depending on what owner holds. As an activity result callback for a
 * CategoryActivity, it reads the is_changed extra from a successful result. It then either
 * finishes the screen or switches the global content type and rebuilds the grid from position 0.
 * As a ChannelSelectListener, it copies the resume position of every series flagged is_recent into
 * the preferences of the SeasonActivity reached through owner. The two roles share nothing but
 * owner, so each works only when owner has the type its method casts to.
 */
package app.mellario.tv.activities;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;

import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.ChannelSelectListener;
import app.mellario.tv.helper.PreferencesHelper;
import app.mellario.tv.models.ResumeSeriesModel;
import app.mellario.tv.models.SeriesModel;

import data.ContentRepository;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

public final class CategoryResultHandler implements ActivityResultCallback, ChannelSelectListener {
    /**
     * Cast to CategoryActivity in onActivityResult and to SelectionCallback in execute. A
     * mismatched type fails with ClassCastException at the cast.
     */
    public final Object owner;

    public CategoryResultHandler(Object owner) {
        this.owner = owner;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object output) {
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) output;
        CategoryActivity categoryActivity = (CategoryActivity) this.owner;
        // Only RESULT_OK together with a data intent is acted on. Everything else returns without
        // changing the screen.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        String isChanged = result.getData().getStringExtra("is_changed");
        // Lowercasing makes the match case-insensitive, so "Movie" is handled like "movie". A
        // missing extra becomes "false", which matches no case, leaves action at -1 and ends in
        // the default no-op.
        String changed = isChanged != null ? isChanged.toLowerCase() : "false";
        int action = -1;
        switch (changed) {
            case "series":
                action = 0;
                break;
            case "home":
                action = 1;
                break;
            case "live":
                action = 2;
                break;
            case "movie":
                action = 3;
                break;
            case "add_group":
                action = 4;
                break;
        }
        // Live and add_group share a branch, and both set content type 1. Example:
        // is_changed="movie" gives action 3 and content type 2, then the tab colors are refreshed
        // before the grid is rebuilt from index 0.
        switch (action) {
            case 0:
                LTVApp.contentType = 3;
                categoryActivity.updateTabColors();
                categoryActivity.populateGrid(0);
                return;
            case 1:
                categoryActivity.finish();
                return;
            case 2:
            case 4:
                LTVApp.contentType = 1;
                categoryActivity.updateTabColors();
                categoryActivity.populateGrid(0);
                return;
            case 3:
                LTVApp.contentType = 2;
                categoryActivity.updateTabColors();
                categoryActivity.populateGrid(0);
                return;
            default:
                return;
        }
    }

    @Override // app.mellario.tv.helper.ChannelSelectListener
    public void execute() {
        // Reads the preferences through the owner's host, so owner must be a SelectionCallback
        // whose host is a SeasonActivity.
        PreferencesHelper preferencesHelper = ((SeasonActivity) ((SelectionCallback) this.owner).host).preferencesHelper;
        ContentRepository repository = ContentRepository.getInstance();
        ArrayList resumes = new ArrayList();
        RealmQuery query = repository.realm.where(SeriesModel.class);
        query.equalTo("is_recent", true);
        RealmResults results = query.findAll();
        java.util.Iterator iterator = results.iterator();
        // Only the name and the season and episode positions are copied. An empty query result
        // yields an empty list, which is still saved.
        while (iterator.hasNext()) {
            SeriesModel seriesModel = (SeriesModel) iterator.next();
            ResumeSeriesModel resumeSeriesModel = new ResumeSeriesModel();
            resumeSeriesModel.setName(seriesModel.getName());
            resumeSeriesModel.setSeason_pos(seriesModel.getSeason_pos());
            resumeSeriesModel.setEpisode_pos(seriesModel.getEpisode_pos());
            resumes.add(resumeSeriesModel);
        }
        preferencesHelper.setSeriesResumes(resumes);
    }
}

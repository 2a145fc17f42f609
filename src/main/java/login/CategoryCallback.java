/*
 * Handles the replies to the three category requests made during login and chains them in a fixed
 * order: live (kind 1), then movies (any other kind), then series (kind 2), then live channels.
 * Each success resets host.retryCount, adds fixed entries ahead of the server's list, stores the
 * list in prefs, and starts the next request unless host.cancelled is set. Each failure retries
 * the same request while host.retryCount is below 2, then resets the count and skips to the next
 * step. Called as an Action, run ends the login as failed.
 */
package login;

import android.widget.Toast;

import app.mellario.tv.models.CategoryModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryCallback implements Action, Callback {
    /**
     * Selects the branch in both callbacks: 1 is live categories, 2 is series categories, and
     * every other value is movie categories.
     */
    public final int kind;
    public final LoginActivity host;

    public CategoryCallback(LoginActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        // The incorrect-user toast and finishLogin(false) are skipped after a cancel, but the
        // loading state is cleared either way.
        if(!this.host.cancelled) {
            this.host.finishLogin(false);
            Toast.makeText(this.host.getApplicationContext(), this.host.words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        }

        LoginActivity.setLoading(false);
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        // host.retryCount is shared by every request in the chain, so it must be reset before the
        // next step. Example: the first failure moves it from 0 to 1 and retries, the second moves
        // it from 1 to 2 and retries, and the third finds 2 not below 2, so it resets to 0 and
        // moves on. That gives three attempts in all.
        int maxRetries = 2;
        switch(this.kind) {
            case 1: {
                if(!this.host.cancelled) {
                    if(this.host.retryCount < maxRetries) {
                        this.host.retryCount = this.host.retryCount + 1;
                        LoginActivity.requestLiveCategories(this.host);
                    }
                    else {
                        this.host.retryCount = 0;
                        this.host.requestMovieCategories();
                    }
                }

                return;
            }
            case 2: {
                if(!this.host.cancelled) {
                    if(this.host.retryCount < maxRetries) {
                        this.host.retryCount = this.host.retryCount + 1;
                        this.host.requestSeriesCategories();
                    }
                    else {
                        this.host.retryCount = 0;
                        this.host.requestLiveChannels();
                    }
                }

                return;
            }
            default: {
                if(!this.host.cancelled) {
                    if(this.host.retryCount < maxRetries) {
                        this.host.retryCount = this.host.retryCount + 1;
                        this.host.requestMovieCategories();
                    }
                    else {
                        this.host.retryCount = 0;
                        this.host.requestSeriesCategories();
                    }
                }
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        int groupId;
        List categories;
        switch(this.kind) {
            case 1: {
                this.host.retryCount = 0;
                categories = (List)response.body();
                // A missing body becomes an empty list, so the fixed entries are still stored and
                // the chain goes on as if the server had no categories.
                if(categories == null) {
                    categories = new ArrayList();
                }

                // These five entries take indices 0 to 4, which pushes the server's categories
                // back to start at index 5.
                categories.add(0, new CategoryModel("add_group", this.host.words.getAdd_group()));
                categories.add(1, new CategoryModel("resume_id", this.host.words.getRecently_viewed()));
                categories.add(2, new CategoryModel("all_id", this.host.words.getAll()));
                categories.add(3, new CategoryModel("fav_id", this.host.words.getFavorite()));
                categories.add(4, new CategoryModel("lock_id", this.host.words.getLock()));
                List groupNames = this.host.prefs.getGroupNames();
                // User groups get ids 6000, 7000, ... after the fixed entries.
                groupId = 6000;
                int index;
                // Each group is inserted at index + 5, so the groups sit between the fixed entries
                // and the server's categories. Example: groups ["Kids", "News"] become "6000" at
                // index 5 and "7000" at index 6, and the first server category moves to index 7.
                for(index = 0; index < groupNames.size(); ++index) {
                    categories.add(index + 5, new CategoryModel(String.valueOf(groupId), ((String)groupNames.get(index))));
                    groupId += 1000;
                }

                // The scan covers the whole list, including the fixed and group entries, and
                // matches lowercased substrings. Matching ids are appended to a static collection
                // that is not cleared here.
                Iterator categoryIterator = categories.iterator();
                while(categoryIterator.hasNext()) {
                    Object category = categoryIterator.next();
                    String name = ((CategoryModel)category).getName().toLowerCase();
                    if((name.contains("adult")) || (name.contains("xxx")) || (name.contains("porn"))) {
                        AdultFilterConfig.adultLiveCategoryIds.add(((CategoryModel)category).getId());
                    }
                }

                // The list is saved before the cancel check, so a cancelled login still leaves the
                // categories in prefs.
                this.host.prefs.setLiveCategories(categories);
                if(this.host.cancelled) {
                    return;
                }

                this.host.requestMovieCategories();
                break;
            }
            case 2: {
                this.host.retryCount = 0;
                categories = (List)response.body();
                if(categories == null) {
                    categories = new ArrayList();
                }

                // Series get only three fixed entries and no adult scan, so their server
                // categories start at index 3.
                categories.add(0, new CategoryModel("resume_id", this.host.words.getRecently_viewed()));
                categories.add(1, new CategoryModel("all_id", this.host.words.getAll()));
                categories.add(2, new CategoryModel("fav_id", this.host.words.getFavorite()));
                this.host.prefs.setSeriesCategories(categories);
                if(this.host.cancelled) {
                    return;
                }

                this.host.requestLiveChannels();
                break;
            }
            default: {
                this.host.retryCount = 0;
                categories = (List)response.body();
                if(categories == null) {
                    categories = new ArrayList();
                }

                // The movie list labels its first entry with the resume-to-watch text, where the
                // other lists use the recently-viewed text.
                categories.add(0, new CategoryModel("resume_id", this.host.words.getResume_to_watch()));
                categories.add(1, new CategoryModel("all_id", this.host.words.getAll()));
                categories.add(2, new CategoryModel("fav_id", this.host.words.getFavorite()));
                this.host.prefs.setMovieCategories(categories);
                Iterator categoryIterator = categories.iterator();
                while(categoryIterator.hasNext()) {
                    Object category = categoryIterator.next();
                    String name = ((CategoryModel)category).getName().toLowerCase();
                    if((name.contains("adult")) || (name.contains("xxx")) || (name.contains("porn"))) {
                        AdultFilterConfig.adultMovieCategoryIds.add(((CategoryModel)category).getId());
                    }
                }

                // The movie categories and their adult ids are already stored at this point, so a
                // cancel only stops the chain.
                if(this.host.cancelled) {
                    return;
                }

                this.host.requestSeriesCategories();
            }
        }
    }
}

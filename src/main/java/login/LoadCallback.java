/*
 * Handles the three content downloads at the end of login: kind 0 is live channels, kind 1 is
 * movies and any other kind is series. On success a ResponseInsertTransaction swaps the Realm
 * table for the response body, the saved name marks and resume or lock data are reapplied, and the
 * host moves on with onLiveChannelsLoaded, onMoviesLoaded or finishLogin(true). On failure the
 * same request is retried while the shared host.retryCount is below 2; after that, live channels
 * fail while movies and series continue as if loaded.
 */
package login;

import app.mellario.tv.models.ResumeModel;
import app.mellario.tv.models.ResumeSeriesModel;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoadCallback implements Callback {
    public final int kind;
    public final LoginActivity host;
    /**
     * Both lists must be non-null, since onResponse calls isEmpty on them without a null check.
     */
    public final List names;
    /**
     * Holds locked channel names for kind 0, ResumeModel items for kind 1 and ResumeSeriesModel
     * items for the series kind.
     */
    public final List resumes;

    public LoadCallback(LoginActivity host, List names, List resumes, int kind) {
        this.kind = kind;
        this.host = host;
        this.names = names;
        this.resumes = resumes;
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        int maxRetries = 2;
        switch(this.kind) {
            case 0: {
                if(!this.host.cancelled) {
                    if(this.host.retryCount < maxRetries) {
                        this.host.retryCount = this.host.retryCount + 1;
                        this.host.requestLiveChannels();
                    }
                    else {
                        // Only live channels end in a failure callback. Exhausted movie retries
                        // still call onMoviesLoaded, and exhausted series retries finish login as
                        // a success.
                        this.host.onLiveChannelsFailed();
                    }
                }

                return;
            }
            case 1: {
                if(!this.host.cancelled) {
                    if(this.host.retryCount < maxRetries) {
                        this.host.retryCount = this.host.retryCount + 1;
                        this.host.requestMovies();
                    }
                    else {
                        this.host.onMoviesLoaded();
                    }
                }

                return;
            }
            default: {
                if(!this.host.cancelled) {
                    if(this.host.retryCount < maxRetries) {
                        this.host.retryCount = this.host.retryCount + 1;
                        this.host.requestSeries();
                    }
                    else {
                        this.host.finishLogin(true);
                    }
                }
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch(this.kind) {
            case 0: {
                // A missing body fails at once with no retry and without resetting retryCount. The
                // cancel check is made first.
                if(response.body() == null) {
                    if(this.host.cancelled) {
                        return;
                    }

                    this.host.onLiveChannelsFailed();
                    return;
                }

                this.host.retryCount = 0;
                // An empty list also fails, but here the failure is reported even after a cancel,
                // and retryCount has already been reset.
                if(((List)response.body()).size() <= 0) {
                    this.host.onLiveChannelsFailed();
                    return;
                }

                // Kind 0 makes the transaction delete every EPGChannel row and insert the body in
                // its place.
                this.host.realm.executeTransaction(new ResponseInsertTransaction(response, 0));
                // Each transaction advances the shared iterator by one name.
                if(!this.names.isEmpty()) {
                    Iterator nameIterator = this.names.iterator();
                    while(nameIterator.hasNext()) {
                        this.host.realm.executeTransaction(new MarkByNameTransaction(nameIterator, 0));
                    }
                }

                if(!this.resumes.isEmpty()) {
                    Iterator lockedIterator = this.resumes.iterator();
                    while(lockedIterator.hasNext()) {
                        // Kind 1 marks channels by the locked names, where the loop above uses
                        // kind 0 for the favorite names.
                        this.host.realm.executeTransaction(new MarkByNameTransaction(lockedIterator, 1));
                    }
                }

                if(!this.host.cancelled) {
                    this.host.onLiveChannelsLoaded();
                }

                return;
            }
            case 1: {
                // A null movie body skips storage and leaves retryCount as it is, yet
                // onMoviesLoaded is still called below.
                if(response.body() != null) {
                    this.host.retryCount = 0;
                    this.host.realm.executeTransaction(new ResponseInsertTransaction(response, 2));
                    if(!this.names.isEmpty()) {
                        Iterator nameIterator = this.names.iterator();
                        while(nameIterator.hasNext()) {
                            // The movie list uses mark kind 4, while live channels use kinds 0 and
                            // 1 and series use kind 6.
                            this.host.realm.executeTransaction(new MarkByNameTransaction(nameIterator, 4));
                        }
                    }

                    if(!this.resumes.isEmpty()) {
                        Iterator resumeIterator = this.resumes.iterator();
                        while(resumeIterator.hasNext()) {
                            Object resume = resumeIterator.next();
                            this.host.realm.executeTransaction(new MovieResumeUpdate(((ResumeModel)resume), 1));
                        }
                    }
                }

                if(!this.host.cancelled) {
                    this.host.onMoviesLoaded();
                }

                return;
            }
            default: {
                if(response.body() != null) {
                    // Kind 4 replaces the SeriesModel rows. Unlike the other two branches, this
                    // one does not reset retryCount.
                    this.host.realm.executeTransaction(new ResponseInsertTransaction(response, 4));
                    if(!this.names.isEmpty()) {
                        Iterator nameIterator = this.names.iterator();
                        while(nameIterator.hasNext()) {
                            this.host.realm.executeTransaction(new MarkByNameTransaction(nameIterator, 6));
                        }
                    }

                    if(!this.resumes.isEmpty()) {
                        Iterator resumeIterator = this.resumes.iterator();
                        while(resumeIterator.hasNext()) {
                            // These updates are queued asynchronously, unlike every other
                            // transaction here, so finishLogin(true) below can run before they are
                            // committed.
                            this.host.realm.executeTransactionAsync(new SeriesResumeUpdate(((ResumeSeriesModel)resumeIterator.next()), 2));
                        }
                    }
                }

                if(!this.host.cancelled) {
                    this.host.finishLogin(true);
                }
            }
        }
    }
}

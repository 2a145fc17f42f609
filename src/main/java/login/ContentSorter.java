/*
 * Sorts a parsed playlist into live, movie and series entries by URL substrings and publishes the
 * three lists on the app object. It then either reuses cached EPG channels, if the last update is
 * recent enough, or starts a new channel list task whose result goes to ChannelRefreshConsumer.
 * Called as an Action, it routes task outcomes by kind: 0 reports a list task error, 1 clears
 * loading and finishes login as a success, and any other kind reports a channel task error.
 */
package login;

import android.widget.Toast;

import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.models.EPGChannel;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ContentSorter implements Action, ResultConsumer {
    /**
     * Read only by run; accept behaves the same for every kind.
     */
    public final int kind;
    public final LoginActivity host;

    public ContentSorter(LoginActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void run() {
        switch(this.kind) {
            case 0: {
                this.host.onListTaskError();
                break;
            }
            case 1: {
                LoginActivity.setLoading(false);
                if(!this.host.cancelled) {
                    this.host.finishLogin(true);
                }

                break;
            }
            default: {
                this.host.onChannelTaskError();
                break;
            }
        }
    }

    @Override
    public void accept(Object result) {
        List favorites;
        List locked;
        // An empty playlist counts as wrong credentials. This branch does not check
        // host.cancelled, so the toast shows even after a cancel.
        if(((List)result).isEmpty()) {
            this.host.finishLogin(false);
            Toast.makeText(this.host.getApplicationContext(), this.host.words.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        }
        else if(!this.host.cancelled) {
            List liveEntries = new ArrayList();
            List movieEntries = new ArrayList();
            List seriesEntries = new ArrayList();
            Iterator iterator = ((List)result).iterator();
            while(iterator.hasNext()) {
                Object item = iterator.next();
                String url = ((PlaylistEntry)item).url;
                // -1: no url, 0: live, 1: movie, 2: series
                int type;
                if((url != null) && (url.length() > 0)) {
                    // The movie patterns are tested first, so a URL containing both "series/" and
                    // "vod/" is counted as a movie.
                    if(url.contains("movie/") || (url.contains("=movie")) || (url.contains("==movie")) || (url.contains("movies/")) || (url.contains("vod/")) || (url.contains("video/"))) {
                        type = 1;
                    }
                    else if(url.contains("series/")) {
                        type = 2;
                    }
                    else {
                        type = 0;
                    }
                }
                else {
                    // Entries with a null or empty URL are dropped from all three lists.
                    type = -1;
                }

                if(type == -1) {
                    continue;
                }

                if(type == 0) {
                    liveEntries.add(item);
                    continue;
                }

                if(type == 1) {
                    movieEntries.add(item);
                    continue;
                }

                // Only type 2 reaches this point, because the other types either continue or were
                // skipped above.
                seriesEntries.add(item);
            }

            LTVApp app = this.host.app;
            // These casts hold because all three lists were created as ArrayList just above.
            app.liveItems = (ArrayList) liveEntries;
            app.movieItems = (ArrayList) movieEntries;
            app.seriesItems = (ArrayList) seriesEntries;
            RealmResults channels = this.host.realm.where(EPGChannel.class).findAll();
            favorites = this.host.prefs.getFavoriteChannels();
            locked = this.host.prefs.getLockedChannels();
            boolean cacheValid = false;
            if(!channels.isEmpty()) {
                long now = System.currentTimeMillis() / 1000L;
                long lastUpdate = this.host.prefs.getLastUpdateTime();
                // now is in seconds, and the cache stays valid until updateInterval * 72000
                // seconds after lastUpdate. Example: with an interval of 2 and lastUpdate of 1000,
                // cached channels are used while now is at most 145000.
                if(now <= this.host.prefs.getUpdateInterval() * 72000L + lastUpdate) {
                    cacheValid = true;
                    if(!this.host.cancelled) {
                        // The RealmResults are copied into a plain ArrayList before they are
                        // handed to the host.
                        this.host.onChannelsReady(new ArrayList(channels));
                    }
                }
            }

            if(!cacheValid) {
                // An unfinished earlier task is flagged aborted and cancelled before
                // host.channelTask is overwritten, so that two tasks do not both run.
                if((this.host.channelTask != null) && (!this.host.channelTask.finished)) {
                    this.host.channelTask.aborted = true;
                    this.host.channelTask.cancel(true);
                }

                this.host.channelTask = new ListItemsTask(0);
                // Mode 1 selects the channel branch of ChannelRefreshConsumer, with favorites as
                // the names and locked channels in the resumes slot. Error kind 4 falls to
                // onChannelTaskError in run.
                this.host.channelTask.resultCallback = new ChannelRefreshConsumer(this.host, channels, favorites, locked, 1);
                this.host.channelTask.errorCallback = new ContentSorter(this.host, 4);
                this.host.channelTask.execute(null, null);
            }
        }

        // Loading is cleared on every path, including the empty and cancelled ones.
        LoginActivity.setLoading(false);
    }
}

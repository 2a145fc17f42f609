/*
 * Receives a freshly parsed list from a background list task and syncs it into Realm, using mode 0
 * for movies and any other mode for live channels. Stored rows are replaced only when they differ
 * from the fresh list by count or by URL order; in that case the saved name marks and resume or
 * lock data are reapplied, because the replace wipes them. In both cases the fresh list then goes
 * to the host unless the login was cancelled.
 */
package login;

import app.mellario.tv.models.EPGChannel;
import app.mellario.tv.models.MovieModel;
import app.mellario.tv.models.ResumeModel;

import io.realm.RealmResults;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ChannelRefreshConsumer implements ResultConsumer {
    public final int mode;
    /**
     * Rows read from Realm before the task ran; sameRows compares them against the fresh result.
     */
    public final RealmResults current;
    public final List names;
    public final LoginActivity host;
    /**
     * In mode 0 this holds ResumeModel items. In the other mode it holds names whose iterator is
     * fed to MarkByNameTransaction kind 1, and ContentSorter passes the locked channels here.
     */
    public final List resumes;

    public ChannelRefreshConsumer(LoginActivity host, RealmResults current, List names, List resumes, int mode) {
        this.mode = mode;
        this.host = host;
        this.current = current;
        this.names = names;
        this.resumes = resumes;
    }

    /**
     * Whether the stored rows are the fresh list: the same count and the same stream URLs in the
     * same order (another playlist or new credentials with as many entries is no match).
     */
    private static boolean sameRows(List stored, List fresh) {
        // A size mismatch decides at once, before any URL is read.
        if (stored.size() != fresh.size()) {
            return false;
        }
        for (int i = 0; i < fresh.size(); i++) {
            // Objects.equals treats two null URLs as equal. Example: stored URLs [a, b] against
            // fresh [a, c] returns false at i = 1.
            if (!Objects.equals(url(stored.get(i)), url(fresh.get(i)))) {
                return false;
            }
        }
        return true;
    }

    private static String url(Object row) {
        // Both lists must hold only MovieModel or EPGChannel rows, since anything else is cast to
        // EPGChannel and fails.
        return row instanceof MovieModel ? ((MovieModel) row).getUrl() : ((EPGChannel) row).getUrl();
    }

    @Override
    public void accept(Object result) {
        switch(this.mode) {
            case 0: {
                // Stored rows are only replaced when they differ from the fresh list.
                if(!sameRows(this.current, (List)result)) {
                    this.host.realm.executeTransaction(new ReplaceAllTransaction(0, ((List)result)));
                    // Names and resumes are reapplied only on this branch, after the replace. With
                    // the same rows they are left untouched.
                    if((this.names != null) && !this.names.isEmpty()) {
                        Iterator nameIterator = this.names.iterator();
                        while(nameIterator.hasNext()) {
                            // The loop body never calls next(), so the loop ends only as each
                            // transaction consumes the shared iterator.
                            this.host.realm.executeTransaction(new MarkByNameTransaction(nameIterator, 4));
                        }
                    }

                    if((this.resumes != null) && !this.resumes.isEmpty()) {
                        Iterator resumeIterator = this.resumes.iterator();
                        while(resumeIterator.hasNext()) {
                            this.host.realm.executeTransaction(new MovieResumeUpdate((ResumeModel)resumeIterator.next(), 0));
                        }
                    }
                }

                // The host callback fires whether or not the rows were replaced, so unchanged data
                // still moves the login forward.
                if(!this.host.cancelled) {
                    this.host.onMovieListReady(((List)result));
                }

                break;
            }
            default: {
                if(!sameRows(this.current, (List)result)) {
                    // Kind 2 makes ReplaceAllTransaction delete and reinsert the EPGChannel rows.
                    this.host.realm.executeTransaction(new ReplaceAllTransaction(2, ((List)result)));
                    if((this.names != null) && !this.names.isEmpty()) {
                        Iterator nameIterator = this.names.iterator();
                        while(nameIterator.hasNext()) {
                            this.host.realm.executeTransaction(new MarkByNameTransaction(nameIterator, 0));
                        }
                    }

                    if((this.resumes != null) && !this.resumes.isEmpty()) {
                        Iterator lockedIterator = this.resumes.iterator();
                        while(lockedIterator.hasNext()) {
                            this.host.realm.executeTransaction(new MarkByNameTransaction(lockedIterator, 1));
                        }
                    }
                }

                if(!this.host.cancelled) {
                    this.host.onChannelsReady(((List)result));
                }

                break;
            }
        }
    }
}

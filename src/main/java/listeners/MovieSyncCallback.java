/*
 * A completion callback for movie resume writes whose execute does nothing. The constructor holds
 * the only logic: it refuses every kind but two, so a wrong kind fails when the callback is
 * created.
 */
package listeners;

import app.mellario.tv.helper.ChannelSelectListener;

/**
 * Told when a movie's resume point has been written to the repository after the hide-resume
 * dialog was confirmed (ClearResumeFragment): kind 22 when a shown entry was cleared, kind 23
 * when a kept entry was written back with its stored position. The dialog has already saved the
 * kept list in the preferences before these writes, so there is nothing left to update when they
 * finish.
 */
public final class MovieSyncCallback implements ChannelSelectListener {
    public final int kind;

    public MovieSyncCallback(int kind) {
        // The numbering differs from SeriesSyncCallback: new MovieSyncCallback(24) throws here,
        // while 23 is valid in both.
        if (kind != 22 && kind != 23) {
            throw new IllegalArgumentException("No resume sync of kind " + kind);
        }
        this.kind = kind;
    }

    @Override
    public void execute() {
        // Both kinds end here: the preferences and the list shown are already up to date.
    }
}

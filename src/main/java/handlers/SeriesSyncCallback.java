/*
 * A completion callback for series resume writes whose execute does nothing. The constructor holds
 * the only logic: it refuses every kind but two, so a wrong kind fails when the callback is
 * created.
 */
package handlers;

import app.mellario.tv.helper.ChannelSelectListener;

/**
 * Told when a series' resume point has been written to the repository after the hide-resume
 * dialog was confirmed (ClearResumeFragment): kind 23 when a shown entry was cleared, kind 24
 * when a kept entry was written back with its stored episode. The dialog has already saved the
 * kept list in the preferences before these writes, so there is nothing left to update when they
 * finish.
 */
public final class SeriesSyncCallback implements ChannelSelectListener {
    public final int kind;

    public SeriesSyncCallback(int kind) {
        // The numbering differs from MovieSyncCallback, so new SeriesSyncCallback(22) throws here.
        if (kind != 23 && kind != 24) {
            throw new IllegalArgumentException("No resume sync of kind " + kind);
        }
        this.kind = kind;
    }

    @Override
    public void execute() {
        // Both kinds end here: the preferences and the list shown are already up to date.
    }
}

/*
 * Removes a session's directories from disk once the session is in a terminal state, and builds a
 * kind 11 holder around a PlaybackConfig. deleteSession takes the dispatcher from payload and the
 * session id from count, looks up the session record, and always deletes its session directory. It
 * deletes the staging directory only for states 5 and 6. Any non-terminal state raises
 * SessionException instead.
 */
package app.mellario.tv;

import sessions.EventDispatcher;
import sessions.EventSink;
import sessions.SessionCleanable;
import sessions.SessionException;
import sessions.SessionInfo;
import sessions.SessionRecord;

import playback.PlaybackConfig;

import logging.ErrorLogger;

/*
 * Companion of TaggedHolder: the library roles that R8 merged into that class, kept here as the
 * first commit has them: deleteSession(), Play Core asset-pack session clean-up (its interface
 * SessionCleanable was dropped from TaggedHolder's implements list with it), and the
 * PlaybackConfig constructor of kind 11 (an unidentified library role). Only the libraries
 * themselves create these roles, and their code needs library-internal classes that have no
 * public counterpart, so this file is kept out of the build (pom.xml). TaggedHolder keeps the
 * app roles (PIN dialog and category callbacks) and the library roles that compile.
 */
final class TaggedHolderLibraryKinds {

    @Override
    public Object deleteSession() {
        EventDispatcher dispatcher = (EventDispatcher)this.payload;
        int sessionId = this.count;
        // The session id is used only for this lookup and for the error message; the directories
        // are named from record.id together with the session's name and version.
        SessionRecord record = dispatcher.getSession(sessionId);
        EventSink sink = dispatcher.sink;
        int recordId = record.id;
        SessionInfo info = record.info;
        int status = info.status;
        long version = info.version;
        String name = info.name;
        // Only sessions in a terminal state (4, 5 or 6) may be removed.
        if (status == 5 || status == 6 || status == 4) {
            // Each directory is checked for existence before it is deleted, so a session whose
            // files are already gone still completes without error.
            if (sink.getSessionDirectory(recordId, name, version).exists()) {
                EventSink.deleteRecursively(sink.getSessionDirectory(recordId, name, version));
            }
            // status is read again from info after the session directory is deleted, instead of
            // reusing the value read earlier.
            status = info.status;
            // A session in state 4 loses only its session directory. The staging directory is
            // removed only in states 5 and 6.
            if ((status == 5 || status == 6) && sink.getStagingDirectory(recordId, name, version).exists()) {
                EventSink.deleteRecursively(sink.getStagingDirectory(recordId, name, version));
            }
            return null;
        }
        // For example, session 7 in state 2 produces "Could not safely delete session 7 because it
        // is not in a terminal state."
        String message = String.format("Could not safely delete session %d because it is not in a terminal state.", Integer.valueOf(sessionId));
        throw new SessionException(message, sessionId);
    }

    static final class TaggedHolder {
    public TaggedHolder(PlaybackConfig playbackConfig, int count) {
        this.kind = 11;
        // ErrorLogger.check runs on the config before it is stored as payload, and count is stored
        // unchanged.
        ErrorLogger.check(playbackConfig);
        this.payload = playbackConfig;
        this.count = count;
    }
    }
}

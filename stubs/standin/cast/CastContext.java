package standin.cast;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

/**
 * STAND-IN (no Google Play services here) for Google Cast's CastContext
 * (com.google.android.gms.cast.framework.CastContext): the real one loads its implementation from
 * Play services and cannot start here. One per process (getSharedInstance), with its session
 * manager (the stand-in SessionManager).
 */
public final class CastContext {
    private static CastContext instance;

    public final Context context;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(Context context) {
        this.context = context;
    }

    /**
     * Any thread may call this here; the real CastContext requires the main thread and an options
     * provider named in the manifest.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The session manager; as the real one, only on the main thread. */
    public SessionManager getSessionManager() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        return sessionManager;
    }
}

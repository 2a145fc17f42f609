package h7;

import android.content.Context;

/**
 * STAND-IN (no Google Play services here): Cast's CastContext. a(context) = getSharedInstance(context);
 * c = its session manager (the stand-in h7.i_2).
 */
public final class b_2 {
    private static b_2 instance;

    public final Context context;
    public final i_2 c = new i_2();

    private b_2(Context context) {
        this.context = context;
    }

    /** getSharedInstance(context). */
    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }
}

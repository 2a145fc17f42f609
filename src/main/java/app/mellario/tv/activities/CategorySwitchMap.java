package app.mellario.tv.activities;

import android.util.Log;

public abstract class CategorySwitchMap {
    /**
     * The switch map of the content type (LTVApp.contentType): one entry per value of
     * EnumSupport.values(4), indexed by ordinal. Only indexes 0 to 2 are set below; all other
     * entries stay 0.
     */
    public static final int[] ordinalMap = new int[support.EnumSupport.values(4).length];

    static {
        // Each entry is set in its own try, so one NoSuchFieldError is logged and the remaining
        // entries are still filled.
        try {
            ordinalMap[1] = 1;
        } catch (NoSuchFieldError e) {
            Log.e("CategoryActivity", "AnonymousClass7_001", e);
        }
        try {
            ordinalMap[2] = 2;
        } catch (NoSuchFieldError e) {
            Log.e("CategoryActivity", "AnonymousClass7_002", e);
        }
        try {
            ordinalMap[0] = 3;
        } catch (NoSuchFieldError e) {
            Log.e("CategoryActivity", "AnonymousClass7_003", e);
        }
    }
}

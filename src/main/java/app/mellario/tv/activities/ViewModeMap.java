/*
 * Builds, when the class loads, a lookup from an enum's ordinal to a switch case number.
 */
package app.mellario.tv.activities;

import android.util.Log;

import support.EnumSupport;

public abstract class ViewModeMap {
    // Maps enum ordinals to the cases used in switch statements.
    public static final int[] ordinalMap;

    static {
        // Sized by EnumSupport.values(4), so that set must hold at least three values. Ordinals 1,
        // 2 and 0 map to 1, 2 and 3, and any other entries stay 0.
        int[] map = new int[EnumSupport.values(4).length];
        ordinalMap = map;
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {
            Log.e("MovieInfoActivity", "AnonymousClass4_001", e);
        }
        try {
            map[2] = 2;
        } catch (NoSuchFieldError e) {
            Log.e("MovieInfoActivity", "AnonymousClass4_002", e);
        }
        try {
            map[0] = 3;
        } catch (NoSuchFieldError e) {
            Log.e("MovieInfoActivity", "AnonymousClass4_003", e);
        }
    }
}

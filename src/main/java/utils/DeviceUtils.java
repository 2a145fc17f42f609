package utils;

import android.os.Build;

/**
 * What kind of device this is, where the settings' app mode depends on it.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True on Amazon's devices (Fire TV), which get the "amazon" TV mode. */
    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

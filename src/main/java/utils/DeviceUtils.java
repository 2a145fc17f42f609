/*
 * Reports whether the device is an Amazon one from Build.MANUFACTURER, and builds a
 * colon-separated MAC string, falling back to a random address.
 */
package utils;

import android.os.Build;

import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * What kind of device this is, where the settings' app mode depends on it, and its MAC address.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True on Amazon's devices (Fire TV), which get the "amazon" TV mode. */
    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The MAC address of the Wi-Fi or Ethernet interface, as aa:bb:cc:dd:ee:ff. Where Android gives
     * none to apps (as recent versions do), a random, locally administered one.
     */
    public static String getMacAddress() {
        byte[] address = null;
        // wlan0 is tried before eth0, so the Wi-Fi address wins when both exist; a missing
        // interface or a null hardware address moves on to the next name.
        for (String name : new String[]{"wlan0", "eth0"}) {
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName(name);
                address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            } catch (Exception ignored) {
                // No such interface for apps: the next one, or a random address.
            }
            if (address != null) {
                break;
            }
        }
        if (address == null) {
            address = new byte[6];
            new SecureRandom().nextBytes(address);
            // Clears the two low bits of the first byte and sets bit 1, making the address unicast
            // and locally administered: 0xA7 becomes 0xA6. A new random address is made on every
            // call.
            address[0] = (byte) ((address[0] & 0xFC) | 0x02);
        }
        StringBuilder mac = new StringBuilder();
        for (byte b : address) {
            // %02x prints each byte, negative ones included, as two lowercase hex digits, and ':'
            // goes before every byte but the first.
            mac.append(mac.length() == 0 ? "" : ":").append(String.format(Locale.US, "%02x", b));
        }
        return mac.toString();
    }
}

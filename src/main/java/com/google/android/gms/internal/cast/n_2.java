/*
 * Provides static helpers for building request data: random filler, zero-padded two-digit numbers
 * and a single-line UTF-8 Base64 envelope. The class keeps no state besides one shared
 * SecureRandom, and its private constructor blocks instances.
 */
package com.google.android.gms.internal.cast;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * The payload encoding of the app's portal requests (PlaylistSyncTask, ParentControlListener):
 * filler text put into the Base64 data, the two-digit numbers appended so that the portal can take
 * it out again, and the outer envelope. The portal reads the last four characters as the offset
 * and the filler length (k), removes that many characters at that offset, and decodes.
 */
public final class n_2 {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private n_2() {
    }

    /** Filler of length random characters of the Base64 alphabet. */
    public static String j(int length) {
        StringBuilder filler = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // The alphabet holds only letters and digits, so filler never contains the Base64
            // characters plus, slash or equals.
            filler.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return filler.toString();
    }

    /** A number from 0 to 99 as two digits. */
    public static String k(int number) {
        // Out-of-range numbers throw, so the result is always exactly two characters: 7 gives
        // "07", 42 gives "42".
        if (number < 0 || number > 99) {
            throw new IllegalArgumentException("Out of range: " + number);
        }
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** The envelope sent as the request's data: the payload in Base64 without line breaks. */
    public static String l(String payload) {
        // NO_WRAP keeps the whole envelope on one line, without the line breaks the default flags
        // insert.
        return Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

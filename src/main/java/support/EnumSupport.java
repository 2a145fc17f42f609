/*
 * Static helpers for enums stored as ints, where ordinal plus one encodes a constant and 0 encodes
 * null.
 */
package support;

/**
 * The app's small enums (the content type: live, movies, series, ...) are held as ints: a value
 * is its ordinal plus one, and 0 stands for null. values(count) gives the values of an enum with
 * count constants; ordinal(value) gives a value's ordinal (for the switch maps).
 */
public final class EnumSupport {
    private EnumSupport() {
    }

    /** The values 1..count of an enum with count constants, in declaration order. */
    public static int[] values(int count) {
        // values(3) returns {1, 2, 3}; a count of 0 gives an empty array, and a negative count
        // throws NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The ordinal of an enum value; 0 (null) has none. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException("No enum value (null) has an ordinal");
        }
        // For example, ordinal(3) is 2.
        return value - 1;
    }
}

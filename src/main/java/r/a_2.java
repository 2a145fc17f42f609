package r;

/**
 * R8 string-concatenation outline: {@code c(a, b)} is {@code a + b}. Used by
 * LiveChannelMobileActivity.toM3u8Url.
 */
public final class a_2 {
    private a_2() {
    }

    public static String c(String first, String second) {
        return first + second;
    }
}

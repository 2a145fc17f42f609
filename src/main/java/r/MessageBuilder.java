package r;

/**
 * String-joining helper (an R8 outline of a string concatenation).
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static String build(String first, String second) {
        return first + second;
    }
}

package text;

/**
 * R8 outline of a StringBuilder message: newBuilder(prefix, value, suffix) is
 * {@code new StringBuilder(prefix).append(value).append(suffix)}; the caller appends the rest.
 */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder newBuilder(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}

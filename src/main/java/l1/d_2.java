package l1;

import androidx.media3.common.util.Assertions;

/** Short name for media3's Assertions, with the two checks ChannelTask (kinds 6 and 8) calls. */
public final class d_2 {
    private d_2() {
    }

    /** Assertions.checkArgument(expression). */
    public static void b(boolean expression) {
        Assertions.checkArgument(expression);
    }

    /** Assertions.checkState(expression). */
    public static void g(boolean expression) {
        Assertions.checkState(expression);
    }
}

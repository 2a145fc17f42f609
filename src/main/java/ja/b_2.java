package ja;

/**
 * The switch map of the M3U attribute parser's states (fragments.CompatWrapper.parseAttributes):
 * a[ordinal of a state] is the branch that state takes. The four states are, in order, before a
 * key (1), in a key (2), before a value (3) and in a value (4); each takes the branch of its own
 * number.
 */
public final class b_2 {
    public static final int[] a = new int[support.EnumSupport.values(4).length];

    static {
        int[] states = support.EnumSupport.values(4);
        for (int state : states) {
            a[support.EnumSupport.ordinal(state)] = state;
        }
    }

    private b_2() {
    }
}

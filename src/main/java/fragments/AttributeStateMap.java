/*
 * Builds, once when the class loads, a table from each state's ordinal to the state value itself.
 * The table is sized by EnumSupport.values(4), so it holds one slot per state.
 */
package fragments;

/**
 * The switch map of the M3U attribute parser's states (M3UParser.parseAttributes):
 * ordinalMap[ordinal of a state] is the branch that state takes. The four states are, in order,
 * before a key (1), in a key (2), before a value (3) and in a value (4); each takes the branch of
 * its own number.
 */
public final class AttributeStateMap {
    public static final int[] ordinalMap = new int[support.EnumSupport.values(4).length];

    static {
        int[] states = support.EnumSupport.values(4);
        for (int state : states) {
            ordinalMap[support.EnumSupport.ordinal(state)] = state;
        }
    }

    private AttributeStateMap() {
    }
}

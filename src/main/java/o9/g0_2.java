package o9;

import com.google.common.collect.ImmutableMap;

/** Short name for Guava's RegularImmutableMap; p = the empty map (ImmutableMap.of()). */
public final class g0_2 extends e0_2 {
    public static final g0_2 p = new g0_2(ImmutableMap.of());

    public g0_2(ImmutableMap<Object, Object> map) {
        super(map);
    }
}

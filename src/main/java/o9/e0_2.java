package o9;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

/** Short name for Guava's ImmutableMap: a map that forwards to the ImmutableMap it holds. */
public class e0_2 extends ForwardingMap<Object, Object> {
    public final ImmutableMap<Object, Object> map;

    public e0_2(ImmutableMap<Object, Object> map) {
        this.map = map;
    }

    @Override
    protected Map<Object, Object> delegate() {
        return map;
    }
}

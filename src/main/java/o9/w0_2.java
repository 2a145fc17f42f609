package o9;

import com.google.common.collect.ForwardingList;
import com.google.common.collect.ImmutableList;

import java.util.List;

/** Short name for Guava's (Regular)ImmutableList: a list forwarding to the ImmutableList it holds; s = the empty list. */
public final class w0_2 extends ForwardingList<Object> {
    public static final w0_2 s = new w0_2(ImmutableList.of());

    public final ImmutableList<Object> list;

    public w0_2(ImmutableList<Object> list) {
        this.list = list;
    }

    @Override
    protected List<Object> delegate() {
        return list;
    }
}

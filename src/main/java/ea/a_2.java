package ea;

import androidx.media3.common.FlagSet;

/**
 * media3's FlagSet.Builder under its minified name (the minifier merged it with other classes,
 * hence the unused kind): a(flag) = add(flag).
 */
public final class a_2 {
    private final FlagSet.Builder builder = new FlagSet.Builder();

    public a_2(int kind) {
    }

    public void a(int flag) {
        builder.add(flag);
    }
}

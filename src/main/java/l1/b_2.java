package l1;

import androidx.media3.common.util.GlUtil;
import androidx.media3.common.util.Log;

import java.nio.FloatBuffer;

/** Short name for media3's Log (and, as R8 merged them, GlUtil.createBuffer). */
public final class b_2 {
    private b_2() {
    }

    /** Log.e(tag, message). */
    public static void g(String tag, String message) {
        Log.e(tag, message);
    }

    /** GlUtil.createBuffer(data): a direct FloatBuffer holding data. */
    public static FloatBuffer e(float[] data) {
        return GlUtil.createBuffer(data);
    }
}

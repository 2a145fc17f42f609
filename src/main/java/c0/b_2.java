package c0;

import android.os.Handler;
import android.os.Looper;

/** R8 outline of an API 28 call: a(looper) = Handler.createAsync(looper). */
public final class b_2 {
    private b_2() {
    }

    public static Handler a(Looper looper) {
        return Handler.createAsync(looper);
    }
}

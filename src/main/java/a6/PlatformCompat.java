/*
 * Gathers small static calls into platform text, image and media session classes so callers can
 * use them without naming those types. Each method builds or checks a platform object and returns
 * nothing.
 */
package a6;

import android.graphics.ImageDecoder;
import android.media.session.MediaSessionManager;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class PlatformCompat {
    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    /**
     * Throws ClassCastException if a value that is not null is not an ImageDecoder.Source.
     */
    public static void checkSource(Object value) {
        ImageDecoder.Source source = (ImageDecoder.Source) value;
    }

    public static void createRemoteUserInfo(String packageName, int pid, int uid) {
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}

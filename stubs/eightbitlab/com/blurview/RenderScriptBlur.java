package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * STAND-IN for the BlurView library's RenderScriptBlur (RenderScript is not available here): the
 * same blur done in Java, a three-pass box blur that comes close to a Gaussian blur of the radius.
 */
public final class RenderScriptBlur implements BlurAlgorithm {
    public final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        // The radius is rounded and clamped to 1..25, so 30 blurs as 25 and 0.2 as 1, unlike
        // ScriptIntrinsicBlur, which throws for a radius outside (0, 25].
        int r = Math.max(1, Math.min(25, Math.round(radius)));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** One box-blur pass along rows (horizontal) or columns, from source into target. */
    private static void boxBlur(int[] source, int[] target, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = source[horizontal ? line * width + k : k * width + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    count++;
                }
                target[horizontal ? line * width + i : i * width + line] =
                        ((a / count) << 24) | ((red / count) << 16) | ((green / count) << 8) | (blue / count);
            }
        }
    }
}

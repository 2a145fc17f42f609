package eightbitlab.com.blurview;

import android.graphics.Bitmap;

/** STAND-IN for the BlurView library (eightbitlab, not served here): a way to blur a bitmap. */
public interface BlurAlgorithm {
    /** Blurs bitmap with the radius (in pixels of the bitmap) and returns the blurred bitmap. */
    Bitmap blur(Bitmap bitmap, float radius);
}

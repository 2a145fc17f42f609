package eightbitlab.com.blurview;

import android.graphics.Canvas;

/**
 * STAND-IN for the BlurView library (eightbitlab, not served here): what a BlurView hands its
 * drawing to. draw returns false when the view must not draw its own content this time.
 */
public interface BlurController {
    boolean draw(Canvas canvas);

    void destroy();
}

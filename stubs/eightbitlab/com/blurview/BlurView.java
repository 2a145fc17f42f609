package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * STAND-IN for eightbitlab's BlurView (the library is not served here): a FrameLayout that lets
 * its blurController draw the blurred backdrop under its children; overlayColor is the overlay
 * colour (transparent unless set). Without a controller it draws like a plain FrameLayout.
 */
public class BlurView extends FrameLayout {
    public BlurController blurController = new BlurController() {
        @Override
        public boolean draw(Canvas canvas) {
            return true;
        }

        @Override
        public void destroy() {
        }
    };
    public int overlayColor = Color.TRANSPARENT;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        // The blurOverlayColor XML attribute in attrs is never read here, unlike BlurView, which
        // takes overlayColor from it.
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (blurController.draw(canvas)) {
            super.draw(canvas);
        }
    }
}

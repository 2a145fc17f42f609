/*
 * Keeps a blurred copy of the content behind a view current. A pre-draw listener on the root calls
 * update, which renders the root into a small bitmap, blurs it and invalidates the view only when
 * the picture changed. draw then paints that bitmap stretched back up under the overlay colour.
 * The capturing flag ties the two together, and nothing updates until setBlurEnabled(true) is
 * called.
 */
package blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurController;
import eightbitlab.com.blurview.BlurView;

/**
 * The blur behind a BlurView (the library's pre-draw blur controller): before each frame of
 * rootView it draws the part of rootView under blurView (on backgroundDrawable) into a bitmap
 * scaled down 8 times, blurs it with blurAlgorithm by blurRadius, and blurView shows it scaled
 * up, covered by overlayColor. Set it as blurView.blurController; setBlurEnabled turns the updates on and off.
 */
public final class BlurHelper implements BlurController {
    /**
     * Each side of the capture is eight times smaller than the view, and the blur radius is
     * divided by the same factor; e.g. the default 16 becomes 2.
     */
    private static final float SCALE = 8f;

    public final BlurView blurView;
    public final ViewGroup rootView;
    public int overlayColor;
    public Drawable backgroundDrawable;
    public BlurAlgorithm blurAlgorithm;
    public float blurRadius = 16f;

    private boolean enabled;
    private boolean capturing;
    private Bitmap blurred;
    /**
     * Bitmap filtering smooths the small picture when draw stretches it to full size.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] rootLocation = new int[2];
    private final int[] viewLocation = new int[2];
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            update();
            return true;
        }
    };

    public BlurHelper(BlurView blurView, ViewGroup rootView, int overlayColor) {
        this.blurView = blurView;
        this.rootView = rootView;
        this.overlayColor = overlayColor;
        blurView.setWillNotDraw(false);
    }

    /** Starts (true) or stops (false) blurring before each frame. */
    public final void setBlurEnabled(boolean enabled) {
        // The listener is always removed first, so calling this twice with true never adds it
        // twice.
        rootView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        this.enabled = enabled;
        if (enabled) {
            rootView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        blurView.invalidate();
    }

    /** Takes a new blurred picture of what lies under blurView; redraws it if it changed. */
    final void update() {
        int width = blurView.getWidth();
        int height = blurView.getHeight();
        if (!enabled || width == 0 || height == 0) {
            return;
        }
        // e.g. a 100 by 50 view gives a 13 by 7 bitmap (ceil of 12.5 and 6.25). The max keeps each
        // side at least 1.
        int scaledWidth = Math.max(1, (int) Math.ceil(width / SCALE));
        int scaledHeight = Math.max(1, (int) Math.ceil(height / SCALE));
        Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        rootView.getLocationOnScreen(rootLocation);
        blurView.getLocationOnScreen(viewLocation);
        canvas.scale(1f / SCALE, 1f / SCALE);
        // The offset, in unscaled pixels, moves the root's origin to the view's, so only the
        // region under the view lands in the bitmap; e.g. a root at (0,0) and a view at (40,100)
        // shift the drawing by (-40,-100).
        canvas.translate(rootLocation[0] - viewLocation[0], rootLocation[1] - viewLocation[1]);
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }
        capturing = true;
        try {
            rootView.draw(canvas);
        } finally {
            capturing = false;
        }
        Bitmap next = blurAlgorithm != null ? blurAlgorithm.blur(bitmap, blurRadius / SCALE) : bitmap;
        // Redraw only when the picture changed: the redraw runs this again, and must not loop.
        if (!next.sameAs(blurred)) {
            blurred = next;
            blurView.invalidate();
        }
    }

    @Override
    public boolean draw(Canvas canvas) {
        // While the root is drawn into the picture, the blur view leaves itself out.
        if (capturing) {
            return false;
        }
        if (enabled && blurred != null) {
            canvas.save();
            // e.g. a 100-pixel-wide view over a 13-pixel bitmap is stretched about 7.7 times
            // across.
            canvas.scale(blurView.getWidth() / (float) blurred.getWidth(), blurView.getHeight() / (float) blurred.getHeight());
            canvas.drawBitmap(blurred, 0f, 0f, paint);
            canvas.restore();
        }
        // The overlay is painted even when blur is off or nothing has been captured yet.
        canvas.drawColor(overlayColor);
        return true;
    }

    @Override
    public void destroy() {
        setBlurEnabled(false);
        blurred = null;
    }
}

/*
 * Paints five stars, each filled from the left by its share of the rating: 3.5 fills three stars
 * and half the fourth.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * STAND-IN for iarcuschin's SimpleRatingBar (the library is not served here): a row of five stars
 * showing a rating from 0 to 5 (partly filled stars for fractions). The app only sets the rating.
 */
public class SimpleRatingBar extends View {
    private static final int STARS = 5;

    private float rating;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        // Attributes reach only View; the library's own XML settings, such as star count, are not
        // read here.
        super(context, attrs);
        fill.setColor(Color.rgb(255, 193, 7));
        empty.setColor(Color.argb(80, 255, 255, 255));
    }

    /** The rating, clamped to 0..5. */
    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(STARS, rating));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getHeight(), getWidth() / (float) STARS);
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < STARS; i++) {
            float left = i * size;
            starPath(left, size);
            canvas.drawPath(star, empty);
            float part = Math.max(0f, Math.min(1f, rating - i));
            if (part > 0f) {
                canvas.save();
                canvas.clipRect(left, 0f, left + size * part, size);
                canvas.drawPath(star, fill);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star in the square at (left, 0) of the given size. */
    private void starPath(float left, float size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = size / 2f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float radius = (k % 2 == 0 ? 0.5f : 0.2f) * size;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy - (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}

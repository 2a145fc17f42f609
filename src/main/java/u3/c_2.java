package u3;

import android.graphics.Typeface;

import androidx.media3.ui.CaptionStyleCompat;

/**
 * Short name for media3-ui's CaptionStyleCompat (final, so wrapped): the subtitle style
 * (foreground, background, window colour, edge type, edge colour, typeface); style is the real
 * one SubtitleView.setStyle takes.
 */
public final class c_2 {
    public final CaptionStyleCompat style;

    public c_2(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor, Typeface typeface) {
        this.style = new CaptionStyleCompat(foregroundColor, backgroundColor, windowColor, edgeType, edgeColor, typeface);
    }
}

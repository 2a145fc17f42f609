package standin.cast;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (no Google Play services here) for Google Cast's CastButtonFactory
 * (com.google.android.gms.cast.framework.CastButtonFactory). setUpMediaRouteButton: there are no
 * cast routes here, so it only records the button it was handed (buttons), and the button keeps
 * MediaRouter's default (no routes to show).
 */
public final class CastButtonFactory {
    public static final List<MediaRouteButton> buttons = new CopyOnWriteArrayList<>();

    private CastButtonFactory() {
    }

    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        if (button != null) {
            buttons.add(button);
        }
    }
}

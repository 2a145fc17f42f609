package h7;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN (no Google Play services here): Cast's CastButtonFactory. a(context, button) =
 * setUpMediaRouteButton: there are no cast routes here, so it only records the button it was
 * handed (buttons), and the button keeps MediaRouter's default (no routes to show).
 */
public final class a_2 {
    public static final List<MediaRouteButton> buttons = new CopyOnWriteArrayList<>();

    private a_2() {
    }

    public static void a(Context context, MediaRouteButton button) {
        if (button != null) {
            buttons.add(button);
        }
    }
}

/*
 * One static method that starts a Glide load into an ImageView; its listener hides a companion
 * logo view when the picture arrives and shows it again if the load fails.
 */
package utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The app's picture loader for list rows and info dialogs: load(context, image, url, logo) loads the
 * picture at url into image; the logo view (the app logo in the row) stays shown while there is no
 * picture (no url, still loading, or the load failed) and is hidden once the picture is there.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Context context, ImageView image, String url, final ImageView logo) {
        RequestManager requests = Glide.with(context);
        if (logo != null) {
            // The logo is shown first, so a reused view that held an earlier picture shows the
            // logo until the new picture is ready.
            logo.setVisibility(View.VISIBLE);
        }
        if (url == null || url.trim().isEmpty()) {
            // Clearing cancels any load still pending for this view, so a picture from an earlier
            // URL cannot arrive after the empty one.
            requests.clear(image);
            image.setImageDrawable(null);
            return;
        }
        requests.load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (logo != null) {
                    logo.setVisibility(View.VISIBLE);
                }
                // Returning false lets Glide carry on with its normal handling, so the target
                // still receives its error drawable or its resource.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (logo != null) {
                    logo.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(image);
    }
}

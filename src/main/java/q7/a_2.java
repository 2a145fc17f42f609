package q7;

import android.net.Uri;

import com.google.android.gms.common.images.WebImage;

/** Short name for Google's WebImage (final, so wrapped): an image URL with its width and height (0 = unknown). */
public final class a_2 {
    public final WebImage image;

    public a_2(Uri url, int width, int height) {
        this.image = new WebImage(url, width, height);
    }
}

package g7;

import android.os.Bundle;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

/**
 * Short name for Google Cast's MediaMetadata (the title and images a cast item shows). The app
 * writes into its fields directly, as R8 inlined putString and addImage: p is the real metadata's
 * value Bundle (putString(KEY_TITLE, ...) writes the title), o its image list, where an added
 * q7.a_2 becomes addImage(WebImage).
 */
public final class l_2 extends MediaMetadata {
    public final Bundle p;
    public final ImageList o = new ImageList();

    public l_2(int mediaType) {
        super(mediaType);
        this.p = valueBundle(this);
    }

    /** MediaMetadata.throwIfWrongType(key, TYPE_STRING): the key must hold a String value. */
    public static void b(String key) {
        throwIfWrongType(key, 1);
    }

    /** The Bundle that holds a MediaMetadata's values (a package-private field of the real class). */
    private static Bundle valueBundle(MediaMetadata metadata) {
        try {
            for (java.lang.reflect.Field field : MediaMetadata.class.getDeclaredFields()) {
                if (field.getType() == Bundle.class) {
                    field.setAccessible(true);
                    return (Bundle) field.get(metadata);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("MediaMetadata has no readable value bundle", e);
        }
        throw new IllegalStateException("MediaMetadata has no value bundle");
    }

    /** The image list: each image added here is added to the metadata. */
    public final class ImageList extends ArrayList<Object> {
        @Override
        public boolean add(Object image) {
            WebImage webImage = image instanceof q7.a_2 ? ((q7.a_2) image).image : (WebImage) image;
            addImage(webImage);
            return super.add(image);
        }
    }
}

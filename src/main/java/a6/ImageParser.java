/*
 * Declares the operations a decoder needs from one image source: decoding to a Bitmap with given
 * options, reading alpha, orientation and type, and closing.
 */
package a6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.IOException;

public interface ImageParser {
    Bitmap decode(BitmapFactory.Options options);

    boolean hasAlpha() throws IOException;

    void close();

    int getOrientation() throws IOException;

    ImageHeaderParser$ImageType getType() throws IOException;
}

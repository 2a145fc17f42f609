package l1;

import android.net.Uri;

import androidx.media3.common.util.Util;

/** Short name for media3's Util, with the two members the app calls. */
public final class a0_2 {
    private a0_2() {
    }

    /** Util.inferContentType(uri): C.CONTENT_TYPE_HLS, DASH, SS, RTSP or OTHER from the URL. */
    public static int G(Uri uri) {
        return Util.inferContentType(uri);
    }

    /** Util.getAdaptiveMimeTypeForContentType(type): the HLS/DASH/SS MIME type, or null for other types. */
    public static String p(int contentType) {
        return Util.getAdaptiveMimeTypeForContentType(contentType);
    }
}

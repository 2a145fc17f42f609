/*
 * A static helper that cannot be instantiated and reads a Content-Type text through OkHttp's
 * MediaType.parse.
 */
package http;

import okhttp3.MediaType;

/** OkHttp helpers of the portal requests. */
public final class HttpUtils {
    private HttpUtils() {
    }

    /** The media type of a Content-Type text, null when it cannot be read. */
    public static MediaType parseMediaType(String contentType) {
        return MediaType.parse(contentType);
    }
}

package util;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Volley's HttpHeaderParser under the name the app's requests use: the charset of a response (from
 * its Content-Type, else the given default) and the cache entry its headers allow.
 */
public final class HeaderParser {
    private HeaderParser() {
    }

    /** HttpHeaderParser.parseCharset(headers, defaultCharset). */
    public static String parseCharset(String defaultCharset, Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers, defaultCharset);
    }

    /** HttpHeaderParser.parseCacheHeaders(response), as the app's cache entry (http.CacheEntry). */
    public static http.CacheEntry parseCacheHeaders(NetworkResponse response) {
        return http.CacheEntry.of(HttpHeaderParser.parseCacheHeaders(response));
    }
}

package http;

import com.android.volley.Cache;

/**
 * Volley's Cache.Entry under the short name the app's files use (a thin bridge).
 */
public class CacheEntry extends Cache.Entry {
    /** The same entry as a CacheEntry. */
    public static CacheEntry of(Cache.Entry entry) {
        if (entry == null) {
            return null;
        }
        CacheEntry copy = new CacheEntry();
        copy.data = entry.data;
        copy.etag = entry.etag;
        copy.serverDate = entry.serverDate;
        copy.lastModified = entry.lastModified;
        copy.ttl = entry.ttl;
        copy.softTtl = entry.softTtl;
        copy.responseHeaders = entry.responseHeaders;
        copy.allResponseHeaders = entry.allResponseHeaders;
        return copy;
    }
}

package ja;

/**
 * One entry of an M3U playlist, as the parser (fragments.CompatWrapper.parseChannel) fills it from
 * an #EXTINF line: a tvg-id, b name, c dlna_extras, d duration, e group-title, f logo, g plugin,
 * i type, and url from the line after it.
 */
public class PlaylistEntry {
    public String a;
    public String b;
    public String c;
    public int d;
    public String e;
    public String f;
    public String g;
    public String i;
    public String url;

    /** The stream id of a stream URL: its last path segment without the extension. */
    public static String streamId(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot > 0 ? last.substring(0, dot) : last;
    }

    /** The file extension of a stream URL ("" when it has none). */
    public static String extension(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        return dot > 0 ? last.substring(dot + 1) : "";
    }
}

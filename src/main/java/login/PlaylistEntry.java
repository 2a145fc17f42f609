/*
 * Mutable holder of one M3U entry's fields, plus two static helpers that split a stream URL's last
 * path segment into its stream id and its extension.
 */
package login;

/**
 * One entry of an M3U playlist, as the parser (fragments.M3UParser.parseChannel) fills it from
 * an #EXTINF line (tvgId from tvg-id, name, dlnaExtras, duration, groupTitle from group-title,
 * logo, plugin, type), and url from the line after it.
 */
public class PlaylistEntry {
    public String tvgId;
    public String name;
    public String dlnaExtras;
    public int duration;
    public String groupTitle;
    public String logo;
    public String plugin;
    public String type;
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
        // dot > 0 keeps a segment whose only dot comes first, such as ".ts", whole; a URL with no
        // '/' uses the whole path as the segment.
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
        // The same dot rule makes ".ts" give an empty extension, and "123.ts" gives "ts".
        return dot > 0 ? last.substring(dot + 1) : "";
    }
}

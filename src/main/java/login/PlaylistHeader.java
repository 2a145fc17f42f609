/*
 * Holds the #EXTM3U header fields; kind and flag are fixed by the constructor, while the four
 * strings start null and are filled in afterwards.
 */
package login;

/**
 * The header of an M3U playlist (its #EXTM3U line), as fragments.M3UParser.parseHeader fills
 * it: name, type, dlnaExtras, plugin. The parser makes it with kind 7 and flag false.
 */
public final class PlaylistHeader {
    public final int kind;
    public final boolean flag;
    public String dlnaExtras;
    public String name;
    public String plugin;
    public String type;

    public PlaylistHeader(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}

package x4;

/**
 * The header of an M3U playlist (its #EXTM3U line), as fragments.CompatWrapper.parseHeader fills
 * it: q name, s type, p dlna_extras, r plugin. The minifier merged it into a multi-role class;
 * the header is kind 7.
 */
public final class i_2 {
    public final int kind;
    public final boolean flag;
    public String p;
    public String q;
    public String r;
    public String s;

    public i_2(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}

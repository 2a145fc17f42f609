package i1;

/**
 * Short name for media3's MediaMetadata.Builder as the app uses it: the title is written to the
 * field a, and d0_2 builds the real MediaMetadata from it (setTitle(a)).
 */
public final class c0_2 {
    public CharSequence a;
}

package a9;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * R8 outlines of android.view.ContentInfo.Builder calls (API 31), as androidx.core's
 * ContentInfoCompat uses them: l = new Builder(clip, source), v = setFlags, w = setLinkUri,
 * x = setExtras.
 */
public final class e_2 {
    private e_2() {
    }

    public static ContentInfo.Builder l(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void v(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void w(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void x(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}

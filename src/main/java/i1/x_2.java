package i1;

import android.net.Uri;

import androidx.media3.common.MediaItem;

import java.util.List;

/**
 * Short name for media3's MediaItem.LocalConfiguration, whose constructor is private: it keeps the
 * values the app hands over (uri, MIME type or null to infer it, DRM configuration, stream keys,
 * subtitle configurations, image duration) and a0_2 puts them into MediaItem.Builder.
 */
public final class x_2 {
    public final Uri uri;
    public final String mimeType;
    public final MediaItem.DrmConfiguration drmConfiguration;
    public final List streamKeys;
    public final List subtitleConfigurations;
    public final long imageDurationMs;

    public x_2(Uri uri, String mimeType, MediaItem.DrmConfiguration drmConfiguration, List streamKeys,
               List subtitleConfigurations, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmConfiguration = drmConfiguration;
        this.streamKeys = streamKeys;
        this.subtitleConfigurations = subtitleConfigurations;
        this.imageDurationMs = imageDurationMs;
    }
}

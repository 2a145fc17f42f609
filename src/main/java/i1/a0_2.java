package i1;

import androidx.media3.common.MediaItem;

/**
 * Short name for media3's MediaItem (final, with a private constructor). The six parts the app
 * passes (media id, clipping, local configuration, live configuration, metadata, request metadata)
 * go through MediaItem.Builder into the real item, which s1.a0_2.p hands to the player.
 */
public final class a0_2 {
    public final MediaItem mediaItem;

    public a0_2(String mediaId, u_2 clipping, x_2 local, w_2 live, d0_2 metadata, y_2 request) {
        MediaItem.Builder builder = new MediaItem.Builder()
                .setMediaId(mediaId)
                .setClippingConfiguration(clipping.properties)
                .setLiveConfiguration(live.configuration)
                .setMediaMetadata(metadata.metadata)
                .setRequestMetadata(request.metadata);
        if (local != null) {
            builder.setUri(local.uri)
                    .setMimeType(local.mimeType)
                    .setStreamKeys(local.streamKeys)
                    .setSubtitleConfigurations(local.subtitleConfigurations)
                    .setImageDurationMs(local.imageDurationMs);
            if (local.drmConfiguration != null) {
                builder.setDrmConfiguration(local.drmConfiguration);
            }
        }
        this.mediaItem = builder.build();
    }

    public a0_2(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }
}

package playback;

/** Short name for media3's Metadata as ListReceiver.onMetadataChanged receives it; the class is final in media3, so this wraps it. */
public final class Metadata {
    public final androidx.media3.common.Metadata metadata;

    public Metadata(androidx.media3.common.Metadata metadata) {
        this.metadata = metadata;
    }
}

package x4;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;

/**
 * Short name for media3's DefaultDrmSessionManagerProvider (final, so wrapped). p is the HTTP
 * data-source factory for DRM licence requests (setDrmHttpDataSourceFactory); the real provider
 * gets it when the player first asks for a DRM session manager. The int is the kind number the
 * merged R8 class carried (18 for this role) and is the only one the app uses.
 */
public final class l_2 implements DrmSessionManagerProvider {
    public final int kind;
    public DataSource.Factory p;
    private DefaultDrmSessionManagerProvider provider;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public DrmSessionManager get(MediaItem mediaItem) {
        if (provider == null) {
            provider = new DefaultDrmSessionManagerProvider();
        }
        if (p != null) {
            provider.setDrmHttpDataSourceFactory(p);
        }
        return provider.get(mediaItem);
    }
}

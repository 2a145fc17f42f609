package c2;

import android.content.Context;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

/**
 * Short name for media3's DefaultMediaSourceFactory (final, so wrapped): a MediaSource.Factory
 * that hands every call to the real factory.
 */
public final class r_2 implements MediaSource.Factory {
    public final DefaultMediaSourceFactory factory;

    public r_2(Context context) {
        this.factory = new DefaultMediaSourceFactory(context);
    }

    /** setDataSourceFactory(factory): where the media is read from (HTTP with the app's user agent). */
    public final r_2 g(DataSource.Factory dataSourceFactory) {
        factory.setDataSourceFactory(dataSourceFactory);
        return this;
    }

    /** setDrmSessionManagerProvider(provider). */
    public final r_2 h(DrmSessionManagerProvider provider) {
        factory.setDrmSessionManagerProvider(provider);
        return this;
    }

    @Override
    public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
        factory.setDrmSessionManagerProvider(provider);
        return this;
    }

    @Override
    public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
        factory.setLoadErrorHandlingPolicy(policy);
        return this;
    }

    @Override
    public @C.ContentType int[] getSupportedTypes() {
        return factory.getSupportedTypes();
    }

    @Override
    public MediaSource createMediaSource(MediaItem mediaItem) {
        return factory.createMediaSource(mediaItem);
    }
}

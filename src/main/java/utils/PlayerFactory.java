/*
 * Builds the Media3 pieces the players use: an HTTP data source factory with a chosen user agent
 * and cross-protocol redirects, a default data source factory that wraps it, a renderers factory,
 * and a ready-to-play ExoPlayer bound to a view. The factories do not depend on each other's calls
 * and can be built in any order. play builds its player with the ExoPlayer builder's defaults and
 * takes none of the factories above.
 */
package utils;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.ui.PlayerView;

/**
 * The players' building blocks: the HTTP source that fetches streams with the user agent from the
 * settings (following redirects between http and https, which stream servers use), the data
 * source around it (also local files and content), and the renderers.
 */
public final class PlayerFactory {
    /**
     * Only static factory methods, so no instances.
     */
    private PlayerFactory() {
    }

    /** The data source for media: local, content and the HTTP source below. */
    public static DataSource.Factory createDataSourceFactory(Context context, String userAgent) {
        // http and https URIs of the returned factory go to the HTTP factory below, so its user
        // agent and redirect rule apply to every remote stream.
        return new DefaultDataSource.Factory(context, createHttpDataSourceFactory(context, userAgent));
    }

    /** HTTP with the given user agent, following http/https redirects (also used for DRM licences). */
    public static DefaultHttpDataSource.Factory createHttpDataSourceFactory(Context context, String userAgent) {
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent).setAllowCrossProtocolRedirects(true);
    }

    /** The default renderers; decoder extensions, where present, are preferred or only added. */
    public static RenderersFactory createRenderersFactory(Context context, boolean preferExtensionRenderers) {
        // The application context keeps the factory from holding an activity. PREFER puts
        // extension decoders ahead of the platform ones; ON adds them after, so false still leaves
        // them as a fallback.
        return new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(preferExtensionRenderers
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    /**
     * The TV players' start: a new player for url (titled title) in playerView, reporting to
     * listener, playing as soon as it is ready.
     */
    public static ExoPlayer play(Context context, PlayerView playerView, String url, String title, Player.Listener listener) {
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle(title);
        Uri uri = Uri.parse(url);
        MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(uri).setMediaMetadata(metadataBuilder.build()).build();
        ExoPlayer player = new ExoPlayer.Builder(context).build();
        // The listener is attached before prepare, so it sees the state changes of the first load.
        player.addListener(listener);
        // Set before prepare, so playback starts once the item is ready with no further call; the
        // caller owns the returned player.
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.prepare();
        return player;
    }
}

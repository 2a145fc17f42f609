/*
 * Implements one r5.ConverterFactory in three modes, picked by kind. Kind 0 forwards to another
 * factory and wraps any result in an ImageResource with the stored Resources. Kind 1 accepts
 * android.resource Uris, loads them as drawables and converts them to a bitmap resource. Any other
 * kind decodes InputStreams through an ImageDownsampler, placing the stream behind a buffered
 * stream and a pooled wrapper that are released once the decode ends.
 */
package a6;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import m6.MarkLimitedStream;
import m6.PooledStreamWrapper;

import app.support.StreamImageSource;
import app.support.WorkFunction;

public final class DelegatingResourceDecoder implements r5.ConverterFactory {
    // 0: wraps another decoder, 1: android.resource drawables, otherwise: input streams.
    public final int kind;
    public final Object delegate;
    /**
     * Holds the Resources for kind 0, a u5.BitmapCache for kind 1 and a u5.ByteArrayCache for the
     * stream kind, each cast in decode.
     */
    public final Object extra;

    public DelegatingResourceDecoder(Object delegate, int kind, Object extra) {
        this.kind = kind;
        this.delegate = delegate;
        this.extra = extra;
    }

    @Override
    public final boolean canDecode(Object obj, r5.ResourceOptions resourceOptions) throws IOException {
        switch (this.kind) {
            case 0:
                return ((r5.ConverterFactory) this.delegate).canDecode(obj, resourceOptions);
            case 1:
                // Only the scheme is checked, so any android.resource Uri is accepted whatever its
                // path is.
                return "android.resource".equals(((Uri) obj).getScheme());
            default:
                InputStream stream = (InputStream) obj;
                ((ImageDownsampler) this.delegate).getClass();
                // The stream mode accepts every input and leaves it to decode to fail on data it
                // cannot read.
                return true;
        }
    }

    @Override
    public final t5.Resource decode(Object obj, int width, int height, r5.ResourceOptions resourceOptions) throws Exception {
        switch (this.kind) {
            case 0:
                t5.Resource decoded = ((r5.ConverterFactory) this.delegate).decode(obj, width, height, resourceOptions);
                // A null from the wrapped factory means it could not decode the input, and that
                // null is passed on unchanged.
                if (decoded == null) {
                    return null;
                }
                return new ImageResource((Resources) this.extra, decoded);
            case 1:
                Uri uri = (Uri) obj;
                t5.Resource drawableResource = ((c6.DrawableUriDecoder) this.delegate).decode(uri, resourceOptions);
                if (drawableResource == null) {
                    return null;
                }
                Drawable drawable = (Drawable) ((c6.DrawableResource) drawableResource).get();
                return DrawableConverter.toBitmapResource((u5.BitmapCache) this.extra, drawable, width, height);
            default:
                InputStream inputStream = (InputStream) obj;
                BufferedImageStream bufferedStream;
                boolean ownsStream;
                // A stream that is already buffered is reused but not owned, so the caller stays
                // responsible for releasing it; only a buffer created here is released below.
                if (inputStream instanceof BufferedImageStream) {
                    bufferedStream = (BufferedImageStream) inputStream;
                    ownsStream = false;
                } else {
                    bufferedStream = new BufferedImageStream(inputStream, (u5.ByteArrayCache) this.extra);
                    ownsStream = true;
                }
                ArrayDeque pool = PooledStreamWrapper.POOL;
                PooledStreamWrapper pooled;
                // The pool is a static deque shared by every decoder, so polling it is done under
                // its lock.
                synchronized (pool) {
                    pooled = (PooledStreamWrapper) pool.poll();
                }
                // If the pool is empty, a new wrapper is made instead of waiting for one.
                if (pooled == null) {
                    pooled = new PooledStreamWrapper();
                }
                pooled.source = bufferedStream;
                MarkLimitedStream markLimitedStream = new MarkLimitedStream(pooled);
                WorkFunction workFunction = new WorkFunction(bufferedStream, 1, pooled);
                ImageResource result;
                try {
                    ImageDownsampler downsampler = (ImageDownsampler) this.delegate;
                    result = downsampler.decode(new StreamImageSource(markLimitedStream, downsampler.parsers, downsampler.bufferPool), width, height, resourceOptions, workFunction);
                } catch (Throwable th) {
                    pooled.release();
                    if (ownsStream) {
                        bufferedStream.release();
                    }
                    throw th;
                }
                // The success path does the same cleanup, so the wrapper is released on both
                // paths.
                pooled.release();
                if (ownsStream) {
                    bufferedStream.release();
                }
                return result;
        }
    }

    /**
     * Convenience form for kind 0 in which the Resources become extra and are used to wrap each
     * decoded result.
     */
    public DelegatingResourceDecoder(Resources resources, r5.ConverterFactory converterFactory) {
        this.kind = 0;
        this.extra = resources;
        this.delegate = converterFactory;
    }
}

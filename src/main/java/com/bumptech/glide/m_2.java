package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;

/**
 * RequestBuilder under its minified name: p = placeholder(resource), g = error(resource),
 * E = into(imageView).
 */
public final class m_2 {
    public RequestBuilder<Drawable> request;

    public m_2(RequestBuilder<Drawable> request) {
        this.request = request;
    }

    /** placeholder(resource): shown while the image loads. */
    public m_2 p(int resourceId) {
        request = request.placeholder(resourceId);
        return this;
    }

    /** error(resource): shown when the image cannot be loaded. */
    public m_2 g(int resourceId) {
        request = request.error(resourceId);
        return this;
    }

    /** into(imageView): starts the load. */
    public ViewTarget<ImageView, Drawable> E(ImageView imageView) {
        return request.into(imageView);
    }
}

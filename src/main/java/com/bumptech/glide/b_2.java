package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.RequestManagerRetriever;

/**
 * Glide under its minified name, for the image loads the screens write as chains:
 * e(context) = Glide.with(context), b(context) = the request manager retriever, whose c(context)
 * gives the request manager; on that q(resource) / r(url) = load, giving an m_2 request.
 */
public final class b_2 {
    private b_2() {
    }

    /** Glide.with(context). */
    public static Requests e(Context context) {
        return new Requests(Glide.with(context));
    }

    /** Glide.get(context).getRequestManagerRetriever(). */
    public static Retriever b(Context context) {
        return new Retriever(Glide.get(context).getRequestManagerRetriever());
    }

    /** The request manager retriever: c(context) = get(context). */
    public static final class Retriever {
        public final RequestManagerRetriever retriever;

        public Retriever(RequestManagerRetriever retriever) {
            this.retriever = retriever;
        }

        /** get(context): the request manager bound to the screen's lifecycle. */
        public Requests c(Context context) {
            return new Requests(retriever.get(context));
        }
    }

    /** The request manager: q(resource) = load(Integer), r(url) = load(String). */
    public static final class Requests {
        public final RequestManager manager;

        public Requests(RequestManager manager) {
            this.manager = manager;
        }

        /** load(drawable resource). */
        public m_2 q(int resourceId) {
            return new m_2(manager.load(Integer.valueOf(resourceId)));
        }

        /** load(url). */
        public m_2 r(String url) {
            RequestBuilder<Drawable> request = manager.load(url);
            return new m_2(request);
        }
    }
}

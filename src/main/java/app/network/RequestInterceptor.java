/*
 * Fills in default headers inside the OkHttp chain: it copies the outgoing request, sets each
 * header only where the request lacks it, and passes the rebuilt request on.
 */
package app.network;

import app.mellario.tv.apps.LTVApp;
import app.mellario.tv.helper.PreferencesHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's headers to every request of the shared API client: the user agent of the app
 * (the settings' user agent) and a JSON Accept header, unless the call sets its own.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // With no app context, no User-Agent is added. The preferences are read again on every
        // request.
        if (request.header("User-Agent") == null && LTVApp.appContext != null) {
            builder.header("User-Agent", new PreferencesHelper(LTVApp.appContext).getUserAgent());
        }
        if (request.header("Accept") == null) {
            builder.header("Accept", "application/json");
        }
        return chain.proceed(builder.build());
    }
}

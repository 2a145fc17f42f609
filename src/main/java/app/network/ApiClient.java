/*
 * Creates a Retrofit ApiService for any base URL, with lenient Gson and callbacks posted to the
 * main thread. Every service shares one OkHttpClient kept in a static field, which is built only
 * when that field is still null.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class ApiClient {
    public static OkHttpClient httpClient;

    public static ApiService createService(String baseUrl) {
        Gson gson = new GsonBuilder().setLenient().create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl);
        // Replies reach their callbacks on the main thread, as Retrofit does on Android (also where
        // it cannot tell that it runs on Android, as under Robolectric).
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        // The class lock stops concurrent first calls from building two clients. A client assigned
        // to the field beforehand is used as it is, and later base URLs reuse the same client.
        synchronized (ApiClient.class) {
            if (httpClient == null) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

                // RequestInterceptor is added first, so the logging interceptor sees each request
                // after RequestInterceptor has changed it.
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .addInterceptor(new RequestInterceptor())
                        .addInterceptor(logging).build();
            }
        }

        // The scalars converter is registered first, so String and primitive bodies go through it
        // and Gson handles all other types.
        Retrofit retrofit = builder.client(httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
        return retrofit.create(ApiService.class);
    }
}

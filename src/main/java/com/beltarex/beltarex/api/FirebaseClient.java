/*
 * Builds a single Retrofit instance for the Firebase backend, backed by one shared OkHttp client
 * with a disk cache, timeouts, logging and fixed headers. Both are held in static fields and
 * created on the first getClient call. Every later call returns the same instance, so the cache
 * folder and debug flag of the first Context apply for the whole process.
 */
package com.beltarex.beltarex.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class FirebaseClient {
    private static OkHttpClient httpClient;
    private static Retrofit firebaseClient;
    /**
     * Applied to the connect, read and write timeouts alike.
     */
    private static int timeoutSeconds = 30;

    public static Retrofit getClient(Context context) {
        // The cache holds at most 10 * 1024 * 1024 bytes = 10 MiB, in the app's own cache folder.
        Cache cache = new Cache(new File(context.getCacheDir(), "firebase"), 10 * 1024 * 1024);

        // The debuggable flag comes from the app's manifest flags and decides the logging level
        // below.
        if (httpClient == null)
            initHttpClient(cache, (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // The base URL comes from the "beltarex.firebase.url" system property when it is set, and
        // otherwise from the default string; Gson turns JSON bodies into model objects.
        if (firebaseClient == null)
            return firebaseClient = new Retrofit.Builder()
                    .baseUrl(System.getProperty("beltarex.firebase.url", "https://YOUR_FIREBASE_PROJECT.firebaseio.com/"))
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        else
            return firebaseClient;
    }

    private static void initHttpClient(Cache cache, boolean debuggable) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient().newBuilder()
                .cache(cache)
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response, so only
        // debuggable builds log; release builds log nothing.
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Added before the header interceptor, so OkHttp runs it first and the requests it logs do
        // not yet carry the three headers added below.
        httpBuilder.addInterceptor(loggingInterceptor);

        // adds JSON and client type headers to every request
        httpBuilder.addInterceptor(chain
                -> chain.proceed(chain.request().newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Request-Type", "Android")
                .addHeader("Content-Type", "application/json")
                .build()));
        httpClient = httpBuilder.build();
    }
}

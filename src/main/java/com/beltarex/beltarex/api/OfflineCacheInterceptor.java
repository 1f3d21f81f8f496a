/*
 * Gives an OkHttp interceptor that, when the subclass reports no network, asks OkHttp for a cached
 * response only. A cached response may be up to one day stale. Subclasses supply the network check
 * and two callbacks: one runs before the cache attempt and one when nothing usable was cached.
 */
package com.beltarex.beltarex.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Provides application offline cache when there is no network connectivity
 */
public abstract class OfflineCacheInterceptor implements Interceptor {
    public abstract void onEmptyCache();

    public abstract boolean isNetworkAvailable();

    public abstract void onCacheFallback();

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!isNetworkAvailable()) {
            // Runs before the cache lookup, on every offline request, whether or not a cached copy
            // exists.
            onCacheFallback();

            // 86400 seconds is 24 hours. only-if-cached stops OkHttp from using the network, and
            // max-stale accepts a cached copy up to that age past its expiry.
            String cacheControl = "public, only-if-cached, max-stale=" + 86400;
            request = request.newBuilder().header("Cache-Control", cacheControl).build();

            Response response = chain.proceed(request);

            // A null cache response means nothing usable was cached; the response is still
            // returned to the caller after the callback.
            if (response.cacheResponse() == null) {
                onEmptyCache();
            }

            return response;
        } else {
            // With network the request passes through unchanged, and normal caching rules apply.
            return chain.proceed(request);
        }
    }
}

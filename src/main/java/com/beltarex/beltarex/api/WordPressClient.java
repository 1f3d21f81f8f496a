/*
 * Builds the single Retrofit instance for the WordPress API, with RxJava 2 support so interface
 * methods can return Observables and Gson for JSON. The base URL comes from the
 * "beltarex.wordpress.url" system property, or from the default string when that property is not
 * set.
 */
package com.beltarex.beltarex.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class WordPressClient {
    private static Retrofit instance;

    /**
     * Only the first call's httpClient is used; later calls return the stored instance and ignore
     * their argument.
     */
    public static Retrofit createClient(OkHttpClient httpClient){
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl(System.getProperty("beltarex.wordpress.url", "https://news.example/wp-json/wp/v2/"))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return instance;
    }
}

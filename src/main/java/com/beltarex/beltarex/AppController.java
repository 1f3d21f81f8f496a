/*
 * Holds the app-wide pieces that screens fetch from the Application. Settings and the API service
 * are built on first use and then reused, and the cached HTTP client reports offline and
 * empty-cache cases back to a screen. The interceptor's callbacks post to the main thread, where
 * listener() picks the registered listener, or else the current activity at that moment. Screens
 * must call setCurrentActivity when shown and onActivityPaused when paused, and must set and
 * remove a listener in pairs, so that no hidden screen is told.
 */
package com.beltarex.beltarex;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;

import com.beltarex.beltarex.api.OfflineCacheInterceptor;
import com.beltarex.beltarex.api.StateListener;
import com.beltarex.beltarex.api.WordPressApi;
import com.beltarex.beltarex.api.WordPressClient;
import com.beltarex.beltarex.notification.NotificationTopics;
import com.beltarex.beltarex.settings.SettingsStore;
import com.beltarex.beltarex.ui.NetworkHelper;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * The Application: settings, the WordPress API over one cached OkHttpClient, the app font, and the
 * screen that hears about network and cache problems.
 */
public class AppController extends Application {
    private SettingsStore settings;
    private WordPressApi apiService;
    private StateListener stateListener;
    private Activity currentActivity;
    /**
     * Bound to the main looper so that interceptor callbacks, which may run on a network thread,
     * reach the listener on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings are read once at start, and with notifications on, the topic subscription is
        // renewed on every launch.
        if (getSettings().isNotificationEnabled()) {
            NotificationTopics.subscribeToNotifications();
        }
    }

    public SettingsStore getSettings() {
        if (settings == null) {
            settings = new SettingsStore(this);
        }
        return settings;
    }

    public WordPressApi getApiService() {
        // Built once, so later calls share this client and its 10 MiB cache (10 × 1024 × 1024 =
        // 10,485,760 bytes) in the "http" folder of the cache directory.
        if (apiService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(new Cache(new File(getCacheDir(), "http"), 10 * 1024 * 1024))
                    .addInterceptor(new OfflineCacheInterceptor() {
                        @Override
                        public void onEmptyCache() {
                            // listener() is read when the message runs, not when it is posted, so
                            // the screen listening at that time is told; with no listener, nothing
                            // happens.
                            mainHandler.post(() -> {
                                if (listener() != null) listener().onCacheUnavailable();
                            });
                        }

                        @Override
                        public boolean isNetworkAvailable() {
                            return NetworkHelper.isNetworkAvailable(AppController.this);
                        }

                        @Override
                        public void onCacheFallback() {
                            mainHandler.post(() -> {
                                if (listener() != null) listener().onNetworkUnavailable();
                            });
                        }
                    })
                    .build();
            apiService = WordPressClient.createClient(client).create(WordPressApi.class);
        }
        return apiService;
    }

    public Typeface getTypeface() {
        return ResourcesCompat.getFont(this, R.font.font);
    }

    public void setStateListener(StateListener listener) {
        // Only one listener is kept: setting another replaces it, and while one is set the current
        // activity is not asked.
        stateListener = listener;
    }

    public void removeStateListener() {
        stateListener = null;
    }

    /**
     * The listener that was set, or else the current activity when it listens (the home screen
     * registers itself only as the current activity).
     */
    private StateListener listener() {
        if (stateListener != null) return stateListener;
        return currentActivity instanceof StateListener ? (StateListener) currentActivity : null;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void onActivityPaused() {
        // Takes no argument, so whatever activity is stored is dropped.
        currentActivity = null;
    }
}

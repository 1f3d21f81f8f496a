/*
 * Robolectric tests for the app with the network down. Posts that an earlier online load cached
 * are still shown, and the user sees a No network toast. takeNetworkDown swaps in a disconnected
 * Wi-Fi NetworkInfo through the ConnectivityManager shadow. openCategory builds
 * CategoryPostsActivity for one category and returns its list's adapter. Tests that need a warm
 * cache go online first.
 */
package com.beltarex.beltarex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.SplashActivity;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.home.HomeActivity;
import com.beltarex.beltarex.post.CategoryPostsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    private void takeNetworkDown() {
        // Sets the active network to a disconnected Wi-Fi one, so connectivity checks made after
        // this see no network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    private RecyclerView.Adapter<?> openCategory(int id, String name) {
        Intent intent = new Intent(app, CategoryPostsActivity.class).putExtra("category_id", id).putExtra("category_name", name);
        RecyclerView list = Robolectric.buildActivity(CategoryPostsActivity.class, intent).setup().get().findViewById(R.id.recycler_view);
        return list.getAdapter();
    }

    @Test
    public void offlinePostsComeFromTheCacheWithTheNoNetworkMessage() throws Exception {
        // The splash runs online first, and Featured is opened while online, so its three posts
        // are fetched and cached before the network goes.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AppTestSupport.waitFor(splash::isFinishing);
        RecyclerView.Adapter<?> online = openCategory(350, "Featured");
        AppTestSupport.waitFor(() -> online.getItemCount() == 3);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        takeNetworkDown();
        // Category 2 was never opened online, so nothing of it is cached and its list stays empty;
        // Featured comes back with the same three rows.
        RecyclerView.Adapter<?> uncached = openCategory(2, "News");
        RecyclerView.Adapter<?> cached = openCategory(350, "Featured");

        AppTestSupport.waitFor(() -> cached.getItemCount() == 3);
        assertEquals(0, uncached.getItemCount());
        assertEquals("No network available!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeScreenHearsOfTheLostNetworkWheneverItIsInFront() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.waitFor(splash.get()::isFinishing);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        // The splash is taken through pause, stop and destroy, so Home is the only screen left
        // running when the network goes.
        splash.pause().stop().destroy();

        takeNetworkDown();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup();
        AppTestSupport.waitFor(() -> "No network available!".equals(ShadowToast.getTextOfLatestToast()));

        // Back from a post, a load that the cache answers is heard of again.
        homeScreen.pause().stop().restart().start().resume();
        // Clearing the toast first means the wait below can only be met by a toast raised after
        // Home came back to the front.
        ShadowToast.reset();
        ((AppController) app).getApiService().getCategories("id,count,link,name", 100).blockingFirst();
        AppTestSupport.waitFor(() -> "No network available!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineWithAnEmptyCacheTheSplashStoresNothingAndOpensHome() throws Exception {
        takeNetworkDown();

        // With the network down and nothing cached, the splash logs onCacheUnavailable and still
        // moves on to Home.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        AppTestSupport.waitFor(splash::isFinishing);
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream().anyMatch(log -> log.msg.startsWith("onCacheUnavailable")));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Both tables stay empty, because a failed load stores nothing.
        assertTrue(AppDatabaseHolder.getDatabase(app).categoryDao().getAll().isEmpty());
        assertTrue(AppDatabaseHolder.getDatabase(app).postDao().getNonFavorites().isEmpty());
    }
}

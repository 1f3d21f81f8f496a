/*
 * Robolectric tests for the choice SplashActivity makes at start-up, which depends on whether
 * posts are cached and how old the stored category load time is. Each test seeds the post table
 * and the load time, builds the splash and waits for it to finish. It then checks that Home is
 * started and which tables were filled. setUp looks up the database and settings after
 * AppTestSupport.newProcess, before every test.
 */
package com.beltarex.beltarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.home.HomeActivity;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.service.AuthorsDownloader;
import com.beltarex.beltarex.service.TagsDownloader;
import com.beltarex.beltarex.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * 8 × 24 × 3600 × 1000 = 691,200,000 ms, which is eight days; the L makes the last product
     * long. This age is old enough that the splash reloads categories.
     */
    private static final long EIGHT_DAYS = 8 * 24 * 3600 * 1000L;
    private AppDatabaseHolder database;
    private SettingsStore settings;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        database = AppDatabaseHolder.getDatabase(RuntimeEnvironment.getApplication());
        settings = ((AppController) RuntimeEnvironment.getApplication()).getSettings();
    }

    @Test
    public void firstStartStoresCategoriesAndPostsThenOpensHome() throws Exception {
        // Nothing is seeded, so both categories and posts are fetched before Home opens.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        AppTestSupport.waitFor(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, database.categoryDao().getAll().size());
        assertTrue(database.postDao().getNonFavorites().size() > 0);
    }

    @Test
    public void cachedPostsAndFreshCategoriesOpenHomeAfterTwoSecondsWithoutLoading() throws Exception {
        cachePost();
        // A load time one second old counts as fresh, so categories are not fetched again.
        settings.setCategoryLoadTime(System.currentTimeMillis() - 1000);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The tag and author downloads start even when nothing else loads; each
        // getNextStartedService call takes the next service in start order.
        assertEquals(TagsDownloader.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertEquals(AuthorsDownloader.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        TextView tagline = splash.findViewById(R.id.text_view);
        AppTestSupport.waitFor(() -> "Watch gadgets, benchmarking videos & more...".contentEquals(tagline.getText()));

        // Counting from when the tagline shows, the splash still stands after 1.9 s and is
        // finishing once 2 s have passed, which pins the delay between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Nothing was loaded: there are no categories, and only the one cached post.
        assertTrue(database.categoryDao().getAll().isEmpty());
        assertEquals(1, database.postDao().getNonFavorites().size());
    }

    @Test
    public void cachedPostsAndStaleCategoriesReloadOnlyCategoriesThenOpenHome() throws Exception {
        cachePost();
        long stale = System.currentTimeMillis() - EIGHT_DAYS;
        // With the load time eight days back, categories reload, the cached post stays, and a
        // newer load time is saved.
        settings.setCategoryLoadTime(stale);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        AppTestSupport.waitFor(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, database.categoryDao().getAll().size());
        assertEquals(1, database.postDao().getNonFavorites().size());
        assertTrue(settings.getCategoryLoadTime() > stale);
    }

    @Test
    public void freshCategoriesWithoutPostsLoadOnlyPostsThenOpenHome() throws Exception {
        // Fresh categories with an empty post table fetch only posts: three from the server, and
        // no categories.
        settings.setCategoryLoadTime(System.currentTimeMillis() - 1000);

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        AppTestSupport.waitFor(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(database.categoryDao().getAll().isEmpty());
        assertEquals(3, database.postDao().getNonFavorites().size());
    }

    /**
     * One post with just an id and a date is enough for the post cache to count as non-empty.
     */
    private void cachePost() {
        Post post = new Post();
        post.setId(101);
        post.setDate("2024-01-01T00:00:00");
        database.postDao().insertAll(Collections.singletonList(post));
    }
}

package com.beltarex.beltarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    @Test
    public void firstStartStoresCategoriesAndPostsThenOpensHome() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        AppTestSupport.waitFor(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        AppDatabaseHolder database = AppDatabaseHolder.getDatabase(splash);
        assertEquals(4, database.categoryDao().getAll().size());
        assertTrue(database.postDao().getNonFavorites().size() > 0);
    }
}

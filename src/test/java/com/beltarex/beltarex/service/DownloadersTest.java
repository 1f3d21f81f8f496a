package com.beltarex.beltarex.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.database.AppDatabaseHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadersTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    @Test
    public void storesAllTagsOverTwoPagesAndAllAuthors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabaseHolder database = AppDatabaseHolder.getDatabase(app);

        Robolectric.buildIntentService(TagsDownloader.class, new Intent(app, TagsDownloader.class)).create().handleIntent();
        Robolectric.buildIntentService(AuthorsDownloader.class, new Intent(app, AuthorsDownloader.class)).create().handleIntent();

        AppTestSupport.waitFor(() -> database.tagDao().getAll().size() == 110 && database.authorDao().findById(3) != null);
        assertEquals("Maya Ortiz", database.authorDao().findById(1).getName());
    }
}

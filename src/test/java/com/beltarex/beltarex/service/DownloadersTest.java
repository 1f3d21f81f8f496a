/*
 * Runs the tag and author download services by hand and checks the database afterwards. Both
 * onHandleIntent calls run in sequence on one separate thread, as on the service's worker. The
 * test joins that thread before reading the stores.
 */
package com.beltarex.beltarex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

        // create() only runs onCreate and delivers no intent, so the work is driven by hand below.
        TagsDownloader tags = Robolectric.buildIntentService(TagsDownloader.class).create().get();
        AuthorsDownloader authors = Robolectric.buildIntentService(AuthorsDownloader.class).create().get();
        // As the service's worker thread does: every page is stored by the time it returns.
        Thread worker = new Thread(() -> {
            tags.onHandleIntent(new Intent(app, TagsDownloader.class));
            authors.onHandleIntent(new Intent(app, AuthorsDownloader.class));
        });
        worker.start();
        // join() waits for both downloads to finish, so every write is visible to the assertions.
        worker.join();

        // 110 tags span two pages, so the downloader followed every page.
        assertEquals(110, database.tagDao().getAll().size());
        // Author 3 is present, and author 1 has its name stored.
        assertNotNull(database.authorDao().findById(3));
        assertEquals("Maya Ortiz", database.authorDao().findById(1).getName());
    }
}

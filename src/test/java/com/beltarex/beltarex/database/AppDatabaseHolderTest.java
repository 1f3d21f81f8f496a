/*
 * Room tests against an in-memory AppDatabaseHolder that is built before and closed after each
 * test. allowMainThreadQueries lets the DAOs be called straight from the test thread. post builds
 * a minimal Post with a date, a format and two category ids.
 */
package com.beltarex.beltarex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;

import com.beltarex.beltarex.database.dao.PostDao;
import com.beltarex.beltarex.database.dao.TagDao;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.model.Tag;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHolderTest {
    private AppDatabaseHolder db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabaseHolder.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    private static Post post(long id, String date) {
        Post post = new Post();
        post.setId(id);
        post.setDate(date);
        post.setFormat("standard");
        post.setCategories(Arrays.asList(2, 350));
        return post;
    }

    @Test
    public void bookmarkSurvivesStoringTheLatestPostsAgain() {
        PostDao posts = db.postDao();
        Post bookmark = post(101, "2024-05-20T09:30:00");
        bookmark.setFav(true);
        posts.insert(bookmark);

        // The re-stored batch includes 101 with fav false, and the checks below show the stored
        // bookmark keeps its flag instead of being overwritten.
        posts.insertAll(Arrays.asList(post(101, "2024-05-20T09:30:00"), post(102, "2024-05-19T14:00:00")));

        assertEquals(1, posts.getFavorites().size());
        assertEquals(101, posts.getFavorites().get(0).getId());
        // The category ids come back as the same ordered list they were stored as.
        assertEquals(Arrays.asList(2, 350), posts.getFavorites().get(0).getCategories());
        assertEquals(1, posts.getNonFavorites().size());
        assertEquals(102, posts.getNonFavorites().get(0).getId());

        bookmark.setFav(false);
        // update, unlike insertAll, does change the flag.
        posts.update(bookmark);
        assertTrue(posts.getFavorites().isEmpty());
        assertFalse(posts.findById(101).isFav());
    }

    @Test
    public void tagQueriesRunOverTheTagTable() {
        Tag tag = new Tag();
        tag.setId(7);
        tag.setCount(3);
        tag.setLink("https://news.example/tag/photography/");
        tag.setName("Photography");
        TagDao tags = db.tagDao();
        tags.insertAll(Collections.singletonList(tag));

        assertEquals("Photography", tags.findByLink("https://news.example/tag/photography/").getName());
        // An unknown link yields null rather than throwing.
        assertNull(tags.findByLink("https://news.example/tag/none/"));
        assertEquals(7, tags.getIdByName("Photography"));
        assertEquals("Photography", tags.getNameById(7));
        // getAllNames returns an Rx stream, and blockingFirst takes its first value.
        assertEquals(Collections.singletonList("Photography"), tags.getAllNames().blockingFirst());
    }
}

/*
 * Shared helper for the post tests. fetch() starts a new process state and stores categories, tags
 * and a first page of posts. It then returns one post read from the API. open() launches a screen
 * with that post as the "post" extra, and tap() clicks a button and then lets the main looper run.
 * Call fetch() before open(), since fetch() resets the app state.
 */
package com.beltarex.beltarex.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.api.WordPressApi;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.model.Post;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a post the way the feed does, after storing what the splash stores. */
public final class Posts {
    /**
     * The API returns these fields for each post; fetch() uses the same list for the stored page
     * and for the single post.
     */
    private static final String FIELDS = "id,date,link,plain_title,plain_excerpt,format,categories,tags,"
            + "featured_image,featured_thumbnail,review,video,author_name,author";

    private Posts() {}

    public static Post fetch(long id) throws Exception {
        AppTestSupport.newProcess();
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        WordPressApi api = app.getApiService();
        AppDatabaseHolder database = AppDatabaseHolder.getDatabase(app);
        // Up to 100 categories and the first 100 tags are stored synchronously, by blocking on the
        // Rx result or executing the call directly.
        database.categoryDao().insertAll(api.getCategories("id,count,link,name", 100).blockingFirst());
        database.tagDao().insertAll(api.getTags("id,count,link,name", 100, 0).execute().body());
        // Stores ten posts from offset 0 with the same fields.
        database.postDao().insertAll(api.getPosts("350", null, FIELDS, 10, 0).blockingFirst());
        // The Retrofit body is returned as is, so an unsuccessful response gives null.
        return api.getPost(String.valueOf(id), FIELDS).execute().body();
    }

    /** Taps a button; ButterKnife's click debouncer (static) is re-enabled on the main looper. */
    public static void tap(View button) {
        button.performClick();
        // Runs the queued main-looper work so the debouncer's re-enable happens before the next
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> screen, Post post) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("post", post);
        // setup() runs create, start and resume and makes the view visible, so the screen is laid
        // out when returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}

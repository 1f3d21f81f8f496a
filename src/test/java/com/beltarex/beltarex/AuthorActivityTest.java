/*
 * Checks the author screen end to end against the StubServer. setUp resets the app, stores
 * categories and runs the authors download into the database. Each test then opens AuthorActivity
 * for an author ID and checks its header, post list and link buttons. Each button tap is followed
 * by reading the next started intent, so taps and checks must alternate.
 */
package com.beltarex.beltarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.service.AuthorsDownloader;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        PostLists.storeCategories();
        // handleIntent runs the service's work on the test thread instead of a worker thread.
        Robolectric.buildIntentService(AuthorsDownloader.class, new Intent()).create().handleIntent();
        // Author 3 being stored is taken as the sign that the download has finished writing.
        AppTestSupport.waitFor(() -> AppDatabaseHolder.getDatabase(RuntimeEnvironment.getApplication())
                .authorDao().findById(3) != null);
    }

    private AuthorActivity open(long id) {
        // The ID goes in as a long extra under "id".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAuthorTheirPostsAndTheirLinks() throws Exception {
        AuthorActivity activity = open(1L);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // The post list fills asynchronously, so the assertions wait for its first items.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("Maya Ortiz", ((TextView) activity.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("Covers phones and the people who build them.",
                ((TextView) activity.findViewById(R.id.text_view_description)).getText().toString());
        assertEquals(Arrays.asList("Pocket-size phones make a comeback", "Watch: a ten-minute tour of the new studio",
                "Interview: the team behind an open-source camera app", "What AI features actually matter in a phone",
                "A quiet update for tablet owners"), PostLists.titles(list));

        tap(activity, R.id.btn_website);
        assertEquals("https://maya.example", openedUrl(activity));
        tap(activity, R.id.btn_external);
        assertEquals("https://news.example/author/maya-ortiz/", openedUrl(activity));
        tap(activity, R.id.btn_email);
        // The email intent arrives wrapped in a chooser, so its ACTION_SENDTO intent sits in
        // EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"maya@site.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(activity, R.id.btn_back);
        assertTrue(activity.isFinishing());
        // Author 2 has no website, so the website button is hidden.
        assertEquals(View.GONE, open(2L).findViewById(R.id.btn_website).getVisibility());
    }

    /** ButterKnife's click listeners take one click per main-looper turn. */
    private static void tap(AuthorActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets the debouncer re-enable clicks before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String openedUrl(AuthorActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the intent from
        // the latest tap.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }
}

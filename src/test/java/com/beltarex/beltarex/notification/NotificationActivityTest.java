/*
 * Tests how NotificationActivity routes a view intent for a post link: to PostActivity with the
 * post it looks up, or, when open_in_browser is set, to a chooser for the same link. open() is
 * shared with the messaging-service tests, which use it to follow a notification tap.
 */
package com.beltarex.beltarex.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.preference.PreferenceManager;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.post.PostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    /**
     * A post link that the tests expect to resolve to post 101.
     */
    private static final String LINK = "https://site.example/post/pocket-size-phones-comeback/";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    @Test
    public void aPostLinkFromAnotherAppOpensThatPost() throws Exception {
        Intent opened = open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));

        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, ((Post) opened.getParcelableExtra("post")).getId());
    }

    @Test
    public void withOpenInBrowserSetAPostLinkOpensInATab() throws Exception {
        // commit writes synchronously, so the activity started next already sees open_in_browser.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("open_in_browser", true).commit();

        Intent opened = open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));

        assertEquals(Intent.ACTION_CHOOSER, opened.getAction());
        assertEquals(LINK, ((Intent) opened.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    /** Starts NotificationActivity with the intent and returns the next screen it starts. */
    static Intent open(Intent intent) throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // The activity starts its next screen only after an asynchronous step. peek leaves the
        // intent in place while polling, and getNextStartedActivity then takes it.
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}

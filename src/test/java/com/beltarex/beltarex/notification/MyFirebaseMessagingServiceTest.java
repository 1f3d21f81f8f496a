/*
 * Feeds data messages to the Firebase messaging service and checks the notification it posts and
 * where a tap on it leads. message() builds a RemoteMessage from alternating keys and values.
 * deliver() runs a new service on one message and expects exactly one posted notification.
 * openedByTap() follows the tap through NotificationActivity to the screen that activity starts
 * next. The data keys used are title, message, image, post and link.
 */
package com.beltarex.beltarex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.SplashActivity;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.post.VideoPostActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    @Test
    public void aPostMessageIsNotifiedWithItsPictureAndItsTapOpensThePost() throws Exception {
        // The image URL points at the test server, so the big picture is actually downloaded. Post
        // 103 is a video post, so the tap ends in VideoPostActivity.
        Notification notification = deliver("title", "New video", "message", "Take the tour",
                "image", AppTestSupport.server().baseUrl() + "images/post-3.png", "post", "103");

        assertEquals("New video", shadowOf(notification).getContentTitle());
        assertEquals("Take the tour", shadowOf(notification).getContentText());
        assertNotNull(shadowOf(notification).getBigPicture());
        Intent opened = openedByTap(notification);
        assertEquals(VideoPostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(103, ((Post) opened.getParcelableExtra("post")).getId());
    }

    @Test
    public void aYouTubeLinkOpensStraightInTheViewer() {
        // A YouTube link skips NotificationActivity: the pending intent is itself a view intent
        // for the link.
        Notification notification = deliver("title", "Live", "link", "https://www.youtube.com/watch?v=abc123XYZ");

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("https://www.youtube.com/watch?v=abc123XYZ", tap.getDataString());
    }

    @Test
    public void anotherLinkOpensInABrowserTabThroughNotificationActivity() throws Exception {
        // Any other link goes through NotificationActivity, which starts a chooser wrapping a view
        // intent for the link.
        Notification notification = deliver("title", "Deal", "link", "https://shop.example/deal");

        Intent opened = openedByTap(notification);
        assertEquals(Intent.ACTION_CHOOSER, opened.getAction());
        assertEquals("https://shop.example/deal", ((Intent) opened.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void withNeitherLinkNorPostTheTapOpensTheApp() throws Exception {
        // With only a title, the tap intent carries neither extra and NotificationActivity goes on
        // to the splash screen.
        Notification notification = deliver("title", "Hello");

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertFalse(tap.hasExtra("link") || tap.hasExtra("post"));
        assertEquals(SplashActivity.class.getName(), openedByTap(notification).getComponent().getClassName());
    }

    @Test
    public void aLaterMessageKeepsNeitherTheEarlierPictureNorItsPost() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("title", "New video", "image",
                AppTestSupport.server().baseUrl() + "images/post-3.png", "post", "103"));
        // The second message reaches the same service instance a simulated second later.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        service.onMessageReceived(message("title", "Phones", "post", "101"));

        // Two separate notifications must be posted. The later one must have no big picture, and
        // the earlier one's tap must still open post 103, so nothing from one message may carry
        // into the other.
        assertEquals(2, posted().size());
        for (Notification notification : posted()) {
            if ("Phones".equals(shadowOf(notification).getContentTitle())) assertNull(shadowOf(notification).getBigPicture());
            else assertEquals(103, ((Post) openedByTap(notification).getParcelableExtra("post")).getId());
        }
    }

    /**
     * Builds a new service for each call and fails the test unless exactly one notification is
     * posted.
     */
    private static Notification deliver(String... data) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message(data));
        List<Notification> posted = posted();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static RemoteMessage message(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("beltarex@fcm.googleapis.com");
        // Arguments are read in key, value pairs and must come in an even count, e.g. ("title",
        // "Hello") adds one entry.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        return message.build();
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification the shadow manager has recorded.
        return shadowOf(manager).getAllNotifications();
    }

    /** Starts what the notification's tap starts, and returns the screen it goes on to. */
    static Intent openedByTap(Notification notification) throws Exception {
        // Every tap here must target NotificationActivity; the saved intent is then replayed
        // through it by NotificationActivityTest.open.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        return NotificationActivityTest.open(tap);
    }
}

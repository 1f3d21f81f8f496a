/*
 * Drives the feedback form inside HomeActivity. setUp resets the app, runs the splash screen until
 * it finishes, starts HomeActivity with the intent the splash started, and opens the feedback item
 * in the navigation drawer. Tests fill the three boxes, submit, and then read what the StubServer
 * stored by reflecting into its private feedbacks map. Messages carry System.nanoTime() because
 * the server lives for the whole run, so each test finds only its own entry.
 */
package com.beltarex.beltarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltarex.beltarex.home.HomeActivity;
import com.beltarex.beltarex.home.HomeFragment;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/**
 * The tall screen lets the drawer's RecyclerView lay out enough rows, since openDrawerItem scans
 * only the rows that exist as child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FeedbackFragmentTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AppTestSupport.waitFor(splash::isFinishing);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        openDrawerItem("Give us feedback");
        // Idling runs the pending fragment change, so the form's views exist before a test looks
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openDrawerItem(String text) {
        RecyclerView drawerList = home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        for (int i = 0; i < drawerList.getChildCount(); i++) {
            TextView name = drawerList.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
            // Every row whose name equals the text is clicked; a name that is not laid out clicks
            // nothing.
            if (name != null && text.contentEquals(name.getText())) drawerList.getChildAt(i).performClick();
        }
    }

    @Test
    public void sendsTheFilledFormToTheServerAndClearsIt() throws Exception {
        fill("Ada", "ada@example.com", "Love the dark mode " + System.nanoTime());
        String message = box(R.id.message_box).getText().toString();

        home.findViewById(R.id.btn_submit).performClick();

        // A cleared message box marks that the server replied and the form was reset.
        AppTestSupport.waitFor(() -> box(R.id.message_box).getText().length() == 0);
        JsonElement stored = storedFeedback(message);
        assertEquals("Ada", stored.getAsJsonObject().get("name").getAsString());
        assertEquals("ada@example.com", stored.getAsJsonObject().get("contact").getAsString());
        assertEquals("", box(R.id.name_box).getText().toString());
        assertEquals("Thanks for submitting your valuable feedback to us...", ShadowToast.getTextOfLatestToast());
        // What the user wrote stays out of the system log, and the client's cache stays in the app's own folder.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg != null && log.msg.contains(message)));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "journal").exists());
        assertTrue(new File(home.getCacheDir(), "firebase/journal").exists());
    }

    @Test
    public void leavingTheScreenBeforeTheReplyIsHarmless() throws Exception {
        String message = "Sent on the way out " + System.nanoTime();
        fill("Ada", "ada@example.com", message);

        View submit = home.findViewById(R.id.btn_submit);
        submit.performClick();
        // Switching to the home item before the reply arrives removes the feedback screen while
        // the request is still in flight.
        openDrawerItem("TechNews - Home");
        home.getSupportFragmentManager().executePendingTransactions();

        // The reply re-enables the button first, then finds the screen gone.
        AppTestSupport.waitFor(submit::isEnabled);
        // After the reply, the container still holds HomeFragment, and the message was stored
        // anyway.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals("Ada", storedFeedback(message).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aBlankBoxKeepsTheFormAndSendsNothing() throws Exception {
        String message = "Blank contact " + System.nanoTime();
        // A contact of only spaces counts as blank.
        fill("Ada", "   ", message);

        home.findViewById(R.id.btn_submit).performClick();

        AppTestSupport.waitFor(() -> "Please fill in the boxes...".equals(ShadowToast.getTextOfLatestToast()));
        // The form is left filled and the button enabled, so the user can correct the entry.
        assertEquals(message, box(R.id.message_box).getText().toString());
        assertTrue(home.findViewById(R.id.btn_submit).isEnabled());
        // A null from storedFeedback means no stored entry carries this message.
        assertEquals(null, storedFeedback(message));
    }

    private void fill(String name, String contact, String message) {
        box(R.id.name_box).setText(name);
        box(R.id.contact_box).setText(contact);
        box(R.id.message_box).setText(message);
    }

    private EditText box(int id) {
        return home.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static JsonElement storedFeedback(String message) throws Exception {
        // The feedbacks map is private to StubServer, so it is read through reflection; its values
        // are JSON objects with name, contact and message fields.
        Field field = StubServer.class.getDeclaredField("feedbacks");
        field.setAccessible(true);
        for (JsonElement feedback : ((Map<String, JsonElement>) field.get(AppTestSupport.server())).values()) {
            if (message.equals(feedback.getAsJsonObject().get("message").getAsString())) return feedback;
        }
        return null;
    }
}

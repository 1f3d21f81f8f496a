/*
 * Walks the app's screens under Robolectric against a StubServer serving stubs/data, from the
 * launcher activity through each activity the previous one starts. For each screen it drains
 * started services and advances the main looper in 100 ms rounds, for up to 50 rounds, until the
 * screen starts another activity. Then show() prints the visible texts through printTexts() and
 * writes a PNG. A screen that starts nothing but has the hamburger view is clicked once and shown
 * again with its menu. The walk ends at a screen that starts nothing, or at an intent with no
 * explicit component.
 */
package com.beltarex.beltarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start, not a test: launches the app as Android would, under Robolectric (its host here),
 * against the stand-in server in stubs/. It starts the manifest's launcher activity, runs the
 * services and activities that the app starts next, lets their loads finish, prints the texts that
 * each screen shows and saves a screenshot of each under target/screens/. It asserts nothing.
 * Run it with: mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server's URLs are set as system properties before any activity is built, so code
        // that reads them during launch already sees this server.
        StubServer server = StubServer.start(new File("stubs/data"));
        System.setProperty("beltarex.wordpress.url", server.wordPressUrl());
        System.setProperty("beltarex.firebase.url", server.firebaseUrl());
        System.out.println("Stand-in server: " + server.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity; the loop then never runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        while (next != null) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so its views are attached before they are read.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Lets the screen's loads finish, or until it opens the next screen.
            next = null;
            for (long waited = 0; waited < 5000 && next == null; waited += 100) {
                // Services run on every round because a screen may start them while it loads.
                runServices(app);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // idleFor only runs main-looper tasks on the simulated clock; the real sleep gives
                // background threads time to post their results.
                Thread.sleep(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            show(activity, screens, activity.getClass().getSimpleName());
            // On the home screen, a tap on the hamburger opens the guillotine's category menu.
            View hamburger = activity.findViewById(R.id.content_hamburger);
            // The click happens only on a screen that started nothing, so a screen that is being
            // left is never tapped.
            if (next == null && hamburger != null) {
                hamburger.performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                show(activity, screens, activity.getClass().getSimpleName() + "-menu");
            }
            if (next != null && next.getComponent() == null) next = null;
        }
        server.stop();
    }

    /** Runs the services that the app started, as Android would. */
    private static void runServices(android.app.Application app) throws Exception {
        Intent intent;
        // This drains the queue, so a service started while an earlier one runs here is picked up
        // by the same loop.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            Class<?> type = Class.forName(component.getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                // An IntentService's work runs synchronously on this thread through handleIntent;
                // other services get one start command with flags 0 and startId 1.
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create()
                        .handleIntent();
            } else {
                Robolectric.buildService(type.asSubclass(Service.class), intent).create()
                        .startCommand(0, 1);
            }
        }
    }

    private static void show(Activity activity, File screens, String name) throws Exception {
        System.out.println("== " + name + " ==");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Bitmap.createBitmap rejects a zero size, so a window that was never laid out still gives
        // a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}

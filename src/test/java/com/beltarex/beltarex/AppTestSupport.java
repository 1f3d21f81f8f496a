/*
 * Gives each Robolectric test a fresh app state. The StubServer is started once per JVM and its
 * URLs are published as system properties. newProcess resets the app's static singletons through
 * reflection before each test. waitFor lets asynchronous work finish by pumping the main looper.
 * Tests call newProcess first, which also makes sure the server is running.
 */
package com.beltarex.beltarex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltarex.beltarex.api.FirebaseClient;
import com.beltarex.beltarex.api.WordPressClient;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.links.DrawerItems;
import com.bumptech.glide.Glide;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test support: the stand-in server, started once for the run, and a new app process for each test.
 */
public final class AppTestSupport {
    /**
     * Shared by all tests in the run; stays null until the first call to server().
     */
    private static StubServer server;

    private AppTestSupport() {}

    /** Starts the stand-in server once and points the app's base URLs at it. */
    public static synchronized StubServer server() {
        // The synchronized method with this null check starts at most one server, even when called
        // from several threads.
        if (server == null) {
            try {
                // The stubs folder is resolved against the test run's working directory.
                server = StubServer.start(new File("stubs/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("beltarex.wordpress.url", server.wordPressUrl());
            System.setProperty("beltarex.firebase.url", server.firebaseUrl());
        }
        return server;
    }

    /**
     * Call from @Before: the server runs, and the singletons that a real process would build anew
     * (the database, the Retrofit clients, the drawer's social items, Glide) are forgotten, since
     * Robolectric keeps static fields from one test to the next.
     */
    public static void newProcess() throws Exception {
        server();
        // clear hands back the old instance, so its open database can be closed before a new one
        // is built.
        AppDatabaseHolder database = (AppDatabaseHolder) clear(AppDatabaseHolder.class, "instance");
        if (database != null) database.close();
        clear(WordPressClient.class, "instance");
        clear(FirebaseClient.class, "httpClient");
        clear(FirebaseClient.class, "firebaseClient");
        clear(DrawerItems.class, "items");
        // Glide too: a load cut off at the end of the last test would hold this test's load of the
        // same image. The old instance is not shut down, for the last test's views still use it.
        clear(Glide.class, "glide");
        // ButterKnife's click debouncer is static and re-enabled only on the main looper.
        set(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds, while network and paging threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s named in the failure message.
        for (int i = 0; i < 200; i++) {
            // Idling first runs callbacks that background threads have posted, so the condition
            // sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    private static Object clear(Class<?> type, String name) throws Exception {
        return set(type, name, null);
    }

    /** Sets a static field of the app, as a new process or a test's own setting would; returns the old value. */
    public static Object set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // get(null) and set(null, ...) work only for static fields.
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }
}

/*
 * Robolectric tests for ShareTabLauncher.launchShareTab. When no Custom Tabs browser is installed,
 * it opens a page through the system chooser; when one is, it opens the page in a custom tab with
 * share actions. The second test registers such a browser on the package manager shadow and checks
 * the tab intent's extras. It then fires the tab's pending intents through pressInTab and checks
 * what they start.
 */
package com.beltarex.beltarex.chrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareTabLauncherTest {
    private static final Uri PAGE = Uri.parse("https://news.example/post/weekly-roundup-19/");
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void withoutACustomTabsBrowserThePageOpensThroughTheChooser() {
        // No Custom Tabs service is registered here, so the launcher falls back to a chooser that
        // wraps a view intent for the page.
        ShareTabLauncher.launchShareTab(activity, PAGE);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(PAGE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void aCustomTabsBrowserOpensThePageWithShareActionsThatShareItsUrl() throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");
        // Registers a browser activity that views http links and a service answering the Custom
        // Tabs service action.
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        ComponentName tabs = new ComponentName("com.android.chrome", "org.chromium.chrome.browser.customtabs.CustomTabsConnectionService");
        packages.addServiceIfNotPresent(tabs);
        packages.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        ShareTabLauncher.launchShareTab(activity, PAGE);

        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals(PAGE, tab.getData());
        // The session extra makes the intent a custom tab, and the keep-alive intent names this
        // app's KeepAliveService.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        Intent keepAlive = tab.getParcelableExtra("android.support.customtabs.extra.KEEP_ALIVE");
        assertEquals(new ComponentName(app, KeepAliveService.class), keepAlive.getComponent());
        ArrayList<Bundle> menu = tab.getParcelableArrayListExtra(CustomTabsIntent.EXTRA_MENU_ITEMS);
        // The first menu item's pending intent must send plain text, the page URL, to one
        // messaging package.
        assertEquals("Share to WhatsApp", menu.get(0).getString(CustomTabsIntent.KEY_MENU_ITEM_TITLE));

        Intent whatsApp = pressInTab((PendingIntent) menu.get(0).getParcelable(CustomTabsIntent.KEY_PENDING_INTENT));
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(PAGE.toString(), whatsApp.getStringExtra(Intent.EXTRA_TEXT));

        // The toolbar action button opens a chooser whose inner intent shares the same URL as
        // text.
        Bundle shareButton = tab.getBundleExtra(CustomTabsIntent.EXTRA_ACTION_BUTTON_BUNDLE);
        Intent share = pressInTab((PendingIntent) shareButton.getParcelable(CustomTabsIntent.KEY_PENDING_INTENT));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(PAGE.toString(), ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Sends the action as the browser does, with the page's URL filled in, and returns what it starts. */
    private Intent pressInTab(PendingIntent action) throws Exception {
        // The fill-in intent's only content is PAGE as data, so the EXTRA_TEXT checks pass only
        // because the URL is taken from that data.
        action.send(app, 0, new Intent().setData(PAGE));
        shadowOf(Looper.getMainLooper()).idle();
        // The start is read from the application shadow, since the pending intent is not started
        // from the test's activity.
        return shadowOf(app).getNextStartedActivity();
    }
}

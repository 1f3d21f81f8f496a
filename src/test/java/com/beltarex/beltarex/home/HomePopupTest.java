/*
 * Tests when home shows the popup dialog described by the server's app data, and where the drawer
 * header image comes from. setUp starts from newProcess, runs the splash until it finishes and
 * keeps the intent it started, so a test can launch home more than once with the same intent.
 * Shown popups are counted from Robolectric's record of shown dialogs. The popup load time in the
 * app's settings and the app-data table show whether a popup was loaded and what the server sent.
 */
package com.beltarex.beltarex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.PopUpDialog;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.SplashActivity;
import com.beltarex.beltarex.api.FirebaseClient;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.model.AppData;

import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {
    private Application app;
    /**
     * Holder whose appDataDao the tests seed before home starts and read afterwards.
     */
    private AppDatabaseHolder database;
    private Intent homeIntent;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        database = AppDatabaseHolder.getDatabase(app);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AppTestSupport.waitFor(splash::isFinishing);
        homeIntent = shadowOf(splash).getNextStartedActivity();
    }

    private HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
    }

    /**
     * Counts every PopUpDialog shown during the test, including dismissed ones, so a second show
     * on a later start raises the count.
     */
    private static long popupsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PopUpDialog).count();
    }

    @Test
    public void duePopupIsShownOnceADayAndTheDrawerHeaderComesFromTheServer() throws Exception {
        startHome();

        // The popup appears only after the server answers, so the test polls for it.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopUpDialog);
        PopUpDialog popup = (PopUpDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Welcome to the test site", ((TextView) popup.findViewById(R.id.text_view_title)).getText().toString());
        // A positive load time records that the popup was shown; it is what keeps the second start
        // below from showing it again.
        assertTrue(((AppController) app).getSettings().getPopupLoadTime() > 0);
        // The stored drawer header URL is built from the test server's base URL.
        assertEquals(AppTestSupport.server().baseUrl() + "images/drawer-header.png",
                database.appDataDao().getAppData().getDrawerHeader());

        // A second home start loads the header from the stored URL. Comparing aspect ratios, 64:40
        // against the bundled 96:64, tells the downloaded image from the default one even after
        // scaling.
        ImageView header = startHome().findViewById(R.id.image_view_drawer);
        AppTestSupport.waitFor(() -> header.getDrawable() instanceof BitmapDrawable);
        Bitmap image = ((BitmapDrawable) header.getDrawable()).getBitmap();
        // drawer-header.png is 64 x 40; the bundled background is 96 x 64
        assertEquals(64 * image.getHeight(), 40 * image.getWidth());
        // Still exactly one popup after two starts.
        assertEquals(1, popupsShown());
    }

    /**
     * Seeds the table with app data whose popup is switched on and has content but has no drawer
     * header, so a non-null header later shows that the server's answer has replaced it.
     */
    private void storePopup() {
        AppData stored = new AppData();
        stored.setPopupData(new AppData.PopupData());
        stored.getPopupData().setShow(true);
        stored.getPopupData().setContent("<p>Stored</p>");
        database.appDataDao().insert(stored);
    }

    @Test
    public void aDueStartWithStoredAppDataShowsOnePopup() throws Exception {
        storePopup();

        startHome();
        AppTestSupport.waitFor(() -> database.appDataDao().getAppData().getDrawerHeader() != null);

        // The stored data and the fresh data both carry a popup, yet exactly one is shown.
        assertEquals(1, popupsShown());
    }

    @Test
    public void appDataThatArrivesWhileHomeIsAwayShowsItsPopupWhenHomeResumes() throws Exception {
        // A slow network: the Firebase answer is held until Home has gone to the background.
        CountDownLatch slowNetwork = new CountDownLatch(1);
        // Replaces FirebaseClient's http client with one whose interceptor blocks every request on
        // the latch, so the app-data answer cannot arrive until the test releases it.
        AppTestSupport.set(FirebaseClient.class, "httpClient", new OkHttpClient.Builder().addInterceptor(chain -> {
            try {
                slowNetwork.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            return chain.proceed(chain.request());
        }).build());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        // Home goes to the background before the latch opens, so the data lands while home is
        // stopped.
        home.pause().stop();
        slowNetwork.countDown();
        AppTestSupport.waitFor(() -> database.appDataDao().getAppData() != null);
        // Nothing may be shown while home is away, and the load time stays 0, so the popup is
        // still due.
        assertEquals(0, popupsShown());
        assertEquals(0, ((AppController) app).getSettings().getPopupLoadTime());

        // Bringing home back to the foreground must show the held popup exactly once and record
        // the load time.
        home.restart().start().resume();

        assertEquals(1, popupsShown());
        assertTrue(((AppController) app).getSettings().getPopupLoadTime() > 0);
    }

    @Test
    public void popupSwitchedOffIsNeitherLoadedNorShown() throws Exception {
        // "Never" in the popup_dialog preference switches the popup off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("popup_dialog", "Never").commit();
        storePopup();

        startHome();
        // There is no event to wait for, so the condition simply lets waitFor poll 20 times,
        // giving any background load a chance to run.
        int[] ticks = {0};
        AppTestSupport.waitFor(() -> ++ticks[0] == 20);

        assertEquals(0, popupsShown());
        // The header is still null, so the stored row was not replaced by a load from the server.
        assertEquals(null, database.appDataDao().getAppData().getDrawerHeader());
    }
}

/*
 * Robolectric tests for HomeActivity's navigation: the drawer, the guillotine menu behind the
 * hamburger, back handling, the product finder, the update dialog and the day/night switch. setUp
 * starts Home through HomeFragmentTest.startHome. dayMode resets the default night mode after each
 * test, because the switch changes that process-wide setting. The helpers open the drawer by its
 * Menu description and click the list row that carries a given label. openedPage unwraps the
 * chooser used for pages opened outside the app.
 */
package com.beltarex.beltarex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.FeedbackFragment;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.TagsFragment;
import com.beltarex.beltarex.bookmarks.BookmarksFragment;
import com.beltarex.beltarex.post.CategoryPostsActivity;
import com.beltarex.beltarex.search.SearchFragment;
import com.beltarex.beltarex.settings.SettingsActivity;
import com.github.javiersantos.appupdater.AppUpdater;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        controller = HomeFragmentTest.startHome();
        home = controller.get();
    }

    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Idles, then runs the frames that move the drawer, as drawing would. */
    private void idle() {
        DrawerLayout drawer = home.findViewById(R.id.material_drawer_layout);
        // 40 steps of 20 ms advance the clock by 800 ms, and computeScroll runs after each step to
        // move the drawer's slide, since nothing draws in the test.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private void openDrawer() {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches content descriptions that contain Menu, ignoring case; the
        // first view found is clicked.
        home.getWindow().getDecorView().findViewsWithText(found, "Menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle();
    }

    private boolean drawerOpen() {
        // The drawer opens from the end edge, so that gravity is the one checked.
        return ((DrawerLayout) home.findViewById(R.id.material_drawer_layout)).isDrawerOpen(Gravity.END);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void click(RecyclerView list, int labelId, String label) {
        // Each row is scrolled into view and bound before its label is read, and rows without that
        // label view are skipped. The method stops at the first match and fails the test when none
        // matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView text = row.findViewById(labelId);
            if (text != null && label.contentEquals(text.getText())) {
                row.performClick();
                idle();
                return;
            }
        }
        fail(label + " not listed");
    }

    private void clickDrawerItem(String label) {
        click(home.findViewById(R.id.material_drawer_recycler_view), R.id.material_drawer_name, label);
    }

    private Intent openedPage() {
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Pages outside the app open through a chooser; its inner intent is returned for the
        // caller to check.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void theUpdateDialogsButtonOpensTheStoreListing() throws Exception {
        // updateDialog is private, so reflection reaches the AppUpdater, and its click listener is
        // run directly as if the update button were pressed.
        Field field = HomeActivity.class.getDeclaredField("updateDialog");
        field.setAccessible(true);
        AppUpdater updater = (AppUpdater) field.get(home);

        updater.updateClickListener.onClick(null, 0);

        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_ID", openedPage().getDataString());
    }

    @Test
    public void drawerItemsShowTheirSections() {
        openDrawer();
        assertTrue(drawerOpen());
        // Each label is paired with the fragment it must put in the container. Every click also
        // closes the drawer, as the check after the loop shows.
        Object[][] sections = {{"Bookmarks", BookmarksFragment.class}, {"Tags", TagsFragment.class},
                {"Search", SearchFragment.class}, {"Give us feedback", FeedbackFragment.class},
                {"TechNews - Home", HomeFragment.class}};
        for (Object[] section : sections) {
            openDrawer();
            clickDrawerItem((String) section[0]);
            assertEquals(section[1], shown().getClass());
        }
        assertFalse(drawerOpen());
    }

    @Test
    public void drawerOpensSettingsSharingSocialLinksAndTheSite() {
        openDrawer();
        clickDrawerItem("Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        openDrawer();
        clickDrawerItem("Share to friends");
        // Without storage permission, sharing first asks for it in a dialog; once the permission
        // is granted, the second click shares.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("Permission Required", title.getText().toString());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openDrawer();
        clickDrawerItem("Share to friends");
        Intent share = openedPage();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download the Newsreel App now"));

        openDrawer();
        // Let's Connect expands a sub-list inside the open drawer, so the social link is clicked
        // without reopening the drawer. That link opens in the network's own package.
        clickDrawerItem("Let's Connect");
        clickDrawerItem("Instagram");
        Intent instagram = shadowOf(home).getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("https://instagram.com/_u/theexamplecompany", instagram.getDataString());

        openDrawer();
        // Videos is a category entry, opened as category 4 in CategoryPostsActivity.
        clickDrawerItem("Videos");
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryPostsActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(4, category.getIntExtra("category_id", 0));

        openDrawer();
        // The sticky footer opens the site through a chooser and closes the drawer.
        home.findViewById(R.id.material_drawer_sticky_footer).performClick();
        idle();
        assertEquals("https://news.example", openedPage().getDataString());
        assertFalse(drawerOpen());
    }

    @Test
    public void backClosesGuillotineThenDrawerThenReturnsHome() {
        openDrawer();
        clickDrawerItem("Tags");
        home.findViewById(R.id.content_hamburger).performClick();
        idle();
        View guillotine = home.findViewById(R.id.gullotine_recycler_view);
        assertTrue(guillotine.isShown());
        openDrawer();

        // Back undoes the most recent layer first: the guillotine, then the drawer, then the Tags
        // section returns to Home, and only after that does the activity finish.
        home.onBackPressed();
        idle();
        assertFalse(guillotine.isShown());
        assertTrue(drawerOpen());

        home.onBackPressed();
        idle();
        assertFalse(drawerOpen());
        assertEquals(TagsFragment.class, shown().getClass());

        home.onBackPressed();
        idle();
        assertEquals(HomeFragment.class, shown().getClass());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void guillotineListsCategoriesAndOpensTheirPosts() {
        home.findViewById(R.id.content_hamburger).performClick();
        idle();
        RecyclerView grid = home.findViewById(R.id.gullotine_recycler_view);
        // The grid shows the four stored categories; Reviews is category 3.
        assertEquals(4, grid.getAdapter().getItemCount());

        click(grid, R.id.text_view, "Reviews");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryPostsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("category_id", 0));
        assertEquals("Reviews", intent.getStringExtra("category_name"));
    }

    @Test
    public void productFinderOpensStorePages() {
        home.findViewById(R.id.content_hamburger).performClick();
        idle();
        home.findViewById(R.id.btn_product_finder).performClick();
        idle();
        Dialog finder = ShadowDialog.getLatestDialog();
        assertTrue(finder instanceof ProductFinderDialog);
        // The dialog is not as narrow as its close image: its buttons take most of the screen's width.
        assertTrue(finder.findViewById(R.id.btn_categories).getWidth() > home.getWindow().getDecorView().getWidth() / 2);

        // The brands button opens the store's brand page through a chooser.
        finder.findViewById(R.id.btn_brands).performClick();

        assertEquals("https://store.example/product-brands", openedPage().getDataString());
    }

    @Test
    public void dayNightSwitchSavesTheChoiceAndRecreatesInNightMode() {
        openDrawer();
        home.findViewById(R.id.day_night_switch).performClick();
        idle();

        assertTrue(((AppController) home.getApplication()).getSettings().isNightMode());
        // The switch saves night mode and recreates the activity, so the controller now holds a
        // new instance whose configuration carries the night flag.
        HomeActivity recreated = controller.get();
        assertNotSame(home, recreated);
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                recreated.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The recreated switch stands at night, so a click turns day back on.
        recreated.findViewById(R.id.day_night_switch).performClick();
        // Settings are read from the application, which both instances share.
        assertFalse(((AppController) home.getApplication()).getSettings().isNightMode());
    }
}

/*
 * Drives the home screen end to end under Robolectric. Each test starts from newProcess, runs the
 * splash screen until it finishes loading from the test server, and launches home with the intent
 * the splash built. setUp then waits until the post list holds 14 rows, so every test begins on a
 * fully loaded list. Rows are reached through row(), which scrolls before asking for a view
 * holder. The tests cover the slider and its dots, what a tap or long press on a row does, and
 * what a refresh does to the slider.
 */
package com.beltarex.beltarex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.SplashActivity;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.post.PostActivity;
import com.beltarex.beltarex.post.Posts;
import com.beltarex.beltarex.post.VideoPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Both fields are set again in setUp for each test; list is the recycler view that row()
     * scrolls and reads.
     */
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Called before any activity is built, so the splash and home start from the state
        // newProcess prepares.
        AppTestSupport.newProcess();
        home = startHome().get();
        list = home.findViewById(R.id.recycler_view);
        // 14 is the full first load that the assertions below rely on, e.g. row(13) is the last
        // title. Polling the count, rather than idling once, lets the asynchronous load finish.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);
    }

    /** Runs the splash against the server and starts home with the intent the splash built. */
    static ActivityController<HomeActivity> startHome() throws Exception {
        // setupActivity takes the splash through create, start and resume. The splash then loads
        // and finishes on its own, so the test polls isFinishing before it reads the intent the
        // splash started.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AppTestSupport.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Home is built from exactly this intent, so the extras the splash packed are what home
        // receives.
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /**
     * A RecyclerView only binds holders for positions on screen. Scrolling and then draining the
     * main looper makes the holder for an off-screen row such as 13 exist before it is asked for.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the resource id the dot's drawable was created from, so active and inactive dots can
     * be told apart without comparing images.
     */
    private static int dot(LinearLayout dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsLatestPostsPageByPageUnderSliderOfCachedPosts() {
        // The loading spinner must be hidden once the list has loaded.
        assertEquals(View.GONE, home.findViewById(R.id.spin_kit_list).getVisibility());
        assertEquals("Pocket-size phones make a comeback",
                ((TextView) row(0).findViewById(R.id.text_view_title)).getText().toString());
        assertEquals("Laptop batteries: myths and facts",
                ((TextView) row(13).findViewById(R.id.text_view_title)).getText().toString());
        ViewPager slider = home.findViewById(R.id.view_pager);
        LinearLayout dots = home.findViewById(R.id.slider_dots);
        // Three slider pages with one dot per page.
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Moving to the last page and idling lets the page-change handling repaint the dots: dot 0
        // turns inactive and dot 2 active.
        slider.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.non_active_dot, dot(dots, 0));
        assertEquals(R.drawable.active_dot, dot(dots, 2));
    }

    @Test
    public void tapOpensThePostOrTheVideoPost() {
        // Row 0 is post 101, a plain post, and row 2 is post 103, which opens the video screen.
        // The id is read from the Post parcelable in the "post" extra.
        row(0).performClick();
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(101, ((Post) post.getParcelableExtra("post")).getId());

        row(2).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPostActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(103, ((Post) video.getParcelableExtra("post")).getId());
    }

    @Test
    public void tapOpensThePageInATabWhenOpenInBrowserIsSet() {
        // commit writes synchronously, so the click below already sees open_in_browser.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("open_in_browser", true).commit();

        row(0).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        // With the preference set, the tap starts a chooser that wraps a view intent for the
        // post's AMP page instead of starting PostActivity.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://news.example/amp/post/pocket-size-phones-comeback/", page.getDataString());
    }

    @Test
    public void longPressPlaysTheRowAnimation() {
        View row = row(1);
        // The long press starts a scale animation on the row. The loop steps the main looper one
        // task at a time and records the smallest scaleX it sees.
        row.performLongClick();

        float smallest = 1f;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            smallest = Math.min(smallest, row.getScaleX());
        }
        // The row must dip to about 0.95, end back at exactly 1, and its holder must be recyclable
        // again afterwards.
        assertEquals(0.95f, smallest, 0.005f);
        assertEquals(1f, row.getScaleX(), 0f);
        assertTrue(list.findViewHolderForAdapterPosition(1).isRecyclable());

        // A change without the payload takes the default animation, which ends too.
        list.getAdapter().notifyItemChanged(1);
        // A simulated second is long enough for the default item animator to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.findViewHolderForAdapterPosition(1).isRecyclable());
        assertFalse(list.getItemAnimator().isRunning());
    }

    @Test
    public void afterARefreshEverySliderPageOpensThePostItShows() {
        // Opens post 101 and taps its bookmark button, so the cached posts behind the slider
        // change before the refresh.
        row(0).performClick();
        Intent first = shadowOf(home).getNextStartedActivity();
        Posts.tap(Robolectric.buildActivity(PostActivity.class, first).setup().get().findViewById(R.id.btn_bookmark));

        ((HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.container)).refresh();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager slider = home.findViewById(R.id.view_pager);
        // After the refresh the slider holds two pages. Each created page, when clicked, must
        // start the post whose title that page shows, so a stale mapping from page to post fails
        // here.
        assertEquals(2, slider.getAdapter().getCount());
        for (int i = 0; i < slider.getChildCount(); i++) {
            View page = slider.getChildAt(i);
            page.performClick();
            Post opened = shadowOf(home).getNextStartedActivity().getParcelableExtra("post");
            assertEquals(opened.getTitle(), ((TextView) page.findViewById(R.id.text_view)).getText().toString());
        }
    }
}

/*
 * Robolectric tests for bookmarks. The button in PostActivity sets the stored fav flag, and Home's
 * Bookmarks section lists, opens and deletes bookmarked posts. Posts supplies post 101 and the
 * PostActivity built on it. dao reads the post table directly, so checks are made against what is
 * stored rather than what is shown.
 */
package com.beltarex.beltarex.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarex.beltarex.R;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.PostDao;
import com.beltarex.beltarex.home.HomeActivity;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.post.PostActivity;
import com.beltarex.beltarex.post.Posts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void aBookmarkedPostIsListedOpensAndIsDeleted() throws Exception {
        Posts.tap(Posts.open(PostActivity.class, Posts.fetch(101)).findViewById(R.id.btn_bookmark));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // find walks the whole window for the Bookmarks label; climbing the parents up to the
        // RecyclerView's direct child gives the clickable row.
        View item = find(home.getWindow().getDecorView(), "Bookmarks");
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand, so its rows exist as children before
        // getChildAt(0) is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        View row = list.getChildAt(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Pocket-size phones make a comeback", ((TextView) row.findViewById(R.id.text_view_title)).getText().toString());
        // With one bookmark listed, the empty-state view is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.no_bookmarks_view).getVisibility());

        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, ((Post) next.getParcelableExtra("post")).getId());

        // Deleting the last bookmark clears the fav flag in the table and brings the empty-state
        // view back.
        Posts.tap(row.findViewById(R.id.btn_delete));
        assertEquals(0, dao().getFavorites().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_bookmarks_view).getVisibility());
    }

    @Test
    public void theBookmarkButtonTogglesFromTheStoredState() throws Exception {
        Post post = Posts.fetch(101);
        View button = Posts.open(PostActivity.class, post).findViewById(R.id.btn_bookmark);

        // Each tap flips the stored flag: on, off, then on again.
        Posts.tap(button);
        assertTrue(dao().findById(101).isFav());
        Posts.tap(button);
        assertFalse(dao().findById(101).isFav());
        Posts.tap(button);
        assertTrue(dao().findById(101).isFav());
        // A new PostActivity on the same Post object still turns the flag off, so the button's
        // starting state comes from the stored row.
        Posts.tap(Posts.open(PostActivity.class, post).findViewById(R.id.btn_bookmark));
        assertFalse(dao().findById(101).isFav());
    }

    private static PostDao dao() {
        return AppDatabaseHolder.getDatabase(RuntimeEnvironment.getApplication()).postDao();
    }

    /**
     * Depth-first search from view for a TextView whose text equals text exactly; it returns the
     * first match in child order, or null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

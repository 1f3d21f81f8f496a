/*
 * Tests the category screen, opened either with category_id and category_name extras or with a
 * category web link. setUp starts from newProcess and then stores the categories, so a link can be
 * matched to a stored category by its path. Each test waits until the list has rows, then checks
 * the header text and the listed titles in order.
 */
package com.beltarex.beltarex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.PostLists;
import com.beltarex.beltarex.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryPostsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        // Runs after newProcess, so the stored categories are in place when the activity starts.
        PostLists.storeCategories();
    }

    @Test
    public void fromExtrasListsTheCategorysPostsAndBackLeaves() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryPostsActivity.class)
                .putExtra("category_id", 3).putExtra("category_name", "Reviews");
        CategoryPostsActivity activity = Robolectric.buildActivity(CategoryPostsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // Posts load asynchronously, so the test waits for the first rows. The titles are then
        // compared in order and must be only category 3's posts.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("Reviews", ((TextView) activity.findViewById(R.id.text_view_category)).getText().toString());
        assertEquals(Arrays.asList("Hands-on review: the Aurora X2 laptop", "Five games worth playing this month",
                "Budget earbuds compared", "Laptop batteries: myths and facts"), PostLists.titles(list));
        // The back button must finish the activity.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCategoryLinkIsMatchedAgainstTheStoredCategories() throws Exception {
        // No extras here: the activity must take "videos" from the link's path and find the stored
        // category named Videos.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/category/videos/"));
        CategoryPostsActivity activity = Robolectric.buildActivity(CategoryPostsActivity.class, link).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("Videos", ((TextView) activity.findViewById(R.id.text_view_category)).getText().toString());
        assertEquals(Arrays.asList("Watch: a ten-minute tour of the new studio"), PostLists.titles(list));
    }
}

/*
 * Robolectric tests for TagPostsActivity, which is opened either with tag_id and tag_name extras
 * or from a view link whose URL is looked up among the stored tags. setUp stores the categories
 * first, because the post lists need them. Each test waits until the adapter holds rows before
 * reading titles.
 */
package com.beltarex.beltarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.service.TagsDownloader;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagPostsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        PostLists.storeCategories();
    }

    @Test
    public void fromExtrasListsTheTagsPostsAndBackLeaves() throws Exception {
        // The extras give both id and name, so no tag table is needed; the heading shows the name
        // with a # in front.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagPostsActivity.class)
                .putExtra("tag_id", 3).putExtra("tag_name", "Laptops");
        TagPostsActivity activity = Robolectric.buildActivity(TagPostsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("#Laptops", ((TextView) activity.findViewById(R.id.text_view_tag)).getText().toString());
        assertEquals(Arrays.asList("Hands-on review: the Aurora X2 laptop", "Laptop batteries: myths and facts"),
                PostLists.titles(list));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTagLinkIsMatchedAgainstTheStoredTags() throws Exception {
        // Runs the tag download in-process and waits for all 110 tags, so that the link below can
        // be matched by its URL.
        Robolectric.buildIntentService(TagsDownloader.class, new Intent()).create().handleIntent();
        AppTestSupport.waitFor(() -> AppDatabaseHolder.getDatabase(RuntimeEnvironment.getApplication())
                .tagDao().getAll().size() == 110);
        // A view intent carries only the tag page's URL; the activity resolves it to an id and a
        // name from the tag table.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/tag/gaming/"));
        TagPostsActivity activity = Robolectric.buildActivity(TagPostsActivity.class, link).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals("#Gaming", ((TextView) activity.findViewById(R.id.text_view_tag)).getText().toString());
        assertEquals(Arrays.asList("Five games worth playing this month"), PostLists.titles(list));
    }

    @Test
    public void anUnknownTagLinkCloses() {
        // No tags are downloaded in this test, so the link matches nothing and the activity is
        // already finishing once setup returns.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example/tag/nothing/"));

        TagPostsActivity activity = Robolectric.buildActivity(TagPostsActivity.class, link).setup().get();

        assertTrue(activity.isFinishing());
    }
}

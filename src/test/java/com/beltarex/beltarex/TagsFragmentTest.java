/*
 * Robolectric tests for TagsFragment, hosted in a plain AppCompatActivity. setUp adds the fragment
 * before the tags exist and then stores them. It waits first for the table to reach 110 tags and
 * then for the TagGroup to show as many. Both waits are needed, because the table being full does
 * not mean the group has been refilled.
 */
package com.beltarex.beltarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.service.TagsDownloader;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TagsFragmentTest {
    private AppCompatActivity home;
    private TagGroup tagGroup;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, TagsFragment.newInstance()).commitNow();
        tagGroup = home.findViewById(R.id.tag_group);
        // The first start's background download stores the tags while the list is open.
        Robolectric.buildIntentService(TagsDownloader.class, new Intent()).create().handleIntent();
        AppTestSupport.waitFor(() -> AppDatabaseHolder.getDatabase(home).tagDao().getAll().size() == 110);
        AppTestSupport.waitFor(() -> tagGroup.getTags().length >= 110);
    }

    @Test
    public void listsStoredTagsAndATapOpensThatTagsPosts() {
        assertEquals(110, tagGroup.getTags().length);
        // The third chip is Laptops, id 3, in the stored tag order; clicking it starts
        // TagPostsActivity with both extras.
        tagGroup.getChildAt(2).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TagPostsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Laptops", next.getStringExtra("tag_name"));
        assertEquals(3, next.getIntExtra("tag_id", 0));
    }

    @Test
    public void typingFiltersCaseInsensitivelyAndClearingRestoresAll() throws Exception {
        EditText editText = home.findViewById(R.id.edit_text);

        // Upper-case PHO matches Smartphones and Photography, so the filter ignores case and keeps
        // the stored order.
        editText.setText("PHO");
        AppTestSupport.waitFor(() -> tagGroup.getTags().length < 110);
        assertArrayEquals(new String[]{"Smartphones", "Photography"}, tagGroup.getTags());

        // An empty filter brings every stored tag back.
        editText.setText("");
        AppTestSupport.waitFor(() -> tagGroup.getTags().length == 110);
    }
}

/*
 * Checks that a Post keeps its bookmark flag through a Parcel round trip, and that the list diff
 * callback treats a changed title, review total or bookmark as a change of contents.
 */
package com.beltarex.beltarex.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /** A post as the server sends it, then bookmarked or not. */
    private static Post post(String title, String reviewTotal, boolean favourite) {
        // Builds the post from JSON with the server's field names: id 101, plain_title and a
        // nested review total, leaving every other field unset. The title is inserted unescaped,
        // so it must contain no quote.
        Post post = new Gson().fromJson("{\"id\": 101, \"plain_title\": \"" + title + "\", \"review\": {\"total\": \""
                + reviewTotal + "\"}}", Post.class);
        post.setFav(favourite);
        return post;
    }

    @Test
    public void aBookmarkedPostStaysBookmarkedThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        post("Phones", "8.4", true).writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);

        assertTrue(Post.CREATOR.createFromParcel(parcel).isFav());
        parcel.recycle();
    }

    @Test
    public void aChangedTitleReviewOrBookmarkIsAChangeOfContents() {
        Post shown = post("Phones", "8.4", false);

        // Each post compared below differs from the shown post in exactly one field.
        assertTrue(Post.DIFF_CALLBACK.areContentsTheSame(shown, post("Phones", "8.4", false)));
        assertFalse(Post.DIFF_CALLBACK.areContentsTheSame(shown, post("Phones, updated", "8.4", false)));
        assertFalse(Post.DIFF_CALLBACK.areContentsTheSame(shown, post("Phones", "9.0", false)));
        assertFalse(Post.DIFF_CALLBACK.areContentsTheSame(shown, post("Phones", "8.4", true)));
    }
}

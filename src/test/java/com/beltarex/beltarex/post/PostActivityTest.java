/*
 * Checks what PostActivity renders for posts fetched through Posts: header fields, tags, review
 * scores, excerpt blocks as separate child views, and where each link leads. Values are read by
 * view id through text(), which trims, so assertions ignore surrounding whitespace. One test edits
 * post 104's excerpt before opening it. The result shows the activity renders from the Post passed
 * as an extra.
 */
package com.beltarex.beltarex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.AuthorActivity;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.TagPostsActivity;
import com.beltarex.beltarex.model.Post;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

    @Test
    public void showsThePostWithItsReviewAndExcerpt() throws Exception {
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(102));

        assertEquals("Hands-on review: the Aurora X2 laptop", text(activity, R.id.text_view_title));
        assertEquals("by Daniel Reyes", text(activity, R.id.text_view_author));
        // Categories are joined with " , ", a comma with a space on each side.
        assertEquals("Reviews , Featured", text(activity, R.id.text_view_category));
        // The time text is a ". " separator followed by the relative age; only its shape is
        // checked, because the day count grows with the real clock.
        assertTrue(text(activity, R.id.text_view_time).matches("\\. \\d+ days ago"));
        assertEquals("Laptops", text(((ViewGroup) activity.findViewById(R.id.tag_group)).getChildAt(0)));
        assertEquals("8.4", text(activity, R.id.text_view_review));
        // The review score 8.4 shows as progress 84, the score times ten.
        assertEquals(84, ((ProgressBar) activity.findViewById(R.id.progress_bar_review)).getProgress());
        // The third review bar (index 2); its score 7.8 becomes progress 78 on the same scale.
        View bar = ((ViewGroup) activity.findViewById(R.id.review_bars_view_group)).getChildAt(2);
        assertEquals("Battery: 7.8", text(bar.findViewById(R.id.text_view_review_bar)));
        assertEquals(78, ((ProgressBar) bar.findViewById(R.id.progress_bar_review_bar)).getProgress());
        ViewGroup content = activity.findViewById(R.id.post_content);
        // The excerpt becomes three blocks: a paragraph, the numbered list and a closing
        // paragraph.
        assertEquals(3, content.getChildCount());
        assertEquals("The Aurora X2 is thin, quiet and has a keyboard worth typing on.", text(content.getChildAt(0)));
        // List items are numbered from 1, each ends with a period, and each sits on its own line.
        assertEquals("1. Bright matte screen.\n2. Two USB-C ports on each side.\n3. Fan stays off under light work.",
                text(content.getChildAt(1)));
        assertEquals("Battery life is the weak spot: expect about seven hours.", text(content.getChildAt(2)));
        ImageView featured = activity.findViewById(R.id.image_view_featured_image);
        // The featured image loads asynchronously; the test only waits until a drawable is set.
        AppTestSupport.waitFor(() -> featured.getDrawable() != null);
    }

    @Test
    public void aPreBlockKeepsItsLinesInItsOwnView() throws Exception {
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(106));

        ViewGroup content = activity.findViewById(R.id.post_content);
        // The pre block is a direct child of the content group and keeps its newlines.
        View pre = content.findViewById(R.id.preformatted_text_view);
        assertEquals(content, pre.getParent());
        assertTrue(text(pre).startsWith("while True:\nt = sensor.read()\nprint(t)"));
    }

    @Test
    public void linksOpenTheCategoryTagAuthorTabAndBackCloses() throws Exception {
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(102));

        TextView category = activity.findViewById(R.id.text_view_category);
        ((Spanned) category.getText()).getSpans(0, category.length(), ClickableSpan.class)[0].onClick(category);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryPostsActivity.class.getName(), next.getComponent().getClassName());
        // The extras default to 0 when missing, so 3 shows the category id was really set.
        assertEquals(3, next.getIntExtra("category_id", 0));
        assertEquals("Reviews", next.getStringExtra("category_name"));

        ((ViewGroup) activity.findViewById(R.id.tag_group)).getChildAt(0).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagPostsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tag_id", 0));
        assertEquals("Laptops", next.getStringExtra("tag_name"));

        activity.findViewById(R.id.text_view_author).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorActivity.class.getName(), next.getComponent().getClassName());
        // The author view passes the author id as a long under "id".
        assertEquals(2, next.getLongExtra("id", 0));

        Posts.tap(activity.findViewById(R.id.btn_external));
        // The external button starts a chooser whose wrapped intent carries the post's page link.
        Intent page = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(page.getDataString().endsWith("/post/aurora-x2-laptop-review/"));

        // Back finishes the activity.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsAreNumberedUpToTheFirstEmptyItem() throws Exception {
        Post post = Posts.fetch(104);
        // Post 104's excerpt is replaced with an ordered list whose second item is blank, and an
        // unordered list whose first item ends in <br>.
        post.setExcerpt("<ol><li>Charge</li><li> </li><li>Sync</li></ol><ul><li>One<br></li><li>Two</li></ul>");
        ViewGroup content = Posts.open(PostActivity.class, post).findViewById(R.id.post_content);

        // Numbering stops at the blank item, so the item after it is not shown at all.
        assertEquals("1. Charge.", text(content.getChildAt(0)));
        // Unordered lists are numbered as well, and a trailing <br> inside an item adds no extra
        // line.
        assertEquals("1. One.\n2. Two.", text(content.getChildAt(1)));
    }

    private static String text(PostActivity activity, int id) {
        return text(activity.findViewById(id));
    }

    /**
     * Trims because rendered blocks can carry leading or trailing newlines; other tests in this
     * package reuse it.
     */
    static String text(View view) {
        return ((TextView) view).getText().toString().trim();
    }
}

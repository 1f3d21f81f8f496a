/*
 * Covers two ways of sharing from a post screen. The first shares the whole post as an image with
 * text. The second uses the per-quote buttons, which send a quote to two apps by package name, to
 * the system chooser and to the clipboard. Each test opens a post through Posts and reads the
 * intents Robolectric records instead of launching them.
 */
package com.beltarex.beltarex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostShareTest {

    @Test
    public void sharesThePostImageWithTheStartOfItsExcerptAndItsLink() throws Exception {
        // The image share writes a file, so storage permission is granted before the activity
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(108));

        View share = activity.findViewById(R.id.btn_share);
        // The tap is retried until an activity start is recorded, since the share only goes out
        // once it is ready; Posts.tap idles the main looper so each retry gets past the click
        // debouncer.
        AppTestSupport.waitFor(() -> {
            Posts.tap(share);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The text is the start of the excerpt cut off with "...", then the post link, then a
        // fixed promotion line and its link, with blank lines between them.
        assertEquals("A puzzle game, two racers, a farming game and a short story game made our list this month.\n\nAll five run well on mid-ran"
                + "...\nhttps://news.example/post/five-games-this-month/\n\nDownload the Newsreel App now \nhttps://goo.gl/ezDFhW",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream URI points at a non-empty file, which shows the image was written before
        // sending.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void aQuoteGoesToWhatsAppFacebookTheChooserAndTheClipboard() throws Exception {
        PostActivity activity = Posts.open(PostActivity.class, Posts.fetch(105));
        // The quote is the second block of post 105's content.
        View quote = ((ViewGroup) activity.findViewById(R.id.post_content)).getChildAt(1);

        assertEquals("No app can make a battery charge faster than the charger allows.",
                PostActivityTest.text(quote.findViewById(R.id.block_text_view)));
        // Sends the quote to one app, targeted by its package name.
        quote.findViewById(R.id.btn_whatsapp).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the quote followed by two hashtags, allowing surrounding whitespace.
        assertTrue(text.matches("\\s*No app can make a battery charge faster than the charger allows\\.\\s+#Newsreel #TechHub"));
        quote.findViewById(R.id.btn_fb).performClick();
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        // Every later destination must receive exactly the same text as the first share.
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
        quote.findViewById(R.id.btn_share).performClick();
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        assertEquals(text, ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        quote.findViewById(R.id.btn_copy).performClick();
        // Copy places that same text as the first item of the primary clip.
        assertEquals(text, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }
}

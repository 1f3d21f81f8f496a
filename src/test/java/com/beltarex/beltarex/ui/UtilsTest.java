/*
 * Checks two Utils helpers: pulling a video id out of YouTube links, and wrapping plain or mixed
 * text in paragraph markup.
 */
package com.beltarex.beltarex.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void extractVideoIdFindsTheIdInYouTubeLinksOnly() {
        // The id ends at "&", "?" or "#" in the watch, short and embed link forms.
        assertEquals("M7lc1UVf-VE", Utils.extractVideoId("https://www.youtube.com/watch?v=M7lc1UVf-VE&t=5"));
        assertEquals("M7lc1UVf-VE", Utils.extractVideoId("https://youtu.be/M7lc1UVf-VE?t=5"));
        assertEquals("M7lc1UVf-VE", Utils.extractVideoId("https://www.youtube.com/embed/M7lc1UVf-VE#start"));
        // Links that are not YouTube links, empty input and null all give an empty string, not
        // null.
        assertEquals("", Utils.extractVideoId("https://news.example/post/studio-tour-video/"));
        assertEquals("", Utils.extractVideoId(""));
        assertEquals("", Utils.extractVideoId(null));
    }

    @Test
    public void htmlToTextJoinsLinesAndInlineTagsIntoParagraphs() {
        // Line breaks, including CRLF and blank lines, become <br><br> between lines; the tab
        // before the last line is dropped and all text sits in one <p>.
        assertEquals("<p>\nFirst line<br><br>second line<br><br>Last</p>", Utils.htmlToText("First line\r\nsecond line\n\n\tLast"));
        // Inline tags, with or without attributes, stay inside the paragraph.
        assertEquals("<p><b>Bold</b> tail</p>", Utils.htmlToText("<b>Bold</b> tail"));
        assertEquals("<p><b class=\"lead\">Bold</b> tail</p>", Utils.htmlToText("<b class=\"lead\">Bold</b> tail"));
        // A heading stays inside the paragraph.
        assertEquals("<p>\nIntro<h2>Title</h2></p>", Utils.htmlToText("Intro<h2>Title</h2>"));
        // An image is placed after the closing </p>, outside the paragraph.
        assertEquals("<p>\nText</p><img src=\"a.png\">", Utils.htmlToText("Text\n<img src=\"a.png\">"));
    }
}

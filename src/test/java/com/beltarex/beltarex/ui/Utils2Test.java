package com.beltarex.beltarex.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Utils2Test {

    @Test
    public void extractVideoIdFindsTheIdInYouTubeLinksOnly() {
        assertEquals("M7lc1UVf-VE", Utils2.extractVideoId("https://www.youtube.com/watch?v=M7lc1UVf-VE&t=5"));
        assertEquals("M7lc1UVf-VE", Utils2.extractVideoId("https://youtu.be/M7lc1UVf-VE?t=5"));
        assertEquals("M7lc1UVf-VE", Utils2.extractVideoId("https://www.youtube.com/embed/M7lc1UVf-VE#start"));
        assertEquals("", Utils2.extractVideoId("https://news.example/post/studio-tour-video/"));
        assertEquals("", Utils2.extractVideoId(""));
        assertEquals("", Utils2.extractVideoId(null));
    }

    @Test
    public void htmlToTextJoinsLinesAndInlineTagsIntoParagraphs() {
        assertEquals("<p>\nFirst line<br><br>second line<br><br>Last</p>", Utils2.htmlToText("First line\r\nsecond line\n\n\tLast"));
        assertEquals("<p><b>Bold</b> tail</p>", Utils2.htmlToText("<b>Bold</b> tail"));
        assertEquals("<p><b class=\"lead\">Bold</b> tail</p>", Utils2.htmlToText("<b class=\"lead\">Bold</b> tail"));
        assertEquals("<p>\nIntro<h2>Title</h2></p>", Utils2.htmlToText("Intro<h2>Title</h2>"));
        assertEquals("<p>\nText</p><img src=\"a.png\">", Utils2.htmlToText("Text\n<img src=\"a.png\">"));
    }
}

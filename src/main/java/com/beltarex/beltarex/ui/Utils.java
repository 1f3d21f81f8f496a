/*
 * Holds small UI helpers: hiding the soft keyboard, copying text to the clipboard with a success
 * toast, pulling a video ID out of a URL by regex, and rewriting HTML into a flat run of
 * paragraphs. htmlToText parses the input with Jsoup and walks only the body's top-level nodes.
 * For each node it chooses its output by inspecting the tail of the StringBuilder built so far, so
 * the result depends on node order. appendWrapped is its helper for text that follows a closed
 * inline element. The helpers share no state.
 */
package com.beltarex.beltarex.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Node;

public class Utils {
    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = context.getCurrentFocus();
        if (view != null && imm != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was forced open on screen.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns the first match: the part after a known video URL prefix, up to the first #, &, ? or
     * newline. For example, "watch?v=abc&t=5" gives "abc". Null, empty or unmatched input gives
     * "".
     */
    public static String extractVideoId(String videoUrl) {
        // The lookbehind requires a prefix without including it in the match, so the result is the
        // ID alone; the percent-encoded prefixes catch IDs inside URL-encoded links.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";

        // Null and empty input return early, before the pattern is compiled.
        if (TextUtils.isEmpty(videoUrl)) {
            return "";
        }

        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(videoUrl);
        // find() takes the first match anywhere in the string; an empty ID, as in "watch?v=&x",
        // still matches and gives "".
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "";
        }
    }

    public static void copyToClipboard(Context context, String msg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's label; msg is the content that gets copied.
        ClipData clip = ClipData.newPlainText("blockquote sample copied", msg);
        // The toast is shown only when the clipboard service exists, and it is shown before the
        // clip is set.
        if (clipboard != null) {
            // Toasty shows a styled success toast; the final true asks for its icon.
            es.dmoral.toasty.Toasty.success(context, "Copied!", Toast.LENGTH_SHORT, true).show();
            clipboard.setPrimaryClip(clip);
        }
    }

    // Flattens the body's child nodes into a single HTML string
    public static String htmlToText(String html) {
        // Drop carriage returns and tabs, turn newlines into <br>
        html = html.replace("\r", "")
                  .replace("\n", "<br>")
                  .replace("\t", "");
        // Children whose nodeName() value matches no case below are dropped from the output.
        List<Node> childs = Jsoup.parse(html).body().childNodes();

        // Built in place: several branches delete the last four characters, which is exactly the
        // length of both "</p>" and "<br>".
        StringBuilder sb = new StringBuilder();

        // Output is built by checking the tail of sb. Inline content is spliced in before a
        // trailing "</p>" so it joins the previous paragraph, e.g. "<p>Hi</p>" followed by
        // "<b>x</b>" becomes "<p>Hi<b>x</b></p>".
        for (int i = 0; i < childs.size(); i++) {
            Node child = childs.get(i);

            // nodeName() gives the lower-case tag name for elements and "#text" for text nodes.
            switch (child.nodeName()) {
              case "i":
              case "b":
              case "strong":
              case "em":
              case "sub":
              case "sup":
              case "big":
              case "small":
              case "u":
              case "s":
              case "a":
              case "del":
                  // Inline formatting joins a paragraph that ends the output; otherwise it is
                  // appended loose, outside any <p>.
                  if (sb.toString().endsWith("</p>")) {
                      sb.delete(sb.length() - 4, sb.length());
                      sb.append(child.outerHtml());
                      sb.append("</p>");
                  } else {
                      sb.append(child.outerHtml());
                  }
                  break;
                case "#text":
                    // Text joins a paragraph that ends the output so far, e.g. "<p>A</p>" plus "B"
                    // gives "<p>AB</p>".
                    if (sb.toString().endsWith("</p>")) {
                        sb.delete(sb.length() - 4, sb.length());
                        sb.append(child.toString());
                        sb.append("</p>");
                    } else if (sb.toString().endsWith("<br>")) {
                        // The trailing <br> is consumed here, so the line break becomes a break
                        // inside a paragraph or the start of a new paragraph.
                        sb.delete(sb.length() - 4, sb.length());

                        if (sb.toString().endsWith("</p>")) {
                            sb.delete(sb.length() - 4, sb.length());
                            // Example: input "A\nB" becomes the nodes "A", br, "B"; "A" gives
                            // "<p>A</p>", the br appends "<br>", and "B" turns this into
                            // "<p>A<br><br>B</p>".
                            sb.append("<br><br>");

                            sb.append(child.toString());
                            sb.append("</p>");
                        } else {
                            // Here the <br> followed something other than a paragraph, e.g.
                            // "<b>x</b><br>" plus "y" gives "<b>x</b><p>y</p>".
                            sb.append("<p>");
                            sb.append(child.toString());
                            sb.append("</p>");
                        }
                    } else if (sb.toString().endsWith("</a>")) {
                        // "<a" has no closing bracket so that anchors with attributes still match.
                        // Text after a closed inline element is wrapped together with that element
                        // into a new paragraph.
                        appendWrapped(sb, child, "<a");
                    } else if (sb.toString().endsWith("</ins>")) {
                        appendWrapped(sb, child, "<ins>");
                    } else if (sb.toString().endsWith("</big>")) {
                        appendWrapped(sb, child, "<big>");
                    } else if (sb.toString().endsWith("</small>")) {
                        appendWrapped(sb, child, "<small>");
                    } else if (sb.toString().endsWith("</b>")) {
                        appendWrapped(sb, child, "<b>");
                    } else if (sb.toString().endsWith("</strong>")) {
                        appendWrapped(sb, child, "<strong>");
                    } else if (sb.toString().endsWith("</sub>")) {
                        appendWrapped(sb, child, "<sub>");
                    } else if (sb.toString().endsWith("</sup>")) {
                        appendWrapped(sb, child, "<sup>");
                    } else if (sb.toString().endsWith("</em>")) {
                        appendWrapped(sb, child, "<em>");
                    } else if (sb.toString().endsWith("</i>")) {
                        appendWrapped(sb, child, "<i>");
                    } else if (sb.toString().endsWith("</u>")) {
                        appendWrapped(sb, child, "<u>");
                    } else if (sb.toString().endsWith("</del>")) {
                        appendWrapped(sb, child, "<del>");
                    } else if (sb.toString().endsWith("</s>")) {
                        appendWrapped(sb, child, "<s>");
                    } else {
                        // Text with no recognised tail, including the very first node, starts its
                        // own paragraph.
                        sb.append("<p>");
                        sb.append(child.toString());
                        sb.append("</p>");
                    }
                    break;
                case "ins":
                    // Inside a paragraph the <ins> element is kept as it is.
                    if (sb.toString().endsWith("</p>")) {
                        sb.delete(sb.length() - 4, sb.length());
                        sb.append(child.outerHtml());
                        sb.append("</p>");
                    } else {
                        // Outside a paragraph <ins> is rendered as <u>
                        String txt = child.outerHtml().replace("<ins>", "<u>").replace("</ins>", "</u>");
                        sb.append(txt);
                    }
                    break;
                case "br":
                    // Skip a <br> right after another <br> or a closing block tag
                    if (!sb.toString().endsWith("<br>") &&
                        !sb.toString().endsWith("</h1>") &&
                        !sb.toString().endsWith("</h2>") &&
                        !sb.toString().endsWith("</h3>") &&
                        !sb.toString().endsWith("</h4>") &&
                        !sb.toString().endsWith("</h5>") &&
                        !sb.toString().endsWith("</h6>") &&
                        !sb.toString().endsWith("</hr>") &&
                        !sb.toString().endsWith("</center>") &&
                        !sb.toString().endsWith("</ul>") &&
                        !sb.toString().endsWith("</ol>") &&
                        !sb.toString().endsWith("</iframe>") &&
                        !sb.toString().endsWith("</img>") &&
                        !sb.toString().endsWith("</pre>") &&
                        !sb.toString().endsWith("</blockquote>")) {
                        // Runs of newlines therefore collapse to a single <br>; "\n\n" yields only
                        // one.
                        sb.append("<br>");
                    }
                    break;
                case "h1":
                case "h2":
                case "h3":
                case "h4":
                case "h5":
                case "h6":
                    // A heading after a paragraph, or after a <br> that follows one, is moved
                    // inside that paragraph, and the <br> itself is dropped.
                    if (sb.toString().endsWith("</p>")) {
                        sb.delete(sb.length() - 4, sb.length());
                        sb.append(child.outerHtml());
                        sb.append("</p>");
                    } else if (sb.toString().endsWith("<br>")) {
                        sb.delete(sb.length() - 4, sb.length());
                        // Only a <br> that directly follows a paragraph lets the heading join that
                        // paragraph.
                        if (sb.toString().endsWith("</p>")) {
                            sb.delete(sb.length() - 4, sb.length());
                            sb.append(child.outerHtml());
                            sb.append("</p>");
                        } else {
                            // The dropped <br> is not restored, so the heading follows the content
                            // before it directly.
                            sb.append(child.outerHtml());
                        }
                    } else {
                        sb.append(child.outerHtml());
                    }
                    break;
                // Lists, centred blocks and rules are appended unchanged, with no paragraph
                // merging and no <br> removal.
                case "ol":
                case "ul":
                case "center":
                case "hr":
                    sb.append(child.outerHtml());
                    break;
                case "img":
                case "iframe":
                case "pre":
                case "blockquote":
                    // A trailing <br> is removed so the block element follows the previous content
                    // directly.
                    if (sb.toString().endsWith("<br>")) {
                        sb.delete(sb.length() - 4, sb.length());
                    }
                    // Unlike inline content, these never join the previous paragraph, even when
                    // the output ends with "</p>".
                    sb.append(child.outerHtml());
                    break;
            }
        }

        // Trim returned html
        return sb.toString().trim();
    }

    /**
     * Moves everything from the last closestTag (with or without attributes) in sb to the end, plus
     * the text node, into a new <p>, e.g. "<b>x</b>" with text "y" becomes "<p><b>x</b>y</p>". If
     * closestTag is absent, the text node is not appended at all.
     */
    private static void appendWrapped(StringBuilder sb, Node child, String closestTag) {
        // The tag may carry attributes, as in "<b class=\"x\">", so "<b " counts as well as "<b>".
        int pos = Math.max(sb.lastIndexOf(closestTag), sb.lastIndexOf(closestTag.replace(">", " ")));

        // For "<a" both searches are the same, since the tag has no ">" to replace.
        if (pos >= 0) {
            // Everything from the opening tag to the end moves into the new paragraph and what
            // lies before pos stays; e.g. "<p>A</p><b>x</b>" plus "y" gives
            // "<p>A</p><p><b>x</b>y</p>".
            String prev = sb.toString().substring(pos, sb.length());
            sb.delete(pos, sb.length());
            sb.append("<p>");
            sb.append(prev);
            sb.append(child.toString());
            sb.append("</p>");
        }
    }
}

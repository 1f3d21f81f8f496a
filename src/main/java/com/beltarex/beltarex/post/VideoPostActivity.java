/*
 * Shows one video post passed in the launching intent under the "post" extra. onCreate styles the
 * header views from the app settings, then walks the top-level nodes of the parsed excerpt HTML
 * and appends one view per node to postContent. After that it fills tags, categories, author,
 * time, the embedded fragment player and a banner ad. setHtmlText and replaceLinkSpan swap link
 * spans for click handlers, sending category links to an in-app screen and other links to a custom
 * tab. The post, the cached share bitmap, isFavorite, the fragment player and isFullscreen are set
 * in onCreate or by async callbacks, then read by the click handler, back press and onDestroy.
 */
package com.beltarex.beltarex.post;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.AuthorActivity;
import com.beltarex.beltarex.ImageViewDialog;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.TagPostsActivity;
import com.beltarex.beltarex.chrome.CustomTabsConnector;
import com.beltarex.beltarex.chrome.ShareTabLauncher;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.CategoryDao;
import com.beltarex.beltarex.database.dao.PostDao;
import com.beltarex.beltarex.database.dao.TagDao;
import com.beltarex.beltarex.settings.AutoplayMode;
import com.beltarex.beltarex.settings.TextSize;
import com.beltarex.beltarex.ui.NetworkHelper;
import com.beltarex.beltarex.ui.ShareIntents;
import com.beltarex.beltarex.ui.TimeAgo;
import com.beltarex.beltarex.ui.Utils;
import com.beltarex.beltarex.model.Category;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.model.Tag;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

/**
 * Implements OnInitializedListener so the YouTube fragment found in onCreate reports back through
 * onInitializationSuccess or onInitializationFailure on this activity.
 */
public class VideoPostActivity extends AppCompatActivity implements OnInitializedListener {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    // Root layout
    @BindView(R.id.post_content)
    LinearLayout postContent;
    // Video title
    @BindView(R.id.text_view_title)
    TextView textViewTitle;
    // Video time
    @BindView(R.id.text_view_time)
    TextView textViewTime;
    // Video category
    @BindView(R.id.text_view_category)
    TextView textViewCategory;
    // Video author
    @BindView(R.id.text_view_author)
    TextView textViewAuthor;
    // Video Tags
    @BindView(R.id.tag_group)
    TagGroup tagGroup;
    @BindView(R.id.btn_external)
    AppCompatImageView btnExternal;
    @BindView(R.id.btn_bookmark)
    AppCompatImageView btnBookmark;
    @BindView(R.id.btn_comments)
    AppCompatImageView btnComments;
    @BindView(R.id.btn_share)
    AppCompatImageView btnShare;
    /**
     * Banner ad whose visibility is switched by the AdListener set in onCreate: shown after a
     * load, hidden on failure or close.
     */
    @BindView(R.id.ad_view)
    AdView adView;

    /**
     * Post table access; a stored row whose fav flag is true is what marks this post as
     * bookmarked.
     */
    private PostDao favoriteDao;
    private CategoryDao categoryDao;
    private Post post;
    /**
     * Bitmap of the post image used for sharing; Glide fills it asynchronously, and it stays null
     * until then, so the share button does nothing in the meantime.
     */
    private Bitmap image;

    /**
     * Glide manager and options shared by every inline image added while the excerpt is rendered.
     */
    private RequestManager requestManager;
    private RequestOptions imageOptions;

    /**
     * Fragment-based player, null until onInitializationSuccess runs; back press uses it to leave
     * fullscreen and onDestroy releases it.
     */
    private com.google.android.youtube.player.YouTubePlayer youTubePlayer;
    // Bound while the screen is shown, so the browser is warmed up before a tab opens.
    private final CustomTabsConnector customTabsConnector = new CustomTabsConnector();

    /**
     * Mirrors the stored fav flag at start and is flipped on each bookmark click, choosing between
     * update and insert.
     */
    private boolean isFavorite = false;
    // Whether the YouTube player is in fullscreen
    private boolean isFullscreen = false;

    /**
     * The layout set in onCreate; PostActivity gives its own, which has no fragment player.
     */
    protected int layoutId() {
        return R.layout.activity_video_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because bind looks the @BindView ids up
        // in the inflated views; every bound field is null before that.
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a post there is nothing to render, so the activity finishes and returns before
        // any code dereferences post.
        post = getIntent().getParcelableExtra("post");
        if (post == null) {
            this.finish();
            return;
        }
        Log.e(TAG, "onCreate: " + post.getId());

        // Night mode tints the action icons white so they stay visible on a dark background.
        if (((AppController) getApplication()).getSettings().isNightMode()) {
            btnExternal.setColorFilter(ContextCompat.getColor(this, R.color.white));
            btnBookmark.setColorFilter(ContextCompat.getColor(this, R.color.white));
            btnComments.setColorFilter(ContextCompat.getColor(this, R.color.white));
            btnShare.setColorFilter(ContextCompat.getColor(this, R.color.white));
        }

        // All three DAOs come from the same database instance; tagDao stays local because only the
        // tag list and the tag click listener use it.
        TagDao tagDao = AppDatabaseHolder.getDatabase(getApplicationContext()).tagDao();
        categoryDao = AppDatabaseHolder.getDatabase(getApplicationContext()).categoryDao();
        favoriteDao = AppDatabaseHolder.getDatabase(getApplicationContext()).postDao();

        // Bound to this activity, so Glide stops its inline image requests when the activity is
        // destroyed.
        requestManager = Glide.with(VideoPostActivity.this);

        imageOptions = new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_error);

        // Header sizes follow the text size setting: SMALL uses the _s dimensions, MEDIUM the _m
        // ones, and any other value falls to the _l ones. Dimensions are already in pixels, hence
        // COMPLEX_UNIT_PX.
        if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_s));
            textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_s));
            textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_s));
            textViewAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_s));
        } else if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_m));
            textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_m));
            textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_m));
            textViewAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_m));
        } else {
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_l));
            textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_l));
            textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_l));
            textViewAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_l));
        }

        // The excerpt is turned into a Jsoup document, and only the direct children of its body
        // are walked below; nested nodes are rendered inside their parent's HTML.
        Document doc = Jsoup.parse(Utils.htmlToText(post.getExcerpt()));
        List<Node> elements = doc.body().childNodes();

        // Width MATCH_PARENT and height WRAP_CONTENT, shared by every text view created in the
        // loop.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView textView;

        // Each top-level node becomes one child of postContent, in document order, and its node
        // name picks how it is rendered.
        for (int i = 0; i < elements.size(); i++) {
            Node element = elements.get(i);
            switch (element.nodeName()) {
                // Centered block: a TextView with the theme text color, the large size for the
                // current setting and the app typeface, holding the node's full outer HTML.
                case "center":
                    textView = new TextView(this);
                    textView.setLayoutParams(lParams);
                    if (((AppController) getApplication()).getSettings().isNightMode()) {
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                    if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
                    } else if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
                    }
                    textView.setGravity(Gravity.CENTER);
                    textView.setTypeface(((AppController) getApplication()).getTypeface());
                    // Action 1 makes links in this block open in a custom tab rather than a
                    // category screen.
                    setHtmlText(textView, element.outerHtml(), 1);
                    postContent.addView(textView);
                    break;
                // Preformatted block inflated from its own layout. Only the bare <pre> and </pre>
                // tags are removed, so a tag that carries attributes is left in place.
                case "pre":
                    @SuppressLint("InflateParams") View layout = getLayoutInflater().inflate(R.layout.layout_preformatted_text_view, null, false);
                    TextView preTextView = layout.findViewById(R.id.preformatted_text_view);
                    if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
                        preTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
                    } else if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
                        preTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
                    } else {
                        preTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
                    }
                    setHtmlText(preTextView, element.outerHtml().replace("<pre>", "").replace("</pre>", ""), 1);
                    postContent.addView(preTextView);
                    break;
                // Quote block inflated with its own share row; night mode sets white text, and day
                // mode keeps the layout's color.
                case "blockquote":
                    @SuppressLint("InflateParams") View blockView = getLayoutInflater().inflate(R.layout.layout_blockquote_text_view, null, false);
                    TextView blockTextView = blockView.findViewById(R.id.block_text_view);
                    if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
                        blockTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
                    } else if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
                        blockTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
                    } else {
                        blockTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
                    }

                    if (((AppController) getApplication()).getSettings().isNightMode()) {
                        blockTextView.setTextColor(Color.WHITE);
                    }
                    // Only bare blockquote tags are removed; the rest, inner markup included, is
                    // kept as a raw string for both display and sharing.
                    String htmlText = element.outerHtml().replace("<blockquote>", "").replace("</blockquote>", "");
                    setHtmlText(blockTextView, htmlText, 1);
                    // Each of the four buttons hands the same string, the raw quote HTML plus a
                    // blank line and a fixed hashtag line, to a different share or copy helper.
                    blockView.findViewById(R.id.btn_whatsapp).setOnClickListener(view -> ShareIntents.shareToWhatsApp(VideoPostActivity.this, htmlText + "\n\n" + "#Newsreel" + " " + "#TechHub"));
                    blockView.findViewById(R.id.btn_fb).setOnClickListener(view -> ShareIntents.shareToFacebook(VideoPostActivity.this, htmlText + "\n\n" + "#Newsreel" + " " + "#TechHub"));
                    blockView.findViewById(R.id.btn_share).setOnClickListener(view -> ShareIntents.shareText(VideoPostActivity.this, htmlText + "\n\n" + "#Newsreel" + " " + "#TechHub"));
                    blockView.findViewById(R.id.btn_copy).setOnClickListener(view -> Utils.copyToClipboard(VideoPostActivity.this, htmlText + "\n\n" + "#Newsreel" + " " + "#TechHub"));
                    postContent.addView(blockView);
                    break;
                // Ordered and unordered lists are both rendered as a numbered list inside one
                // TextView.
                case "ol":
                case "ul":
                    StringBuilder stringBuilder = new StringBuilder();
                    // For example, "<ol><li>Foo</li><li>Bar</li></ol>" loses its list tags and
                    // becomes "Foo</li>Bar</li>", which splits into ["Foo", "Bar"].
                    String[] text = element.outerHtml().replace("<br>", "").replace("<ol>", "").replace("</ol>", "").replace("<ul>", "").replace("</ul>", "").replace("<li>", "").split("</li>");
                    // Continuing the example, the builder gets "1. Foo.<br>2. Bar.<br>". The loop
                    // stops at the first blank item, so items after an empty <li> are dropped.
                    for (int count = 0; count < text.length; count++) {
                        if (!TextUtils.isEmpty(text[count].trim())) {
                            stringBuilder.append(count + 1).append(". ").append(text[count].trim()).append(".<br>");
                        } else {
                            break;
                        }
                    }
                    textView = new TextView(this);
                    textView.setLayoutParams(lParams);
                    if (((AppController) getApplication()).getSettings().isNightMode()) {
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                    if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
                    } else if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
                    }
                    textView.setTypeface(((AppController) getApplication()).getTypeface());
                    setHtmlText(textView, stringBuilder.toString(), 1);
                    postContent.addView(textView);
                    break;
                // Inline tags, headings, paragraphs and bare text each get their own full-width
                // TextView holding the node's outer HTML. Html.fromHtml applies the tag's styling,
                // and action 1 sends links to a custom tab.
                case "strong":
                case "#text":
                case "small":
                case "big":
                case "sub":
                case "sup":
                case "em":
                case "i":
                case "u":
                case "del":
                case "s":
                case "a":
                case "h1":
                case "h2":
                case "h3":
                case "h4":
                case "h5":
                case "h6":
                case "p":
                    textView = new TextView(this);
                    textView.setLayoutParams(lParams);
                    if (((AppController) getApplication()).getSettings().isNightMode()) {
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                    if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
                    } else if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
                    }
                    textView.setTypeface(((AppController) getApplication()).getTypeface());
                    setHtmlText(textView, element.outerHtml(), 1);
                    postContent.addView(textView);
                    break;
                // Image node: Glide loads the src with the shared placeholder and error drawables,
                // and a tap opens the image URL in ImageViewDialog.
                case "img":
                    String imageUrl = element.attr("src");
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setAdjustViewBounds(true);
                    // Its own params: margins set on the shared lParams would reach the text views.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(lParams);
                    imageParams.setMargins(0, 10, 0, 10);
                    imageView.setLayoutParams(imageParams);
                    requestManager.load(imageUrl)
                            .apply(imageOptions)
                            .into(imageView);
                    imageView.setOnClickListener(view -> new ImageViewDialog(VideoPostActivity.this, imageUrl).show());
                    postContent.addView(imageView);
                    break;
                // Embedded frame: only sources from which Utils.extractVideoId gets a non-empty id
                // become a player; any other frame adds no view.
                case "iframe":
                    String videoUrl = element.attr("src");
                    String videoId = Utils.extractVideoId(videoUrl);
                    if (TextUtils.isEmpty(videoId)) {
                        break;
                    }
                    // Inline players use the library's own view with its fullscreen button hidden,
                    // so only the fragment player can set isFullscreen.
                    YouTubePlayerView youTubePlayerView = new YouTubePlayerView(this);
                    youTubePlayerView.getPlayerUIController().showFullscreenButton(false);
                    LinearLayout.LayoutParams playerParams = new LinearLayout.LayoutParams(lParams);
                    playerParams.setMargins(0, 10, 0, 10);
                    youTubePlayerView.setLayoutParams(playerParams);
                    // The player view observes the activity lifecycle, so it follows the
                    // activity's lifecycle events without extra calls here.
                    getLifecycle().addObserver(youTubePlayerView);
                    youTubePlayerView.initialize(new YouTubePlayerInitListener() {
                        @Override
                        public void onInitSuccess(@NonNull YouTubePlayer youTubePlayer) {
                            youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                                @Override
                                public void onReady() {
                                    // Cued at second 0 once ready, so the video shows but does not
                                    // start until the user presses play.
                                    youTubePlayer.cueVideo(Utils.extractVideoId(videoUrl), 0);
                                }

                                @Override
                                public void onError(PlayerConstants.PlayerError error) {
                                    super.onError(error);
                                    Log.e(TAG, "onError: " + error.toString());
                                }
                            });
                        }
                    }, true);
                    postContent.addView(youTubePlayerView);
                    break;
                // Horizontal rule drawn as a full-width gray view 2 pixels high.
                case "hr":
                    View view = new View(this);
                    view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
                    view.setBackgroundColor(Color.GRAY);
                    postContent.addView(view);
                    break;
                // Any other node type, for example div or table, adds nothing to the page.
                default:
                    break;
            }
        }

        // The bookmark icon starts filled only when a stored row exists for this id and its fav
        // flag is set.
        if (favoriteDao.findById(post.getId()) != null && favoriteDao.findById(post.getId()).isFav()) {
            isFavorite = true;
            btnBookmark.setImageResource(R.drawable.ic_bookmark);
        }

        // Each tag id is mapped to its stored name; with no tags, or a null list, the whole tag
        // group is hidden.
        List<String> tagNames = new ArrayList<>();
        if (post.getTags() != null && post.getTags().size() > 0) {
            for (Integer id : post.getTags()) {
                tagNames.add(tagDao.getNameById(id));
            }
            tagGroup.setTags(tagNames);
        } else {
            tagGroup.setVisibility(View.GONE);
        }

        // Categories become anchor links joined by " , ", each pointing at the category's stored
        // link and labelled with its name.
        StringBuilder categories = new StringBuilder();
        for (Integer id : post.getCategories()) {
            if (!categories.toString().isEmpty()) {
                categories.append(" , ");
            }
            categories.append("<a href=\"");
            categories.append(categoryDao.findById(id).getLink());
            categories.append("\">");
            // Html.fromHtml decodes entities in the stored name, such as "&amp;", before the name
            // goes into the anchor text.
            categories.append(Html.fromHtml(categoryDao.getNameById(id)));
            categories.append("</a>");
        }
        // Action 0 makes a click on a category link open the in-app category screen instead of a
        // browser.
        setHtmlText(textViewCategory, categories.toString(), 0);
        textViewAuthor.setText(Html.fromHtml("by " + post.getAuthorName()));
        textViewTitle.setText(Html.fromHtml(post.getTitle()));

        // Load post image for sharing
        Glide.with(this)
                .asBitmap()
                .load(post.getImage())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Caches the share bitmap. Until this callback runs, image is null and the
                        // share button returns early.
                        image = bitmap;
                    }
                });

        // The post date is parsed with pattern yyyy-MM-dd'T'HH:mm:ss in the device's default time
        // zone and shown as relative time after a " . " separator.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = dateFormat.parse(post.getDate());
            long timestamp = date.getTime();
            textViewTime.setText(" . " + TimeAgo.formatTimeAgo(timestamp));
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not fit the pattern is shown as " . just now" rather than leaving the
            // view empty.
            textViewTime.setText(" . just now");
        }

        // findFragmentById returns null for layouts without the youtube_fragment, and then the
        // OnInitializedListener callbacks never run.
        YouTubePlayerSupportFragment youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        if (youTubePlayerFragment != null)
            youTubePlayerFragment
                    .initialize(getResources().getString(R.string.youtube_api_key), this);

        // The ad request is built with default settings; the listener below decides visibility
        // once a result arrives.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.setVisibility(View.GONE);
            }
        });

        // Tag clicks pass only the name, so the id is found by scanning all tags. The first name
        // match wins, and id stays 0 when none matches.
        tagGroup.setOnTagClickListener(tag -> {
            int id = 0;
            for (Tag t : tagDao.getAll()) {
                if (t.getName().equals(tag)) {
                    id = t.getId();
                    break;
                }
            }
            Intent intent = new Intent(VideoPostActivity.this, TagPostsActivity.class);
            intent.putExtra("tag_id", id);
            intent.putExtra("tag_name", tag);
            startActivity(intent);
        });

        // Opens the author screen with the post's author id under the "id" extra.
        textViewAuthor.setOnClickListener(view -> {
            Intent intent = new Intent(VideoPostActivity.this, AuthorActivity.class);
            intent.putExtra("id", post.getAuthorId());
            startActivity(intent);
        });
    }

    /**
     * Single handler for the four bound buttons, dispatched on the clicked view's id.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_bookmark, R.id.btn_comments, R.id.btn_external, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bookmark:
                // Unbookmarking keeps the row and stores it with fav false. Bookmarking inserts
                // the post with fav true, and the icon is swapped to match either way.
                if (isFavorite) {
                    post.setFav(false);
                    favoriteDao.update(post);
                    btnBookmark.setImageResource(R.drawable.ic_bookmark_outline);
                } else {
                    post.setFav(true);
                    favoriteDao.insert(post);
                    btnBookmark.setImageResource(R.drawable.ic_bookmark);
                }
                // Flipped after the branch so the next click takes the opposite path.
                isFavorite = !isFavorite;
                break;
            case R.id.btn_comments:
                Log.e(TAG, "onViewClicked: " + post.getId());
                // Opens the comment sheet for this post id.
                CommentPanel.newInstance(post.getId())
                        .show(getSupportFragmentManager(), "Comment Panel");
                break;
            case R.id.btn_share:
                // Sharing needs the cached bitmap; before Glide delivers it, the click is ignored
                // without feedback.
                if (image == null) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                // Only bare <p> and </p> tags are removed from the excerpt; other markup stays in
                // the shared text.
                String excerpt = post.getExcerpt().replace("<p>", "").replace("</p>", "");
                // The excerpt is cut to its first 120 characters, so a 300-character excerpt gives
                // characters 0 to 119, then "...", a line break, the post link and a fixed
                // download line.
                if (excerpt.length() > 120) {
                    text.append(excerpt.substring(0, 120));
                } else {
                    text.append(excerpt);
                }
                text.append("...\n");
                text.append(post.getLink());
                text.append("\n\n").append("Download the Newsreel App now \n").append("https://goo.gl/ezDFhW");

                // Without write access to external storage, a dialog explains the need first. Only
                // its positive button starts the runtime request through Dexter, and the negative
                // button shows a warning and closes.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(this);
                    }

                    builder.setTitle("Permission Required")
                            .setMessage("This app want EXTERNAL STORAGE permission to proceed using share function")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                Dexter.withActivity(this)
                                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .withListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                                // The image is shared under a name built from the
                                                // current time in milliseconds, so repeated shares
                                                // get different names.
                                                ShareIntents.shareImage(VideoPostActivity.this, image, String.valueOf(System.currentTimeMillis()), text.toString());
                                            }

                                            @Override
                                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                                es.dmoral.toasty.Toasty.warning(VideoPostActivity.this, "You have denied the EXTERNAL STORAGE permission", Toast.LENGTH_SHORT, true).show();
                                            }

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                                // Continuing the request lets the system permission
                                                // dialog show even when a rationale is due.
                                                token.continuePermissionRequest();
                                            }
                                        }).check();
                            })
                            .setNegativeButton(android.R.string.no, (dialog, which) -> {
                                es.dmoral.toasty.Toasty.warning(VideoPostActivity.this, "You have denied the EXTERNAL STORAGE permission", Toast.LENGTH_SHORT, true).show();
                                dialog.dismiss();
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                } else {
                    // With the permission already held, sharing starts at once, with the same
                    // arguments as the granted callback.
                    ShareIntents.shareImage(this, image, String.valueOf(System.currentTimeMillis()), text.toString());
                }
                break;
            case R.id.btn_external:
                // The post link, with one fixed prefix rewritten to its amp path, opens in a
                // custom tab.
                ShareTabLauncher.launchShareTab(this, Uri.parse(post.getLink().replace("https://blog.example/", "https://blog.example/amp/")));
                break;
        }
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags. The original
     * span is removed afterwards, so only the new handler reacts to a tap.
     */
    protected void replaceLinkSpan(SpannableStringBuilder strBuilder, final URLSpan span, final int action) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Action 0 treats the URL as a category link: all stored categories are scanned
                // for an exact link match, and the first match supplies the id.
                if (action == 0) {
                    // When no category link matches, the screen opens with id 3 and that id's
                    // stored name.
                    int id = 3;
                    List<Category> categories = categoryDao.getAll();
                    for (Category category : categories) {
                        if (category.getLink().equals(span.getURL())) {
                            id = category.getId();
                            break;
                        }
                    }
                    Intent intent = new Intent(VideoPostActivity.this, CategoryPostsActivity.class);
                    intent.putExtra("category_id", id);
                    intent.putExtra("category_name", categoryDao.getNameById(id));
                    startActivity(intent);
                } else if (action == 1) {
                    ShareTabLauncher.launchShareTab(VideoPostActivity.this, Uri.parse(span.getURL()));
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Renders HTML into the view and rewires each of its links by action: 0 for category links, 1
     * for links opened in a custom tab.
     */
    protected void setHtmlText(TextView textView, String text, int action) {
        CharSequence sequence = Html.fromHtml(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Spans are collected over the whole text before any are replaced, so swapping one does
        // not change which others are visited.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceLinkSpan(strBuilder, span, action);
        }
        textView.setText(strBuilder);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the player for back press and onDestroy, then starts the post's video according to the
     * autoplay setting.
     */
    @Override
    public void onInitializationSuccess(Provider provider, com.google.android.youtube.player.YouTubePlayer youTubePlayer, boolean restored) {
        this.youTubePlayer = youTubePlayer;
        String videoUrl = post.getVideo();
        // ALWAYS plays at once, and WIFI_ONLY plays only while NetworkHelper reports Wi-Fi.
        if (((AppController) getApplication()).getSettings().getAutoplayMode() == AutoplayMode.ALWAYS) {
            youTubePlayer.loadVideo(Utils.extractVideoId(videoUrl));
        } else if (((AppController) getApplication()).getSettings().getAutoplayMode() == AutoplayMode.WIFI_ONLY
                && NetworkHelper.isWifiConnected(this)) {
            youTubePlayer.loadVideo(Utils.extractVideoId(videoUrl));
        } else {
            // Any other case, including WIFI_ONLY on mobile data, only cues the video at second 0
            // and waits for the user to press play.
            youTubePlayer.cueVideo(Utils.extractVideoId(videoUrl), 0);
        }
        // Keeps isFullscreen in step with the player so onBackPressed can leave fullscreen first.
        youTubePlayer.setOnFullscreenListener(fullscreen -> isFullscreen = fullscreen);
    }

    @Override
    public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
        // Shown when the player service cannot start on this device; youTubePlayer then stays
        // null.
        es.dmoral.toasty.Toasty.error(this, "Player not initialized due to unavailability of youtube player in the device.", Toast.LENGTH_SHORT, true).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding in onStart lets the browser warm up while the screen is visible, ready for any
        // custom tab opened from it.
        customTabsConnector.bind(this);
    }

    @Override
    protected void onStop() {
        // Unbinds before super.onStop so the connection is dropped while the activity is still
        // stopping, pairing each bind in onStart with one unbind.
        customTabsConnector.unbind(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // A back press in fullscreen only leaves fullscreen; a second press then goes back as
        // usual.
        if (isFullscreen) {
            youTubePlayer.setFullscreen(false);
            isFullscreen = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Only a player that finished initializing is released; the null check covers failed or
        // missing fragments.
        if (youTubePlayer != null) {
            youTubePlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again each time the window regains focus, for example after a dialog
        // closes, because the system may have brought them back.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        // Plain IMMERSIVE, not sticky, lets a swipe restore the bars until the next focus gain.
        // The LAYOUT flags keep the content laid out as if the bars were hidden, so it does not
        // jump when they appear.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );

    }
}

/*
 * A paged RecyclerView adapter that shows post rows and opens a post when one is tapped. The
 * PagedList supplies items, which Post.DIFF_CALLBACK compares. Each ViewHolder is sized once from
 * the text-size setting when it is created, and bind fills it for one post. Filling a row means
 * looking up category names through the category DAO, showing an optional review score, turning
 * the date into a relative time and loading the thumbnail with Glide. A tap either opens the
 * post's AMP link in a browser tab or starts a post screen with the Post as an extra, depending on
 * the settings.
 */
package com.beltarex.beltarex.post;

import android.arch.paging.PagedListAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.chrome.ShareTabLauncher;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.CategoryDao;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.settings.SettingsStore;
import com.beltarex.beltarex.settings.TextSize;
import com.beltarex.beltarex.ui.TimeAgo;

import org.jsoup.Jsoup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PostAdapter extends PagedListAdapter<Post, PostAdapter.ViewHolder> {
    private Context context;
    /**
     * When false, every row hides its category label and bind skips the category lookup entirely.
     */
    private boolean showCategory;

    /**
     * The pattern has no time zone field, so dates are read in the device's default zone. One
     * instance is reused for every row.
     */
    private SimpleDateFormat dateFormat;
    private CategoryDao categoryLookup;
    private SettingsStore settings;
    private final String logTag = getClass().getSimpleName();
    private RequestManager glide;
    private RequestOptions requestOptions;

    public PostAdapter(Context context, boolean showCategory) {
        super(Post.DIFF_CALLBACK);
        this.context = context;
        glide = Glide.with(context);
        // SimpleDateFormat is not thread-safe. It is only used from bind, which runs on the UI
        // thread.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        this.showCategory = showCategory;
        categoryLookup = AppDatabaseHolder.getDatabase(context).categoryDao();
        settings = new SettingsStore(context);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_error)
                .centerCrop();
    }

    @Override
    public PostAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PostAdapter.ViewHolder holder, int position) {
        bindPostViewHolder(holder, position);
    }

    public PostAdapter.ViewHolder createPostViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_post_item, parent, false);
        return new PostAdapter.ViewHolder(view);
    }

    /**
     * PagedList may load more pages as a result of getItem being called here. The post found is
     * handed straight to the holder.
     */
    public void bindPostViewHolder(PostAdapter.ViewHolder holder, int position) {
        Post post = getItem(position);
        holder.bind(post, position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.text_view_title)
        TextView textViewTitle;
        @BindView(R.id.text_view_excerpt)
        TextView textViewExcerpt;
        @BindView(R.id.text_view_category)
        TextView textViewCategory;
        @BindView(R.id.text_view_time)
        TextView textViewTime;
        @BindView(R.id.video_view)
        View videoView;
        @BindView(R.id.progress_bar_review)
        ProgressBar progressBarReview;
        @BindView(R.id.text_view_review)
        TextView textViewReview;
        @BindView(R.id.review_view)
        FrameLayout reviewView;
        public CardView root;

        /**
         * Text sizes are read from the settings only here, when the holder is made. Changing the
         * setting affects new holders, not recycled ones.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            root = itemView.findViewById(R.id.root);
            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // categories are shown.
            if (!showCategory) {
                textViewCategory.setVisibility(View.INVISIBLE);
            }

            if (settings.getTextSize() == TextSize.SMALL) {
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large_s));
                textViewExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_s));
                textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_s));
                textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_s));
                textViewReview.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_s));
            } else if (settings.getTextSize() == TextSize.MEDIUM) {
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large_m));
                textViewExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_m));
                textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_m));
                textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_m));
                textViewReview.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_m));
            } else {
                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_large_l));
                textViewExcerpt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_l));
                textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_l));
                textViewTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_small_l));
                textViewReview.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_medium_l));
            }
        }

        /**
         * Every view and both listeners are set again on each call. Holders are reused, so leaving
         * any of them out would show the previous post's data.
         */
        public void bind(Post post, int position) {
            if (showCategory) {
                StringBuilder categoryBuilder = new StringBuilder();
                // Category names are joined with " , ". For example, ids 3 and 7 named "A" and "B"
                // give "A , B", and a post with no categories gives an empty label. Each name is
                // run through Html.fromHtml to turn entities into plain text.
                for (Integer categoryId : post.getCategories()) {
                    if (!categoryBuilder.toString().isEmpty()) {
                        categoryBuilder.append(" , ");
                    }
                    categoryBuilder.append(Html.fromHtml(categoryLookup.getNameById(categoryId)));
                }
                textViewCategory.setText(categoryBuilder.toString());
            }

            if (post.getReview() != null) {
                reviewView.setVisibility(View.VISIBLE);
                // The full score text is shown, but the bar gets its integer part. For example,
                // "7.5" is shown as "7.5" and sets progress 7. A score that is not a number, or is
                // null, throws inside the try and sets progress to 5.
                String reviewScore = post.getReview().getTotal();
                textViewReview.setText(reviewScore);
                try {
                    if (reviewScore.contains(".")) {
                        reviewScore = reviewScore.substring(0, reviewScore.indexOf("."));
                    }
                    progressBarReview.setProgress(Integer.parseInt(reviewScore));
                } catch (Exception e) {
                    progressBarReview.setProgress(5);
                    Log.e(logTag, "error: " + e.getMessage());

                }
            } else {
                reviewView.setVisibility(View.GONE);
            }
            // Only the exact format "video" shows the video marker. The click handler below uses
            // the same test.
            if (post.getFormat().equals("video")) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }

            // Glide shows the loading drawable until the thumbnail arrives, the error drawable if
            // it fails, and crops it to fill the view.
            glide.load(post.getThumbnail()).apply(requestOptions).into(imageView);

            textViewTitle.setText(Html.fromHtml(post.getTitle()));
            // Jsoup parses the excerpt's HTML and keeps only its text, so tags and entities never
            // reach the view.
            textViewExcerpt.setText(Jsoup.parse(post.getExcerpt()).text());

            try {
                // For example, a date like "2000-01-02T03:04:05" becomes a timestamp for TimeAgo.
                // A date in any other form fails to parse and leaves the time label empty.
                Date date = dateFormat.parse(post.getDate());
                long timestamp = date.getTime();
                textViewTime.setText(TimeAgo.formatTimeAgo(timestamp));
            } catch (ParseException e) {
                e.printStackTrace();
                textViewTime.setText("");
            }

            // A long press only asks for a rebind of this row, at its current place in the list,
            // with the "action_animation" payload. Returning false means a plain click is still
            // delivered on release.
            itemView.setOnLongClickListener(view -> {
                notifyItemChanged(getAdapterPosition(), "action_animation");
                return false;
            });

            // The lambda captures the post from this bind. Rebinding a reused holder replaces the
            // listener, so a tap always opens the row's current post.
            itemView.setOnClickListener(view -> {
                if (settings.isOpenInBrowser()) {
                    // Open the AMP page of the post
                    String url = post.getLink().replace("https://news.example/", "https://news.example/amp/");
                    ShareTabLauncher.launchShareTab(context, Uri.parse(url));
                } else {
                    // Video posts open VideoPostActivity and all others open PostActivity. Both
                    // receive the whole Post under the "post" extra.
                    Intent intent;
                    if (post.getFormat().equals("video")) {
                        intent = new Intent(context, VideoPostActivity.class);
                    } else {
                        intent = new Intent(context, PostActivity.class);
                    }
                    Log.e(logTag, "bind: " + post.getId());
                    intent.putExtra("post", post);
                    context.startActivity(intent);
                }
            });
        }
    }
}

/*
 * Shows saved bookmark posts as a list of rows and lets each row open its post or delete its
 * bookmark. The adapter holds the posts list that its caller passes through setPosts, and each
 * ViewHolder formats one Post from it, reading category names from the category table and the
 * open-in-browser and text-size settings. A delete removes the post from the database and from
 * that same list, notifies the RecyclerView of the removed row, and calls the OnEmptyListener once
 * the list runs out.
 */
package com.beltarex.beltarex.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.beltarex.beltarex.database.dao.PostDao;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.post.PostActivity;
import com.beltarex.beltarex.post.VideoPostActivity;
import com.beltarex.beltarex.settings.SettingsStore;
import com.beltarex.beltarex.settings.TextSize;
import com.beltarex.beltarex.ui.TimeAgo;

import org.jsoup.Jsoup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {
    private final String tag = getClass().getSimpleName();
    private List<Post> posts = new ArrayList<>();
    private Context context;
    private RequestManager glide;
    /**
     * Parses post dates written as year-month-day, a literal T, then hours:minutes:seconds, using
     * the default time zone and locale; one instance is shared by every holder of this adapter.
     */
    private SimpleDateFormat dateFormat;
    private CategoryDao categoryStore;
    private PostDao bookmarkStore;
    private SettingsStore settings;
    private OnEmptyListener listener;
    /**
     * Built once and applied to every thumbnail load: a loading drawable while fetching, an error
     * drawable on failure, and a center crop to fit the image view.
     */
    private RequestOptions imageOptions;

    public BookmarkAdapter(Context context, OnEmptyListener listener) {
        this.context = context;
        glide = Glide.with(context);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        categoryStore = AppDatabaseHolder.getDatabase(context).categoryDao();
        bookmarkStore = AppDatabaseHolder.getDatabase(context).postDao();
        settings = new SettingsStore(context);
        this.listener = listener;
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.image_error)
                .centerCrop();
    }

    /**
     * Stores the given list itself rather than a copy, so later deletions also change the caller's
     * list; null is allowed and shows no rows.
     */
    public void setPosts(List<Post> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_bookmark_post_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(posts.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, as set by setPosts(null), counts as zero rows.
        return posts == null ? 0 : posts.size();
    }

    /**
     * Inner class so it can reach the adapter's list, stores and settings; one holder is reused
     * for many posts as the list scrolls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_view_title)
        TextView textViewTitle;
        @BindView(R.id.text_view_excerpt)
        TextView textViewExcerpt;
        @BindView(R.id.text_view_category)
        TextView textViewCategory;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.text_view_time)
        TextView textViewTime;
        @BindView(R.id.video_view)
        View videoView;
        @BindView(R.id.progress_bar_review)
        ProgressBar progressBarReview;
        @BindView(R.id.text_view_review)
        TextView textViewReview;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.review_view)
        FrameLayout reviewView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Text sizes are picked once, when the holder is created, so a later settings change
            // reaches only holders created afterwards. Any value other than SMALL or MEDIUM takes
            // the large dimensions.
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
         * Every visibility and text is set on both branches because a recycled holder still
         * carries the previous post's state.
         */
        public void bind(Post post) {
            StringBuilder category = new StringBuilder();
            // Joins category names with " , ", so ids whose names are A and B give "A , B". The
            // separator is added only when something is already written, so an empty first name
            // gets none, and a post with no categories shows empty text.
            for (Integer id : post.getCategories()) {
                if (!category.toString().isEmpty()) {
                    category.append(" , ");
                }
                category.append(Html.fromHtml(categoryStore.getNameById(id)));
            }
            textViewCategory.setText(category.toString());

            if (post.getReview() != null) {
                reviewView.setVisibility(View.VISIBLE);
                String score = post.getReview().getTotal();
                textViewReview.setText(score);
                // The bar gets the whole-number part of the total, cut off rather than rounded:
                // "7.9" becomes 7. A null or non-numeric total throws inside the try and falls
                // back to 5.
                try {
                    if (score.contains(".")) {
                        score = score.substring(0, score.indexOf("."));
                    }
                    progressBarReview.setProgress(Integer.parseInt(score));
                } catch (Exception e) {
                    progressBarReview.setProgress(5);
                    Log.e(tag, "error: " + e.getMessage());
                }
            } else {
                reviewView.setVisibility(View.GONE);
            }

            // Only the exact format string "video" shows the video marker; the click handler below
            // uses the same test to pick the activity.
            if (post.getFormat().equals("video")) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }
            glide.load(post.getThumbnail()).apply(imageOptions).into(imageView);
            textViewTitle.setText(Html.fromHtml(post.getTitle()));
            // Jsoup strips the excerpt's HTML markup, leaving only its text.
            textViewExcerpt.setText(Jsoup.parse(post.getExcerpt()).text());

            // A date that doesn't match the pattern leaves the time text blank instead of failing
            // the bind.
            try {
                long timestamp = dateFormat.parse(post.getDate()).getTime();
                textViewTime.setText(TimeAgo.formatTimeAgo(timestamp));
            } catch (ParseException e) {
                e.printStackTrace();
                textViewTime.setText("");
            }

            // The open-in-browser setting is read at click time, not at bind time, so a change
            // applies to rows already on screen.
            itemView.setOnClickListener(view -> {
                if (settings.isOpenInBrowser()) {
                    ShareTabLauncher.launchShareTab(context, Uri.parse(post.getLink()));
                } else {
                    Intent intent;
                    if (post.getFormat().equals("video")) {
                        intent = new Intent(context, VideoPostActivity.class);
                    } else {
                        intent = new Intent(context, PostActivity.class);
                    }
                    intent.putExtra("post", post);
                    context.startActivity(intent);
                }
            });

            btnDelete.setOnClickListener(view -> {
                // Look up the current position; the bound one goes stale after earlier removals
                int position = posts.indexOf(post);
                // The database row is deleted first, then the in-memory entry; indexOf and remove
                // both match by equals, and remove drops only the first match.
                bookmarkStore.delete(post);
                posts.remove(post);
                if (position >= 0) {
                    notifyItemRemoved(position);
                }
                // The emptiness check runs after the removal, so deleting the last bookmark fires
                // onEmpty; BookmarksFragment uses it to show its empty view.
                if (posts.size() == 0) {
                    listener.onEmpty();
                }
            });
        }
    }
}

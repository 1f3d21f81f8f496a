/*
 * Extends the video post screen for standard posts. The parent's onCreate builds the shared
 * content from the layout this class names. This class then fills the featured image, the back
 * button and the optional review from the same "post" extra.
 */
package com.beltarex.beltarex.post;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.model.Post;
import com.flaviofaria.kenburnsview.KenBurnsView;

/**
 * Shows one standard post. Everything VideoPostActivity shows and does (title, time, author,
 * category links, tags, the excerpt as a column of views, bookmark, comments, share, open in tab,
 * banner ad) comes from it, on this activity's layout, which has no player; this adds the featured
 * image, the back button and the review.
 */
public class PostActivity extends VideoPostActivity {

    @BindView(R.id.image_view_featured_image)
    KenBurnsView imageViewFeaturedImage;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    // Review: total score, its bar, and one row per review bar; hidden when the post has no review
    @BindView(R.id.review_view)
    LinearLayout reviewView;
    @BindView(R.id.review_bars_view_group)
    LinearLayout reviewBarsViewGroup;
    @BindView(R.id.progress_bar_review)
    ProgressBar progressBarTotalReview;
    @BindView(R.id.text_view_review)
    TextView textViewReviewTotal;

    /**
     * The parent inflates this layout, so every view bound here and in the parent must exist in
     * it.
     */
    @Override
    protected int layoutId() {
        return R.layout.activity_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VideoPostActivity finishes at once when the "post" extra is missing.
        if (isFinishing()) {
            return;
        }
        // Read again from the same extra the parent has already checked.
        Post post = getIntent().getParcelableExtra("post");

        Glide.with(this).load(post.getImage()).into(imageViewFeaturedImage);
        btnBack.setOnClickListener(view -> onBackPressed());

        // Scores are out of 10 and the bars out of 100.
        Post.ReviewBean review = post.getReview();
        // Without a review, nothing below runs.
        if (review != null) {
            reviewView.setVisibility(View.VISIBLE);
            textViewReviewTotal.setText(review.getTotal());
            // A total of "8.5" fills the bar to round(8.5 × 10) = 85 of 100.
            progressBarTotalReview.setProgress(Math.round(Float.parseFloat(review.getTotal()) * 10));
            for (Post.ReviewBarBean bar : review.getBars()) {
                // Each bar gets its own inflated row, which is attached only by addView below.
                View row = getLayoutInflater().inflate(R.layout.layout_review_bar, reviewBarsViewGroup, false);
                ((TextView) row.findViewById(R.id.text_view_review_bar)).setText(bar.getTitle() + ": " + bar.getNumber());
                ((ProgressBar) row.findViewById(R.id.progress_bar_review_bar)).setProgress(Math.round(Float.parseFloat(bar.getNumber()) * 10));
                reviewBarsViewGroup.addView(row);
            }
        }
    }
}

/*
 * Binds PostActivity's views and its four action buttons, then undoes both on unbind. The
 * constructor looks up every field by id, and the lookup throws when a view is absent or has an
 * unexpected type. The bookmark, external, comments and share buttons each get a debouncing
 * listener that forwards to the activity's onViewClicked with the clicked view. Those four views
 * are kept in fields so unbind can detach the listeners after nulling the activity's references. A
 * second unbind throws because target is already null.
 */
package com.beltarex.beltarex.post;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.beltarex.beltarex.R;
import com.google.android.gms.ads.AdView;

import me.gujun.android.taggroup.TagGroup;

public class PostActivity_ViewBinding implements Unbinder {
  private PostActivity target;

  /**
   * These hold the four clickable views only so unbind can remove their listeners. The activity
   * fields for the same buttons are nulled separately.
   */
  private View bookmarkView;
  private View externalView;
  private View commentsView;
  private View shareView;

  /**
   * Binds against the window's decor view, so the activity must have set its content view before
   * this runs. If it has not, the required lookups fail.
   */
  public PostActivity_ViewBinding(PostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PostActivity_ViewBinding(PostActivity target, View source) {
    this.target = target;

    View view;
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'textViewTitle'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.text_view_time, "field 'textViewTime'", TextView.class);
    target.textViewAuthor = Utils.findRequiredViewAsType(source, R.id.text_view_author, "field 'textViewAuthor'", TextView.class);
    target.imageViewFeaturedImage = Utils.findRequiredViewAsType(source, R.id.image_view_featured_image, "field 'imageViewFeaturedImage'", KenBurnsView.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
    target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'textViewCategory'", TextView.class);
    // The lookup's description names both the field and the click method, so a failure message
    // points at each use of this id. The view is found once, then cast for the field and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_bookmark, "field 'btnBookmark' and method 'onViewClicked'");
    target.btnBookmark = Utils.castView(view, R.id.btn_bookmark, "field 'btnBookmark'", AppCompatImageView.class);
    bookmarkView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending
    // on the main thread. This keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back button is only bound as a field. No click listener is attached here, so handling a
    // back click is left to the activity.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_external, "field 'btnExternal' and method 'onViewClicked'");
    target.btnExternal = Utils.castView(view, R.id.btn_external, "field 'btnExternal'", AppCompatImageView.class);
    externalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The comments button gets the same listener as the others. All four route to the same
    // onViewClicked, which tells them apart by the view it is given.
    view = Utils.findRequiredView(source, R.id.btn_comments, "field 'btnComments' and method 'onViewClicked'");
    target.btnComments = Utils.castView(view, R.id.btn_comments, "field 'btnComments'", AppCompatImageView.class);
    commentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", AppCompatImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The remaining views are plain field bindings, including the ad view and the review widgets,
    // with no listeners.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'postContent'", LinearLayout.class);
    target.reviewView = Utils.findRequiredViewAsType(source, R.id.review_view, "field 'reviewView'", LinearLayout.class);
    target.reviewBarsViewGroup = Utils.findRequiredViewAsType(source, R.id.review_bars_view_group, "field 'reviewBarsViewGroup'", LinearLayout.class);
    target.progressBarTotalReview = Utils.findRequiredViewAsType(source, R.id.progress_bar_review, "field 'progressBarTotalReview'", ProgressBar.class);
    target.textViewReviewTotal = Utils.findRequiredViewAsType(source, R.id.text_view_review, "field 'textViewReviewTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    // Work goes through a local copy so that target can be nulled first. A later or reentrant
    // unbind then hits the IllegalStateException guard.
    PostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewTime = null;
    target.textViewAuthor = null;
    target.imageViewFeaturedImage = null;
    target.tagGroup = null;
    target.textViewCategory = null;
    target.btnBookmark = null;
    target.btnBack = null;
    target.btnExternal = null;
    target.btnComments = null;
    target.btnShare = null;
    target.adView = null;
    target.postContent = null;
    target.reviewView = null;
    target.reviewBarsViewGroup = null;
    target.progressBarTotalReview = null;
    target.textViewReviewTotal = null;

    // Listeners are removed after the fields are nulled. This relies on the four saved views,
    // which unbind clears last.
    bookmarkView.setOnClickListener(null);
    bookmarkView = null;
    externalView.setOnClickListener(null);
    externalView = null;
    commentsView.setOnClickListener(null);
    commentsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

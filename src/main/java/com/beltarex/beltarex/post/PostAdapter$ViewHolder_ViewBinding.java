/*
 * Fills the nine view fields of one post row holder from its item view and clears them on unbind.
 * Each lookup throws if the id is missing, or has the wrong type where a type is given.
 * PostAdapter.ViewHolder triggers this binding from its constructor, so every row created by the
 * adapter passes through here. unbind nulls the stored target first, so calling it twice throws
 * IllegalStateException.
 */
package com.beltarex.beltarex.post;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;

public class PostAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PostAdapter.ViewHolder target;

  public PostAdapter$ViewHolder_ViewBinding(PostAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'textViewTitle'", TextView.class);
    target.textViewExcerpt = Utils.findRequiredViewAsType(source, R.id.text_view_excerpt, "field 'textViewExcerpt'", TextView.class);
    target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'textViewCategory'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.text_view_time, "field 'textViewTime'", TextView.class);
    // The video marker is bound as a plain View. The row only toggles its visibility, so any
    // widget type with this id fits.
    target.videoView = Utils.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.progressBarReview = Utils.findRequiredViewAsType(source, R.id.progress_bar_review, "field 'progressBarReview'", ProgressBar.class);
    target.textViewReview = Utils.findRequiredViewAsType(source, R.id.text_view_review, "field 'textViewReview'", TextView.class);
    target.reviewView = Utils.findRequiredViewAsType(source, R.id.review_view, "field 'reviewView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PostAdapter.ViewHolder target = this.target;
    // The guard makes a second unbind fail loudly rather than silently clearing fields of a holder
    // that may be bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewTitle = null;
    target.textViewExcerpt = null;
    target.textViewCategory = null;
    target.textViewTime = null;
    target.videoView = null;
    target.progressBarReview = null;
    target.textViewReview = null;
    target.reviewView = null;
  }
}

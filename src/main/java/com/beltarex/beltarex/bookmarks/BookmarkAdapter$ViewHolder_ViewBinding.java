/*
 * Looks up the bookmark row's child views by resource id in the given root view and stores them in
 * the holder's fields, then clears them again on unbind. Each lookup is required: a missing id, or
 * a view of the wrong class, throws instead of leaving a null field. unbind may run only once,
 * since it nulls its own holder reference first.
 */
package com.beltarex.beltarex.bookmarks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;

public class BookmarkAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which marks the binding as cleared.
   */
  private BookmarkAdapter.ViewHolder target;

  public BookmarkAdapter$ViewHolder_ViewBinding(BookmarkAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'textViewTitle'", TextView.class);
    target.textViewExcerpt = Utils.findRequiredViewAsType(source, R.id.text_view_excerpt, "field 'textViewExcerpt'", TextView.class);
    target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'textViewCategory'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.text_view_time, "field 'textViewTime'", TextView.class);
    // Only the video marker is kept as a plain View, so no cast is checked for it.
    target.videoView = Utils.findRequiredView(source, R.id.video_view, "field 'videoView'");
    target.progressBarReview = Utils.findRequiredViewAsType(source, R.id.progress_bar_review, "field 'progressBarReview'", ProgressBar.class);
    target.textViewReview = Utils.findRequiredViewAsType(source, R.id.text_view_review, "field 'textViewReview'", TextView.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    target.reviewView = Utils.findRequiredViewAsType(source, R.id.review_view, "field 'reviewView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BookmarkAdapter.ViewHolder target = this.target;
    // A second unbind finds the reference already null and throws.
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
    target.btnDelete = null;
    target.reviewView = null;
  }
}

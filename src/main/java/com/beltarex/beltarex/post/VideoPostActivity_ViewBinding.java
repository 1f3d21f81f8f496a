/*
 * Connects a VideoPostActivity to the views in its layout. The constructor looks up eleven views
 * by id and assigns them to the activity's fields. It also gives four image buttons click
 * listeners, and each listener calls the activity's onViewClicked with the clicked view. unbind
 * then nulls those fields and removes the listeners, so it can only follow construction and runs
 * successfully just once.
 */
package com.beltarex.beltarex.post;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;
import com.google.android.gms.ads.AdView;

import me.gujun.android.taggroup.TagGroup;

public class VideoPostActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null here is how a second unbind call is detected.
   */
  private VideoPostActivity target;

  /**
   * The four View fields keep the raw button views only so that unbind can detach their listeners
   * after the activity's fields are nulled.
   */
  private View btnBookmarkView;

  private View btnExternalView;

  private View btnCommentsView;

  private View btnShareView;

  public VideoPostActivity_ViewBinding(VideoPostActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPostActivity_ViewBinding(final VideoPostActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_title, "field 'textViewTitle'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.text_view_time, "field 'textViewTime'", TextView.class);
    target.textViewAuthor = Utils.findRequiredViewAsType(source, R.id.text_view_author, "field 'textViewAuthor'", TextView.class);
    target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'textViewCategory'", TextView.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
    // The button is fetched as a plain View first because the same view receives both the field
    // and the listener; view is reused for each of the four buttons.
    view = Utils.findRequiredView(source, R.id.btn_bookmark, "field 'btnBookmark' and method 'onViewClicked'");
    target.btnBookmark = Utils.castView(view, R.id.btn_bookmark, "field 'btnBookmark'", AppCompatImageView.class);
    btnBookmarkView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap yields one onViewClicked call. All four buttons
    // share that handler and pass their own view, which is the only thing telling them apart
    // there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_external, "field 'btnExternal' and method 'onViewClicked'");
    target.btnExternal = Utils.castView(view, R.id.btn_external, "field 'btnExternal'", AppCompatImageView.class);
    btnExternalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comments, "field 'btnComments' and method 'onViewClicked'");
    target.btnComments = Utils.castView(view, R.id.btn_comments, "field 'btnComments'", AppCompatImageView.class);
    btnCommentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", AppCompatImageView.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", AdView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'postContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoPostActivity target = this.target;
    // A second unbind throws here instead of writing to an activity that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewTime = null;
    target.textViewAuthor = null;
    target.textViewCategory = null;
    target.tagGroup = null;
    target.btnBookmark = null;
    target.btnExternal = null;
    target.btnComments = null;
    target.btnShare = null;
    target.adView = null;
    target.postContent = null;

    // Removing the listeners releases the anonymous listeners, which hold the activity through
    // target.
    btnBookmarkView.setOnClickListener(null);
    btnBookmarkView = null;
    btnExternalView.setOnClickListener(null);
    btnExternalView = null;
    btnCommentsView.setOnClickListener(null);
    btnCommentsView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}

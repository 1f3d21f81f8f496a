/*
 * Binds the feedback screen's views into a FeedbackFragment's fields and routes clicks on the
 * store-rating text to its onViewClicked method. Only a constructor taking the target and a source
 * view exists, so the caller must pass the inflated fragment layout as the root for the lookups.
 * unbind clears those fields and the single listener and may be called only once.
 */
package com.beltarex.beltarex;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hsalf.smilerating.SmileRating;

public class FeedbackFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses a null here to detect a second call.
   */
  private FeedbackFragment target;

  /**
   * Held so unbind can remove the click listener it set.
   */
  private View rateOnPlaystoreView;

  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    target.smileRating = Utils.findRequiredViewAsType(source, R.id.smile_rating, "field 'smileRating'", SmileRating.class);
    target.messageBox = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'messageBox'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
    target.nameBox = Utils.findRequiredViewAsType(source, R.id.name_box, "field 'nameBox'", EditText.class);
    target.contactBox = Utils.findRequiredViewAsType(source, R.id.contact_box, "field 'contactBox'", EditText.class);
    View view;
    // Found once and used both as the fragment's rateOnPlaystore field and as the click source.
    view = Utils.findRequiredView(source, R.id.rate_on_playstore, "field 'rateOnPlaystore' and method 'onViewClicked'");
    target.rateOnPlaystore = Utils.castView(view, R.id.rate_on_playstore, "field 'rateOnPlaystore'", TextView.class);
    rateOnPlaystoreView = view;
    // The debouncing listener swallows repeat taps until it re-enables itself, so one quick double
    // tap opens the store page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment's handler takes no arguments, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.text_view_desc, "field 'textViewDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind throws IllegalStateException instead of
    // running again.
    this.target = null;

    target.smileRating = null;
    target.messageBox = null;
    target.btnSubmit = null;
    target.nameBox = null;
    target.contactBox = null;
    target.rateOnPlaystore = null;
    target.textView = null;
    target.textViewDesc = null;

    // Removing the listener stops a later tap from calling into a fragment whose fields are now
    // null.
    rateOnPlaystoreView.setOnClickListener(null);
    rateOnPlaystoreView = null;
  }
}

/*
 * Fills CommentPanel's four view fields from the inflated sheet and clears them again on unbind.
 * Each lookup throws if the id is missing from the view, or is of the wrong type where a type is
 * named. unbind nulls the stored target before clearing its fields, so a second call throws
 * IllegalStateException.
 */
package com.beltarex.beltarex.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;

public class CommentPanel_ViewBinding implements Unbinder {
  private CommentPanel target;

  public CommentPanel_ViewBinding(CommentPanel target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.messageBox = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'messageBox'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    // The empty view is bound as a plain View, so any widget type with this id is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.no_comments_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    CommentPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.messageBox = null;
    target.textView = null;
    target.emptyView = null;
  }
}

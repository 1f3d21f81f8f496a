/*
 * Finds the fragment's list, label and empty-state view by id in the root view and stores them in
 * its fields; a missing or mistyped view throws. unbind nulls the fields, and calling it a second
 * time throws because the stored fragment reference is already cleared.
 */
package com.beltarex.beltarex.bookmarks;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;

public class BookmarksFragment_ViewBinding implements Unbinder {
  private BookmarksFragment target;

  public BookmarksFragment_ViewBinding(BookmarksFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.noDataView = Utils.findRequiredView(source, R.id.no_bookmarks_view, "field 'noDataView'");
  }

  @Override
  public void unbind() {
    BookmarksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textView = null;
    target.noDataView = null;
  }
}

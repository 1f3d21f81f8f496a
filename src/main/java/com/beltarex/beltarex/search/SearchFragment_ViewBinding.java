/*
 * Assigns SearchFragment's four view fields from the fragment's inflated root and nulls them again
 * on unbind. Only the two-argument constructor exists, so the caller must pass the root view.
 * There are no listeners to remove.
 */
package com.beltarex.beltarex.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.spin_kit_list, "field 'spinKitView'", SpinKitView.class);
    // noDataView is taken as a plain View, so a view of any type with that id fits.
    target.noDataView = Utils.findRequiredView(source, R.id.no_search_view, "field 'noDataView'");
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A null target means unbind already ran; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.recyclerView = null;
    target.spinKitView = null;
    target.noDataView = null;
  }
}

/*
 * ButterKnife binding that fills the four view fields of CategoryPostsActivity from the given
 * root. Each lookup is required, so a missing id fails the bind. unbind nulls all four fields and
 * throws if called again.
 */
package com.beltarex.beltarex.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class CategoryPostsActivity_ViewBinding implements Unbinder {
  private CategoryPostsActivity target;

  public CategoryPostsActivity_ViewBinding(CategoryPostsActivity target) {
    // Without an explicit root, the views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CategoryPostsActivity_ViewBinding(CategoryPostsActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent or of
    // another view type.
    target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.text_view_category, "field 'textViewCategory'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.spin_kit_list, "field 'spinKitView'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    CategoryPostsActivity target = this.target;
    // target is cleared at the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCategory = null;
    target.recyclerView = null;
    target.btnBack = null;
    target.spinKitView = null;
  }
}

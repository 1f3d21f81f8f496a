/*
 * Binds a GullotineAdapter.ViewHolder's textView to the R.id.text_view view inside its item view,
 * failing at bind time if the view is missing or of another type, and clears that reference again
 * on unbind.
 */
package com.beltarex.beltarex.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltarex.beltarex.R;

public class GullotineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GullotineAdapter.ViewHolder target;

  public GullotineAdapter$ViewHolder_ViewBinding(GullotineAdapter.ViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    GullotineAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any second call throws here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
